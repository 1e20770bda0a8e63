/*
 * One background thread, started in the constructor, owns the accept loop. exit() is the only way
 * to stop it and may be called from any thread. The lock on this guards mExit, mServerSocket and
 * mClient, so exit() can close the sockets the loop is blocked on, and the blocked accept or read
 * then fails with an exception. Connections are served strictly one at a time: the next accept
 * waits until onReceive returns and the client is closed. This class never calls onSend.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The receiver's end of the transfer. It listens on port 49153 of every interface from the
 * moment it is built, and hands each connection (one item each) to the listener on its own
 * thread, one after the other, until exit() is called.
 */
public class jzz_SocketServer {

    public static final int PORT = 49153;

    private final SocketListener mListener;
    private final Thread mThread;
    /**
     * The loop creates this lazily and sets it back to null after a listening failure, so the next
     * pass binds again.
     */
    private ServerSocket mServerSocket;
    /**
     * The last accepted connection, kept so that exit() can close it.
     */
    private Socket mClient;
    /**
     * Written and read only under the lock on this.
     */
    private boolean mExit;

    public jzz_SocketServer(SocketListener listener) {
        mListener = listener;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "jzz_SocketServer");
        // The thread may run before the constructor returns; mListener is assigned first, so
        // listen() always sees it.
        mThread.start();
    }

    private void listen() {
        while (!isExit()) {
            try {
                ServerSocket server = mServerSocket;
                if (server == null) {
                    server = new ServerSocket();
                    // Reuse lets the port bind again right after an earlier server socket on it
                    // was closed.
                    server.setReuseAddress(true);
                    server.bind(new InetSocketAddress(PORT));
                    // exit() may have run while bind was in progress. In that case no one else
                    // would close this new socket, so it is closed here and the thread ends.
                    synchronized (this) {
                        if (mExit) {
                            server.close();
                            return;
                        }
                        mServerSocket = server;
                    }
                }
                // Blocks until a sender connects; closing the server from exit() makes this throw
                // IOException.
                Socket client = server.accept();
                synchronized (this) {
                    mClient = client;
                }
                try {
                    // The listener reads the whole item on this thread. Only RuntimeException is
                    // caught here; an IOException from getInputStream goes to the outer handler,
                    // which closes the server and binds again.
                    mListener.onReceive(client.getInputStream());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // After exit() a dropped connection is expected, so the listener is not told.
                    if (!isExit()) {
                        mListener.connectionDropped(false);
                    }
                } finally {
                    // The stream is closed here, so the listener must not keep it after onReceive
                    // returns.
                    client.close();
                }
            } catch (IOException e) {
                // exit() closed the sockets on purpose, so the thread ends quietly.
                if (isExit()) {
                    return;
                }
                // Listening failed (the port is busy or the network went away): tell the
                // listener and listen again a second later.
                e.printStackTrace();
                closeServer();
                mListener.connectionDropped(true);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    // An interrupt during the pause ends the thread for good.
                    return;
                }
            }
        }
    }

    private synchronized boolean isExit() {
        return mExit;
    }

    private synchronized void closeServer() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set to null even when close failed, so listen() builds a fresh socket.
        mServerSocket = null;
    }

    /**
     * Stops listening, closes the connection being read, if any, and waits (a second at most)
     * for the listener to finish with it, so that the listener can be let go afterwards.
     */
    public void exit() {
        synchronized (this) {
            mExit = true;
            closeServer();
            try {
                if (mClient != null) {
                    mClient.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // exit() called from the listener, on the loop thread itself, skips the join. A join there
        // would only sleep out the whole second.
        if (Thread.currentThread() != mThread) {
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public interface SocketListener {
        void onReceive(InputStream is);

        void onSend(OutputStream os);

        /**
         * isRetry is true when listening itself failed and will be tried again. It is false when a
         * single connection broke while being read.
         */
        default void connectionDropped(boolean isRetry) {
        }
    }
}
