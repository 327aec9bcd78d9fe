/*
 * Opens BluetoothSelectActivity against AppTest's one bonded device and checks its title, its
 * rows, and its reaction to the adapter turning off and on. It also checks what a tap on the
 * device does. With Bluetooth off the tap warns and asks to enable it. Otherwise it opens the main
 * screen with the default account and connects myBluetoothSocket in the background. The link's
 * state messages then change the picker's title and BluetoothApp.BLUETOOTH_CONNECT_STATE.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.BluetoothSelectActivity;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

/** The device picker and the Bluetooth link that a tap on a paired device opens. */
public class DevicePickerTest extends AppTest {

	private BluetoothSelectActivity picker() {
		// The picker takes the adapter from this static field, so it is set before start.
		BluetoothApp.mBluetoothAdapter = adapter;
		return start(BluetoothSelectActivity.class);
	}

	private static String title(Activity picker) {
		return ((TextView) view(picker, R.id.textbluetitle)).getText().toString();
	}

	/** Taps the first paired device and checks that the main screen opens with the default account. */
	private static void tapUnit(Activity picker) {
		ListView list = view(picker, R.id.pairblue);
		shadowOf(list).performItemClick(0);
		assertTrue(picker.isFinishing());
		Activity main = follow(picker);
		assertTrue(main instanceof Wolfguard_main_M3GB);
		// These values appear without any stored account.
		assertEquals("123456", main.getIntent().getStringExtra("name"));
		assertEquals("123123", main.getIntent().getStringExtra("passwd"));
	}

	@Test
	public void listsThePairedDevices() {
		Activity picker = picker();
		assertEquals("Paired devices", title(picker));
		ListView list = view(picker, R.id.pairblue);
		assertEquals(1, list.getChildCount());
		assertEquals("SIM800H", ((TextView) view(picker, R.id.textbluename)).getText().toString());
		assertEquals(UNIT, ((TextView) view(picker, R.id.textblueconect)).getText().toString());

		// A second picker reads the now empty bonded set when it starts.
		shadowOf(adapter).setBondedDevices(Collections.emptySet());
		assertEquals("No paired device", title(picker()));
	}

	@Test
	public void followsTheAdapterTurningOffAndOn() {
		Activity picker = picker();
		// The same intent is reused; putExtra replaces EXTRA_STATE before each send.
		Intent state = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
		picker.sendBroadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		idle();
		assertFalse(BluetoothApp.localeBlueDevise);
		picker.sendBroadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idle();
		assertTrue(BluetoothApp.localeBlueDevise);
	}

	@Test
	public void tapWithBluetoothOffWarnsAndStaysOnThePicker() {
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		// Even with the flag true, the tap with the adapter off warns and connects nothing.
		BluetoothApp.localeBlueDevise = true;
		Activity picker = picker();
		shadowOf((ListView) view(picker, R.id.pairblue)).performItemClick(0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("do not find bluetooth address!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(picker.isFinishing());
		// The enable request is the only started activity, so the main screen was not opened.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(picker).getNextStartedActivity().getAction());
		assertEquals(null, shadowOf(picker).getNextStartedActivity());
		assertEquals(null, BluetoothApp.mybluesocket);
	}

	@Test
	public void tapConnectsAndTheUnitGetsTheStartCommand() throws Exception {
		// Bluetooth was on before the picker opened, so no state broadcast reaches it.
		assertFalse(BluetoothApp.localeBlueDevise);
		ShadowBluetoothSocket socket = socket();
		// blockConnect holds the connect thread inside socket.connect(), so the connecting title
		// can be seen before the link is up.
		socket.blockConnect();
		Activity picker = picker();
		tapUnit(picker);
		// idle() delivers the CONNECTING message the link has already posted.
		idle();
		assertEquals("Connecting…", title(picker));
		socket.unblockConnect();
		// Unblocking lets the thread finish, and waitFor() runs the looper until the CONNECTED
		// message sets the flag.
		waitFor(() -> BluetoothApp.BLUETOOTH_CONNECT_STATE);
		assertEquals("Connected", title(picker));
		assertEquals("connected SIM800H", ShadowToast.getTextOfLatestToast());
		// The start string goes out as soon as the link connects, with no Choose tap.
		assertEquals("SIMCOMSPPFORAPP", sent());

		// A main screen opened later writes through the same BluetoothApp.mybluesocket.
		start(Wolfguard_main_M3GB.class, "name", "123456").findViewById(R.id.wolfguard_lock_ib_eg).performClick();
		assertEquals("123456#1#1#", sent());
	}

	@Test
	public void failedConnectComesBackDisconnected() throws Exception {
		// Robolectric's socket refuses to connect once it is closed.
		unit.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		// Starting true makes the wait below prove that the NONE message cleared the flag.
		BluetoothApp.BLUETOOTH_CONNECT_STATE = true;
		tapUnit(picker());
		waitFor(() -> !BluetoothApp.BLUETOOTH_CONNECT_STATE);
		assertTrue(ShadowToast.showedToast("Unable to connect device"));
		assertEquals("Disconnect!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void droppedLinkIsReported() throws Exception {
		tapUnit(picker());
		waitFor(() -> BluetoothApp.BLUETOOTH_CONNECT_STATE);
		// Closing the feeder ends the input stream, so read returns -1 and, with mSocket
		// unchanged, the loss is reported.
		socket().getInputStreamFeeder().close();
		waitFor(() -> !BluetoothApp.BLUETOOTH_CONNECT_STATE);
		assertTrue(ShadowToast.showedToast("Device connection was lost"));
		assertEquals("Disconnect!", ShadowToast.getTextOfLatestToast());
		// The loss also resets the selected position.
		assertEquals(-1, BluetoothApp.selectedPosition);
	}
}
