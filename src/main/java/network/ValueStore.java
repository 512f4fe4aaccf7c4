/*
 * Holder for one Client.Response that can be set, read back and cleared.
 */
package network;

public interface ValueStore {
    public void set(Client.Response response);

    public Client.Response get();

    public void clear();
}
