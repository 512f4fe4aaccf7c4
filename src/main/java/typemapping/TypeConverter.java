/*
 * Converts between values and names: it gives a default value, wraps values, looks up or parses by
 * name, gives the array type for a PrimitiveType, and stringifies values.
 */
package typemapping;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public interface TypeConverter {
    Object getDefault();

    Object wrap(Object value);

    Object findByName(String name);

    Object getArrayType(PrimitiveType type);

    Object parseName(String name);

    String stringify(Object value);
}
