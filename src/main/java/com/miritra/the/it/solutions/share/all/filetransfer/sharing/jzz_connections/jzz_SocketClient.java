/*
 * TCP client that connects to a given IP on jzz_SocketServer.PORT and passes the socket's streams
 * to callbacks on new threads. The connection is opened in the constructor. Its outcome is kept in
 * a static flag shared by all instances, which close also clears. send and receive do nothing
 * unless the socket is connected.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

public class jzz_SocketClient {

	private Socket mClient;
	/**
	 * Static, so the most recent connect attempt or close sets it for every instance.
	 */
	public static boolean isNetworAvailable;

	public jzz_SocketClient(String ip) {

		try {
			mClient = new Socket(ip, jzz_SocketServer.PORT);
			// 50 * 60 * 60 * 1000 = 180,000,000 ms, about 50 hours, before a blocked read times
			// out.
			mClient.setSoTimeout(50 * 60 * 60 * 1000);
			mClient.setSendBufferSize(32 * 1024);
			mClient.setReceiveBufferSize(32 * 1024);
			isNetworAvailable = true;

		} catch (ConnectException e) {
			e.printStackTrace();
			isNetworAvailable = false;

		} catch (IOException e) {
			e.printStackTrace();
			isNetworAvailable = false;

		} catch (Exception e) {
			e.printStackTrace();
			isNetworAvailable = false;
		}
	}

	public void close() {
		try {
			try {
				isNetworAvailable = false;
				// If the constructor failed, mClient is null; the NullPointerException is caught
				// by the outer catch.
				mClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send(final SendCallback callback) {
		try {
			// If the socket is not connected, the callback is never called and no error is
			// reported.
			if (mClient != null && mClient.isConnected())
				new Thread() {
					@Override
					public void run() {
						if (callback != null)
							try {
								// The callback runs on a new worker thread. Closing the stream it
								// is given also closes the socket.
								callback.send(mClient.getOutputStream());
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void receive(final ReceiveCallback callback) {
		if (mClient != null && mClient.isConnected())
			new Thread() {

				@Override
				public void run() {
					if (callback != null)
						try {
							callback.receive(mClient.getInputStream());
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}.start();
	}

	public interface ReceiveCallback {
		void receive(InputStream is);
	}

	public interface SendCallback {
		void send(OutputStream os);
	}

}
