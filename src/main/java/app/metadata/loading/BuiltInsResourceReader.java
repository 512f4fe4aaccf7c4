/*
 * Declares a source that opens built-ins resource streams by fully qualified name.
 */
package app.metadata.loading;

import java.io.InputStream;

public interface BuiltInsResourceReader {
    InputStream openBuiltInsStream(final kotlin.reflect.jvm.internal.impl.name.FqName name);
}
