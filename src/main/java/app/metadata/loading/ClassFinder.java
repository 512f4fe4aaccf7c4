/*
 * Declares a lookup that maps a class id to its loaded class.
 */
package app.metadata.loading;

public interface ClassFinder {
    LoadedClass findClass(final kotlin.reflect.jvm.internal.impl.name.ClassId id);
}
