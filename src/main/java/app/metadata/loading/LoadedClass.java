/*
 * Marker interface with no members, so implementing it requires no methods.
 */
package app.metadata.loading;

public interface LoadedClass {
}
