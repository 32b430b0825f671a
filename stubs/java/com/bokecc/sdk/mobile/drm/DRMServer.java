/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The SDK's local decryption server: here a loopback socket that the player's requests reach. */
public class DRMServer {
    private ServerSocket socket;
    private int retryCount;

    public void setRequestRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                        client.close();
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        }, "DRMServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    public void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
