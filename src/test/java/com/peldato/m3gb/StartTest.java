/*
 * Drives the app's launch through Robolectric. open builds the activity named by the package
 * manager's launch intent and runs the main looper for two seconds; launch also requires the
 * splash to be finishing by then. Each test then checks what that launch leaves behind: rows in
 * WolfGuardTable and NUMTable, the BluetoothApp.localeBlueDevise flag, and which activity the
 * splash starts next. The Bluetooth tests change the shadow adapter's state or support before
 * launching.
 */
package com.peldato.m3gb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.BluetoothSelectActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

/** The app's start, as the launcher starts it; the README's start command runs this. */
public class StartTest extends AppTest {

	/** Launches the manifest's launcher activity and lets the splash hand over. */
	private Activity launch() {
		Activity splash = open();
		// A finishing splash shows it handed over within the two seconds; the no-Bluetooth test
		// calls open instead, because there the splash stays open.
		assertTrue(splash.isFinishing());
		return splash;
	}

	/** Launches the manifest's launcher activity and lets its two seconds pass. */
	private Activity open() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.peldato.m3gb");
		// Guards that the manifest still names WelcomeActivity as launcher, so the build below
		// starts the activity the launcher would.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		assertFalse(splash.isFinishing());
		// Runs main-looper work due within the next two seconds; only after this is the splash
		// found finishing.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return splash;
	}

	@Test
	public void splashSeedsTheAccountAndOpensTheDevicePicker() {
		Activity splash = launch();
		assertEquals("123456", column("WolfGuardTable", "setup_acount_name", null));
		assertEquals("123123", column("WolfGuardTable", "setup_passwd_number", null));
		assertEquals("false", column("NUMTable", "p1", "setup_acount_name=?", "123456"));
		assertTrue(BluetoothApp.localeBlueDevise);
		Activity picker = follow(splash);
		assertTrue(picker instanceof BluetoothSelectActivity);
		System.out.println("Started: " + splash.getLocalClassName() + " handed over to "
				+ picker.getLocalClassName());

		// A second launch over the same data must leave the seeded values reading the same.
		launch();
		assertEquals("123456", column("WolfGuardTable", "setup_acount_name", null));
		assertEquals("false", column("NUMTable", "p1", null));
	}

	@Test
	public void bluetoothOffAsksToEnableItFirst() {
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		// Set true first so the assert after launch proves the launch itself cleared it.
		BluetoothApp.localeBlueDevise = true;
		Activity splash = launch();
		assertFalse(BluetoothApp.localeBlueDevise);
		assertTrue(follow(splash) instanceof BluetoothSelectActivity);
		// Besides the picker, the splash also started the system's request to enable Bluetooth.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(splash).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutBluetoothItWarnsAndOpensTheAccounts() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Activity splash = open();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This machine is not a Bluetooth device!", shadowOf(alert).getMessage().toString());
		assertFalse(splash.isFinishing());
		// Until the dialog is answered, the splash neither finishes nor starts anything.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// The negative button is the path that closes the splash and opens AcountEGActivity.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
		assertTrue(follow(splash) instanceof AcountEGActivity);
	}
}
