/*
 * Holds the process-wide Bluetooth state that the device-select screen and the connection code
 * share through static fields. It stores the application context, the chosen device's name and
 * address, the shared socket and output buffer, the connect flag and the selected list row. It
 * also holds the message codes and bundle keys used between the socket and its handler. onCreate
 * only records the base context, so every static field here is reachable before any activity
 * starts.
 */
package com.peldato.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BluetoothApp extends Application {
  /**
   * Set in onCreate to the base context; the select screen uses it for string resources and
   * toasts.
   */
  public static Context cx;
  public static BluetoothAdapter mBluetoothAdapter = null;
  public static BluetoothDevice Btdevice = null;
  public static final String COM_CTD_ACTION_BASE_BASESEVER = "android.intent.action.base.basesever";
	public static final String COM_CTD_ACTION_BASE_CLOSE = "android.intent.action.base.close";
	
  /**
   * Default address; a list click overwrites it, and BlueScan compares each bonded device's
   * address against it.
   */
  public static String  BlueMACAddress = "00:18:E4:0C:67:E6";
	// Key names for the Handler message data
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
  // Message types sent to the Handler by myBluetoothSocket
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	
	/**
	 * Set true on the socket's connected state and false on its listen or none states by the
	 * select screen's handler.
	 */
	public static Boolean BLUETOOTH_CONNECT_STATE=false;
  public static String ConnectBlueName ="SIM800H";
  public static boolean localeBlueDevise=false;
  /**
   * Row index of the chosen device, -1 meaning none; reset to -1 when the connection drops.
   */
  public static  int  selectedPosition = -1;
  
  /**
   * Created on the first list click and reused for later clicks.
   */
  public static myBluetoothSocket mybluesocket =null;
	public static  StringBuffer mOutStringBuffer = null; 
	
	  public static final String COM_CTD_ACTION_STOP = "android.intent.action.ctdBluetoothService.stop";
	  public static final String COM_CTD_ACTION_SIMBLUE_SIMSERVICE="android.intent.action.ctdBluetoothService";
	 
	@Override
	  public void onCreate() {
	    super.onCreate();
	    cx=BluetoothApp.this.getBaseContext();
	  }

	  @Override
	  public void onTerminate() {
	    super.onTerminate();
	    
	  }

  
}
