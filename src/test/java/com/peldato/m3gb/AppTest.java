/*
 * Base for the screen tests. It runs under Robolectric, resets BluetoothApp's static state before
 * each test, and makes the Robolectric adapter report one bonded device at UNIT. Helpers start
 * activities with string extras, follow the intent a screen started, seed and read the app's
 * SQLite tables through WolfGuardHelper, and open a real myBluetoothSocket link whose written
 * bytes sent() reads back. The link connects on its own thread and reports through the main
 * looper, so tests wait with link() or waitFor() before expecting bytes or states.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.myBluetoothSocket;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** Runs the app under Robolectric, with Robolectric's Bluetooth standing in for the alarm unit. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * This is the bonded device's address, also stored as BluetoothApp.BlueMACAddress.
	 */
	static final String UNIT = "00:18:E4:0C:67:E6";
	BluetoothAdapter adapter;
	BluetoothDevice unit;

	@Before
	public void resetApp() {
		// The BluetoothApp fields are static and outlive a test, so a link, flag or selection from
		// one test would otherwise leak into the next.
		BluetoothApp.mybluesocket = null;
		BluetoothApp.BLUETOOTH_CONNECT_STATE = false;
		BluetoothApp.localeBlueDevise = false;
		BluetoothApp.selectedPosition = -1;
		BluetoothApp.BlueMACAddress = UNIT;
		BluetoothApp.ConnectBlueName = "SIM800H";
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		unit = adapter.getRemoteDevice(UNIT);
		shadowOf(unit).setName("SIM800H");
		shadowOf(adapter).setBondedDevices(Collections.singleton(unit));
	}

	/** The socket Robolectric hands to every RFCOMM connect of this test. */
	ShadowBluetoothSocket socket() throws Exception {
		// The UUID does not matter here, because the shadow socket is shared with
		// myBluetoothSocket's own connect.
		return shadowOf(unit.createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	/** The last state that the link of link() reported. */
	int linkState = -1;

	/** Connects the link as the device picker does, and waits until it reports connected. */
	void link() {
		// The handler is on the main looper, so state messages arrive only when idle() runs it,
		// which waitFor() does.
		BluetoothApp.mybluesocket = new myBluetoothSocket(new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == BluetoothApp.MESSAGE_STATE_CHANGE) linkState = msg.arg1;
			return true;
		}));
		BluetoothApp.mybluesocket.connect(unit);
		waitFor(() -> linkState == 3);
	}

	/** What has reached the alarm unit since the last call. */
	String sent() throws Exception {
		// The sink holds what was written to the socket's output stream; reading all available
		// bytes drains it, and nothing written gives "".
		InputStream sink = socket().getOutputStreamSink();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) {
		// The loop polls up to 500 times at 10 ms, about five seconds, and runs the main looper
		// after each sleep so that the connect thread's messages are delivered; a condition that
		// is already true exits at once.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come as name/value pairs, for example "name", "123456"; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen the given activity asked for, with the intent it handed on. */
	static Activity follow(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends View> T view(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/** Stores an account and its NUMTable row the way the account editor does. */
	static void account(String name, String phone, String passwd) {
		// Each call opens and closes its own database handle.
		SQLiteDatabase db = db();
		ContentValues values = new ContentValues();
		values.put("setup_acount_name", name);
		values.put("setup_phone_number", phone);
		values.put("setup_passwd_number", passwd);
		db.insert("WolfGuardTable", null, values);
		ContentValues nums = new ContentValues();
		nums.put("setup_acount_name", name);
		// All eleven flags start as the string "false", as AccountEditTest expects of a new
		// account.
		for (String flag : "p1 p2 p3 p4 p5 p6 s1 s2 s3 s4 s5".split(" ")) nums.put(flag, "false");
		db.insert("NUMTable", null, nums);
		db.close();
	}

	static SQLiteDatabase db() {
		return new WolfGuardHelper(RuntimeEnvironment.getApplication(), null, null, 0).getWritableDatabase();
	}

	/** One column of the rows that match, in row order, "|"-joined. */
	static String column(String table, String column, String where, String... args) {
		// Rows are ordered by ID, which is insertion order here; a null where selects all rows, so
		// two accounts give for example "111111|333333".
		try (SQLiteDatabase db = db(); android.database.Cursor c = db.query(table,
				new String[] { column }, where, args, null, null, "ID")) {
			StringBuilder out = new StringBuilder();
			while (c.moveToNext()) out.append(out.length() > 0 ? "|" : "").append(c.getString(0));
			return out.toString();
		}
	}

	/** Drags the wheel upward, as a finger does, until it shows the given item index. */
	static void dragTo(WheelView wheel, int item) {
		// The drag starts far down at y 100000 and moves up 2 px per event until the wheel shows
		// the target or y reaches 0, so at most 50000 move events are sent.
		float y = 100000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		while (wheel.getCurrentItem() != item && y > 0) {
			y -= 2;
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// The up event ends the gesture so that the wheel settles on its item.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
