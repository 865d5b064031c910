/*
 * A wrapper for a connected DatagramSocket. open binds a local port equal to the remote port, sets
 * 100 KiB send and receive buffers, and connects to ip:port. recv and send then each move one
 * datagram, and close releases the socket.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
    public UdpClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void close() {
        if (socket != null) {
            isOpen = false;
            socket.close();
            socket = null;
        }
    }

    public boolean open() {
        try {
            // Binding the same port number as the remote one makes open fail if that local port is
            // already in use.
            socket = new DatagramSocket(port);
            socket.setReceiveBufferSize(1024 * 100);
            socket.setSendBufferSize(1024 * 100);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            socket.connect(inetAddress, port);
        } catch (Exception e) {
            e.printStackTrace();
            // If the connect fails, the bound socket is closed so that a failed open leaves
            // nothing behind.
            socket.close();
            socket = null;
            return false;
        }

        isOpen = true;
        return true;
    }

    public int recv(byte[] buff, int offset, int size) {
        DatagramPacket packet = new DatagramPacket(buff, offset, size);
        try {
            // This blocks until a datagram arrives. Any IOException, including the one raised when
            // close runs during the wait, returns 0. A zero-length datagram also returns 0.
            socket.receive(packet);
        } catch (IOException e) {
            return 0;
        }
        return packet.getLength();
    }

    public boolean send(byte[] data, int offset, int size) {
        try {
            // Before open or after close the socket is null. The resulting exception is caught
            // here and reported as false.
            socket.send(new DatagramPacket(data, offset, size));
        } catch (Exception e) {
            // Only the first failure is logged, and only while open, so sends that fail after
            // close stay silent.
            if (isOpen && !sendedSendError) {
                Log.e(TAG, "socket.send失败");
            }
            sendedSendError = true;
            return false;
        }
        return true;
    }

    static final String TAG = "UdpClient";
    boolean sendedSendError = false;
    boolean isOpen = false;
    private String ip;
    private int port;
    private DatagramSocket socket;
}
