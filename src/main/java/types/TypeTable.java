/*
 * Declares an empty interface, so an implementing class takes on no methods.
 */
package types;

public interface TypeTable {
}
