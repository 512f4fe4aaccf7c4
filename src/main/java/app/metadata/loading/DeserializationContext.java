/*
 * Marker interface with no methods; it only nests an empty ClassKey interface.
 */
package app.metadata.loading;

public interface DeserializationContext {
    interface ClassKey {
    }
}
