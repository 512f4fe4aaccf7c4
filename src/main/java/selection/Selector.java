/*
 * Declares no methods; implementing it only marks a type as a Selector.
 */
package selection;

public interface Selector {
}
