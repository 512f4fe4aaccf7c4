/*
 * Factory for UDP sockets and packets: it creates sockets, receive packets over a given buffer,
 * and send packets aimed at an address and port.
 */
package network;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public interface DatagramFactory {
    public DatagramSocket createSocket() throws SocketException;

    public DatagramPacket createReceivePacket(byte[] buffer);

    public DatagramPacket createSendPacket(byte[] buffer, InetAddress address, int port);
}
