/*
 * Declares no methods, only an empty nested Response type to implement.
 */
package network;

public interface Client {
    interface Response {
    }
}
