/*
 * Keeps one RFCOMM link to the alarm unit. connect() drops any earlier link, and a background
 * thread then opens the socket, publishes it and its output stream under the instance lock, and
 * stays in a read loop until the stream ends or fails. write(), reached through the static
 * sendByte(), uses the published stream under the same lock, so it never writes to a stream that
 * close() has already cleared. Every state change and toast goes as a message to the constructor's
 * handler, so the handler's thread acts on them rather than the socket thread.
 */
package com.peldato.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth serial link to the alarm unit. It connects to the unit's Serial Port Profile
 * service off the main thread, keeps reading so that a dropped link is noticed, and reports its
 * state (STATE_NONE, STATE_CONNECTING, STATE_CONNECTED) and toasts to the handler it was made
 * with.
 */
public class myBluetoothSocket {
	/**
	 * These values travel as arg1 of BluetoothApp.MESSAGE_STATE_CHANGE messages sent by
	 * setState().
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	private static final String TAG = "myBluetoothSocket";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Handler mHandler;
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;

	public myBluetoothSocket(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Drops any link already held and connects to the device in a thread of its own.
	 */
	public synchronized void connect(final BluetoothDevice device) {
		// The old link is closed first so that its thread sees mSocket changed and exits without
		// reporting a loss.
		close();
		setState(STATE_CONNECTING);
		new Thread(TAG) {
			@Override
			public void run() {
				// It is declared outside the try so that the catch can close a socket that was
				// created but failed to connect.
				BluetoothSocket socket = null;
				InputStream in;
				try {
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					in = socket.getInputStream();
					// Publishing under the lock pairs with close() and write(), so neither sees a
					// socket without its stream.
					synchronized (myBluetoothSocket.this) {
						mSocket = socket;
						mOutStream = socket.getOutputStream();
					}
				} catch (IOException e) {
					Log.e(TAG, "connect failed", e);
					closeQuietly(socket);
					toast("Unable to connect device");
					setState(STATE_NONE);
					return;
				}
				// CONNECTED is posted only after mOutStream is set, so a write prompted by this
				// message finds a stream.
				setState(STATE_CONNECTED);
				byte[] buffer = new byte[1024];
				try {
					// read blocks until data arrives and returns -1 at end of stream, which ends
					// the loop; the loop exists to notice when the link ends.
					while (in.read(buffer) >= 0) {
						// The app does nothing with what the unit sends.
					}
				} catch (IOException e) {
					Log.e(TAG, "read failed", e);
				}
				synchronized (myBluetoothSocket.this) {
					// A link that connect() or close() replaced on purpose is not reported lost.
					if (mSocket != socket) return;
					// Closing under the lock keeps a racing connect() from publishing in between;
					// the toast and state message are sent after the lock is released.
					close();
				}
				toast("Device connection was lost");
				setState(STATE_NONE);
			}
		}.start();
	}

	/**
	 * Writes to the link of the instance kept in BluetoothApp.mybluesocket; with no open link the
	 * bytes are dropped.
	 */
	public static void sendByte(byte[] bytes) {
		// The shared static is read once, so a reset to null between the check and the call cannot
		// throw.
		myBluetoothSocket link = BluetoothApp.mybluesocket;
		if (link != null) link.write(bytes);
	}

	/**
	 * The lock stops close() from clearing the stream mid-write; a failed write is only logged,
	 * and the read loop is what reports a lost link.
	 */
	private synchronized void write(byte[] bytes) {
		if (mOutStream == null) return;
		try {
			mOutStream.write(bytes);
			mOutStream.flush();
		} catch (IOException e) {
			Log.e(TAG, "write failed", e);
		}
	}

	/**
	 * The fields are cleared before closing, so the connect thread's read ends, finds mSocket no
	 * longer its socket, and returns silently.
	 */
	private synchronized void close() {
		BluetoothSocket socket = mSocket;
		mSocket = null;
		mOutStream = null;
		closeQuietly(socket);
	}

	/**
	 * Null is accepted because connect can fail before any socket exists.
	 */
	private static void closeQuietly(BluetoothSocket socket) {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed", e);
		}
	}

	private void setState(int state) {
		mHandler.obtainMessage(BluetoothApp.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	private void toast(String text) {
		// The text goes in a Bundle under BluetoothApp.TOAST, where the handler reads it.
		Message msg = mHandler.obtainMessage(BluetoothApp.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(BluetoothApp.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
}
