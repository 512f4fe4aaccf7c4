/*
 * Declares no members, so any class can implement it without adding methods.
 */
package app.metadata.loading;

public interface NameResolver {
}
