/*
 * Declares no methods; implementing it only marks a type as a Connection.
 */
package rf;

public interface Connection {
}
