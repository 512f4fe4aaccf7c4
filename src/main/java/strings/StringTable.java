/*
 * Declares an empty interface, so an implementing class takes on no methods.
 */
package strings;

public interface StringTable {
}
