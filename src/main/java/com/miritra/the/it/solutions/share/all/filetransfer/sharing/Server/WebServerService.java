/*
 * A started, unbound service. With the start action, onStartCommand may open a server socket on
 * PORT, then asks jzz_HotspotControl to bring the hotspot up and broadcasts the enabled or
 * disabled state on every hotspot change. The stop action calls stopSelf, and onDestroy closes the
 * socket and stops the hotspot. An acceptor thread hands each connection to its own thread, which
 * answers one request with a minimal HTTP/1.1 response and closes the socket. mHttpServer is the
 * only shared field, and it is touched only under the service's monitor.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.Html;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Turns this device's hotspot on ("wifi_ap_start") and off ("wifi_ap_stop"), and tells the
 * screens with the "jzz.shareAll.changed" broadcast (extra "wifi_state") when it changes. When
 * the start carries file paths (a String[] "file_paths"), it also serves those files over HTTP
 * on PORT, so that a browser on a phone that joined the hotspot can download them.
 */
public class WebServerService extends Service {

    public static final int PORT = 8080;
    /**
     * Values sent as the wifi_state extra; WifiApManager declares the same 13 for enabled.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Non-null from startWebServer until stopWebServer runs; read and written only in those
     * synchronized methods.
     */
    private ServerSocket mHttpServer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "wifi_ap_start".equals(intent.getAction())) {
            String[] paths = intent.getStringArrayExtra("file_paths");
            // Without a String[] extra, whether absent or of another type, only the hotspot
            // starts. An empty array still starts the server.
            if (paths != null) {
                startWebServer(paths, intent.getStringExtra("sender_name"));
            }
            // If a reservation already exists, start just runs the runnable once, so a repeated
            // start broadcasts the current state again.
            final jzz_HotspotControl hotspotControl = jzz_HotspotControl.getInstance(this);
            hotspotControl.start(new Runnable() {
                @Override
                public void run() {
                    Intent changed = new Intent("jzz.shareAll.changed");
                    // The state is read when the change fires, so a failed start also broadcasts
                    // 11.
                    changed.putExtra("wifi_state", hotspotControl.isEnabled() ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED);
                    sendBroadcast(changed);
                }
            });
        } else if (intent != null && "wifi_ap_stop".equals(intent.getAction())) {
            // Only ends the service; the socket and hotspot are torn down in onDestroy.
            stopSelf();
        }
        // If the process is killed, the system does not recreate the service, so neither the
        // hotspot nor the server comes back on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closing the socket makes the blocked accept throw, which ends the acceptor thread.
        // Client threads already serving finish their own responses.
        stopWebServer();
        jzz_HotspotControl.getInstance(this).stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields nothing; callers use startService only.
        return null;
    }

    private synchronized void stopWebServer() {
        try {
            if (mHttpServer != null) {
                mHttpServer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even if close failed, so the next start opens a fresh socket.
        mHttpServer = null;
    }

    private synchronized void startWebServer(final String[] paths, final String senderName) {
        // A second start first closes the previous socket and ends its acceptor, so only one
        // server listens on PORT, serving the newest paths.
        stopWebServer();
        try {
            mHttpServer = new ServerSocket();
            // Set before bind so a restart can bind PORT again while the old socket lingers in
            // TIME_WAIT.
            mHttpServer.setReuseAddress(true);
            mHttpServer.bind(new InetSocketAddress(PORT));
        } catch (IOException e) {
            e.printStackTrace();
            // On a bind failure no acceptor thread starts, and onStartCommand still goes on to
            // start the hotspot.
            return;
        }
        // Captured locally, so the acceptor keeps using this socket after mHttpServer is replaced
        // or cleared, and exits when this socket is closed.
        final ServerSocket server = mHttpServer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Blocks until a client connects. Each connection gets its own thread, so
                        // a long download does not hold up the listing page.
                        final Socket client = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client, paths, senderName);
                            }
                        }).start();
                    }
                } catch (IOException e) {
                    // closed by stopWebServer
                }
            }
        }).start();
    }

    /**
     * "GET /" answers a page that links every file; "GET /n" answers the n-th file itself.
     */
    private void serve(Socket client, String[] paths, String senderName) {
        try {
            // Only the request line is read; headers and body are ignored. A connection closed
            // before any line leaves target empty, and substring then throws inside the parse
            // below, giving a 404.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // The method is not checked: "POST /2 HTTP/1.1" is answered like a GET of the file at
            // index 2.
            String target = parts.length > 1 ? parts[1] : "";
            OutputStream out = client.getOutputStream();
            if (target.equals("/")) {
                // The sender name and file names are HTML-escaped, and a null sender shows as
                // ShareAll.
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>ShareAll</title></head><body><h3>Files from ")
                        .append(Html.escapeHtml(senderName == null ? "ShareAll" : senderName)).append("</h3><ul>");
                for (int i = 0; i < paths.length; i++) {
                    File file = new File(paths[i]);
                    // Links use the array index, not the name, so "/0" is the first path.
                    // file.length() reads 0 for a missing file.
                    page.append("<li><a href=\"/").append(i).append("\">").append(Html.escapeHtml(file.getName()))
                            .append("</a> (").append(file.length()).append(" bytes)</li>");
                }
                byte[] body = page.append("</ul></body></html>").toString().getBytes("UTF-8");
                // Content-Length counts the UTF-8 bytes of the body, not its characters, so
                // non-ASCII names still match the header.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
            } else {
                int index = -1;
                try {
                    // "/1?x" and "/1/" fail to parse and get a 404. "/-1" parses but fails the
                    // range check below.
                    index = Integer.parseInt(target.substring(1));
                } catch (RuntimeException e) {
                    // not a file link
                }
                File file = index >= 0 && index < paths.length ? new File(paths[index]) : null;
                // Also a 404 when the path now names a directory or a deleted file.
                if (file == null || !file.isFile()) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                } else {
                    // Double quotes are stripped from the name so the filename parameter stays
                    // well formed.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length()
                            + "\r\nContent-Disposition: attachment; filename=\"" + file.getName().replace("\"", "")
                            + "\"\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    InputStream fileIn = new FileInputStream(file);
                    // At most 32768 bytes per read. A 100000-byte file typically takes four reads,
                    // the last returning 1696 bytes.
                    byte[] buffer = new byte[32 * 1024];
                    int len;
                    while ((len = fileIn.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    fileIn.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the socket always ends the response, as the Connection: close header
                // announces.
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
