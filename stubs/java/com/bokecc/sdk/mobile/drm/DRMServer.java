/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.drm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's local decryption server: a loopback socket that relays the player's request
 * "GET /?url=<video address>" to that address (here nothing is encrypted).
 */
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
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                relay(client);
                            }
                        }, "DRMServer-relay").start();
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        }, "DRMServer");
        accept.setDaemon(true);
        accept.start();
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the headers are not needed
            }
            OutputStream out = c.getOutputStream();
            int at = line == null ? -1 : line.indexOf("url=");
            if (at < 0) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                return;
            }
            String url = URLDecoder.decode(line.substring(at + 4, line.lastIndexOf(' ')), "UTF-8");
            HttpURLConnection video = (HttpURLConnection) new URL(url).openConnection();
            InputStream body = video.getResponseCode() < 400 ? video.getInputStream() : video.getErrorStream();
            out.write(("HTTP/1.1 " + video.getResponseCode() + " " + video.getResponseMessage() + "\r\nContent-Type: " + video.getContentType()
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (body != null) {
                body.transferTo(out);
            }
        } catch (IOException e) {
            // the player went away
        }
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
