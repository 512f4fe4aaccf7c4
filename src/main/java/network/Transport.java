/*
 * Lifecycle contract for a transport: start it, shut it down, and get its Connection.
 */
package network;

import rf.Connection;

public interface Transport {
    public void start();

    public void shutdown();

    public Connection getConnection();
}
