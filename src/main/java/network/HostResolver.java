/*
 * Turns a host name into an InetAddress, throwing UnknownHostException when it cannot.
 */
package network;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface HostResolver {
    public InetAddress resolve(final String hostName) throws UnknownHostException;
}
