/*
 * Lists the devices already bonded to the local Bluetooth adapter and connects to the one the user
 * taps. onCreate registers a receiver for adapter on/off broadcasts and builds the list; onResume
 * rebuilds it. A tap stores the device's name and address in BluetoothApp and starts a connection
 * through the shared myBluetoothSocket. It then opens the main screen and finishes. The handler
 * turns socket state messages into title text, toasts and the shared connect flag. Once connected,
 * it sends a start command over the socket. Both onStart and BlueScan dereference
 * BluetoothApp.mBluetoothAdapter, so it must be set before this screen starts.
 */
package com.peldato.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldato.m3gb.R;
import com.peldato.m3gb.Wolfguard_main_M3GB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class BluetoothSelectActivity extends Activity {
	// Debugging
  private static final String TAG = "BluetoothSelect";
  private static final boolean D = true;
  private static final int REQUEST_ENABLE_BT = 2;
  private TextView textbluetitle;
	private ListView PairListView;
	ArrayList<HashMap<String, Object>> listItem;
  private ListBlueReceiver listBlueReceiver=null;
  // The Handler that gets information back from myBluetoothSocket
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case BluetoothApp.MESSAGE_STATE_CHANGE:
				if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case myBluetoothSocket.STATE_CONNECTED:
					// The list is cleared here, but the adapter is not notified, so the rows
					// change only on the next redraw.
					BluetoothApp.BLUETOOTH_CONNECT_STATE=true;
					Log.e(TAG,"myBluetoothSocket.STATE_CONNECTED"); 
					textbluetitle.setText(BluetoothApp.cx.getResources().getString(R.string.blueTitle6));
					listItem.clear();
                    Toast.makeText(BluetoothApp.cx, "connected "+BluetoothApp.ConnectBlueName, Toast.LENGTH_SHORT).show();
                    String startcmdString="SIMCOMSPPFORAPP";
					  // The start command goes out only once a shared socket exists, using the
					  // static send method.
					  if(BluetoothApp.mybluesocket!=null) myBluetoothSocket.sendByte(startcmdString.getBytes());
				break;
				case myBluetoothSocket.STATE_CONNECTING:
					textbluetitle.setText(BluetoothApp.cx.getResources().getString(R.string.blueTitle5));
				break;
				case myBluetoothSocket.STATE_LISTEN:
				// Listen and none both count as disconnected, and the highlight index is cleared
				// so no row stays marked.
				case myBluetoothSocket.STATE_NONE:
					BluetoothApp.BLUETOOTH_CONNECT_STATE=false;
					BluetoothApp.selectedPosition = -1;
					Log.e(TAG,"BluetoothApp.BLUETOOTH_CONNECT_STATE=false");
					textbluetitle.setText(BluetoothApp.cx.getResources().getString(R.string.blueTitle2));
					Toast.makeText(BluetoothApp.cx, "Disconnect!", Toast.LENGTH_SHORT).show();
				break;
				}
				break;
			case BluetoothApp.MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(BluetoothApp.TOAST),Toast.LENGTH_SHORT).show();
				break;
				}
			}
		};

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetoothselect);
		PairListView = (ListView) findViewById(R.id.pairblue);
		textbluetitle= (TextView) findViewById(R.id.textbluetitle); 
		// Registered for the life of this activity and unregistered in onDestroy.
		listBlueReceiver = new ListBlueReceiver();
		  IntentFilter filter = new IntentFilter();
		  filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(listBlueReceiver, filter);
		
		// onResume also calls showBlueList, so on first launch the list is built twice, once here
		// and once on resume.
		showBlueList();
	}
	  public void showBlueList(){
		  // A fresh list replaces the old one before the adapter is made; the adapter reads this
		  // field directly, so the two stay in step.
		  listItem = new ArrayList<HashMap<String, Object>>(); 
		  BlueScan();
			 final AddCountAdapter adapter = new AddCountAdapter(this);
			PairListView.setAdapter(adapter);	
			
			PairListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Stores the tapped row in the shared index, and the invalidation redraws
					// every row so getView moves the highlight.
					adapter.setSelectItem(position);
					adapter.notifyDataSetInvalidated();
					
					// Name and address are read back from the row's text views, which getView
					// filled from that row's map.
					BluetoothApp.ConnectBlueName=((TextView) view.findViewById(R.id.textbluename)).getText().toString();
					BluetoothApp.BlueMACAddress=((TextView) view.findViewById(R.id.textblueconect)).getText().toString();
					// localeBlueDevise is true while the adapter is on, as onStart and the receiver
					// see it. Otherwise a click shows the alert instead of connecting.
					if(BluetoothApp.BlueMACAddress!=null && BluetoothApp.localeBlueDevise){
						BluetoothApp.Btdevice = BluetoothApp.mBluetoothAdapter.getRemoteDevice(BluetoothApp.BlueMACAddress);
						if(BluetoothApp.Btdevice!=null){
                         // The first tap builds the socket with this activity's handler; later
                         // taps reuse it, and the output buffer is emptied before each connect.
                         if(BluetoothApp.mybluesocket==null){
                        	 BluetoothApp.mOutStringBuffer = new StringBuffer("");
                        	 BluetoothApp.mybluesocket= new myBluetoothSocket( mHandler);
                        	 BluetoothApp.mybluesocket.connect(BluetoothApp.Btdevice);
                         }
                         else{ 
                        	 BluetoothApp.mOutStringBuffer = new StringBuffer("");
                        	 BluetoothApp.mybluesocket.connect(BluetoothApp.Btdevice);
                         }
                        }
					}
					else {
						AlertDialog alert =new AlertDialog.Builder(BluetoothSelectActivity.this).setMessage("do not find bluetooth address!")
						.setNegativeButton("Cancel", null).create();
				alert.show();
				return;
					}
					// Runs once a connection was started; after the alert this screen stays open.
					Intent intent = new Intent(BluetoothSelectActivity.this, Wolfguard_main_M3GB.class);
		  			// Fixed extras handed to the main screen on every successful tap.
		  			intent.putExtra("name","123456"); 
		  			intent.putExtra("passwd","123123");
		  			intent.putExtra("phonenum","123456789");
		  			BluetoothSelectActivity.this.startActivity(intent);
		  			// Finishing removes this screen from the back stack, so Back from the main
		  			// screen does not return here.
		  			BluetoothSelectActivity.this.finish();
					
				}
				});	
		  
	  }
	  public void BlueScan(){
			// Only bonded devices are listed; no discovery scan is started.
			Set<BluetoothDevice> device = BluetoothApp.mBluetoothAdapter.getBondedDevices();
			textbluetitle.setText(BluetoothApp.cx.getResources().getString(R.string.blueTitle2));
			// With no bonded devices the title shows blueTitle3, and listItem keeps whatever it
			// held, which is empty after showBlueList.
			if (device.size() > 0) {
				listItem.clear();
				for (Iterator<BluetoothDevice> it = device.iterator(); it.hasNext();) {
					BluetoothDevice blueDevices = it.next();
					HashMap<String, Object> map = new HashMap<String, Object>(); 	
					// Keys in each map match the row view names that getView reads back.
					if (BluetoothApp.BlueMACAddress.equals(blueDevices.getAddress())){
						map.put("blueItemImage", R.drawable.bluetooth_select_press);
					} else {
						map.put("blueItemImage", R.drawable.bluetooth_select_normal);
					}
					map.put("textblueconect", blueDevices.getAddress());
					map.put("textbluename",blueDevices.getName());
					listItem.add(map);
				     }
			    }else {
			    	textbluetitle.setText(BluetoothApp.cx.getResources().getString(R.string.blueTitle3));
			    }
	  }
	  /**
	   * Cached in each row's tag so a recycled row skips its findViewById calls.
	   */
	  public final class ViewHolder{		
			public ImageView blueItemImage;
			public TextView textblueconect;
			public TextView textbluename;
					}
	  public class AddCountAdapter extends BaseAdapter { 
		  LayoutInflater minflater;
		
		  public AddCountAdapter(Context context){
			  minflater = LayoutInflater.from(context); 
		  }
		  @Override
		  public int getCount() {
			return listItem.size(); 
		  }
		  @Override
		  public Object getItem(int position) {		
			return listItem.get(position); 
			}
		  @Override
		  public long getItemId(int position) {	
			return position; 
		  }	
		  public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			 // A null convertView means no row can be recycled, so one is inflated and its holder
			 // is attached.
			 if (convertView == null) {
				 holder = new ViewHolder();
				 convertView = minflater.inflate(R.layout.bluepair, null);
				 holder.blueItemImage = (ImageView) convertView.findViewById(R.id.blueItemImage);
				 holder.textbluename = (TextView) convertView
							.findViewById(R.id.textbluename); 
					 holder.textblueconect = (TextView) convertView
							.findViewById(R.id.textblueconect);
				 convertView.setTag(holder);
					} else {
						 holder = (ViewHolder) convertView.getTag();			
					}
			  holder.textbluename.setText((String) listItem.get(position).get("textbluename")); 
			  holder.textblueconect.setText((String) listItem.get(position).get("textblueconect")); 
			  holder.blueItemImage.setImageResource(R.drawable.bluetooth_select_normal);
			  // Both branches set the colour and icon, because a recycled row may still carry the
			  // highlight of the row it showed before.
			  if( position==BluetoothApp.selectedPosition){
				  convertView.setBackgroundColor(Color.parseColor("#00CCFF"));
				  holder.blueItemImage.setImageResource(R.drawable.bluetooth_select_press);
			}else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
				holder.blueItemImage.setImageResource(R.drawable.bluetooth_select_normal);
			}
				return convertView;			 
	  }
		  /**
		   * The index is kept in BluetoothApp rather than the adapter, so it outlives this adapter
		   * and later rebuilds of the list.
		   */
		  public void setSelectItem(int selectItem) {
				BluetoothApp.selectedPosition = selectItem;		
			 }
		 
			}
	  @Override
		public void onStart() {
	        super.onStart();
	        if(D) Log.e(TAG, "++ ON START ++");
	        // The flag starts from the adapter's present state, since no broadcast comes for a state
	        // reached before this screen. The result of the enable request is not handled here. The
	        // receiver sees the change through the state broadcast.
	        BluetoothApp.localeBlueDevise = BluetoothApp.mBluetoothAdapter.isEnabled();
	        // No onActivityResult is defined here, so the user's answer to the enable prompt is
	        // not handled directly.
	        if (!BluetoothApp.mBluetoothAdapter.isEnabled()) {
	        	 Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	             startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
	        }
		}
	  @Override
	   	public synchronized void onResume() {
	   		super.onResume();
	   		if(D) Log.e(TAG, "+ ON RESUME +");
	   		showBlueList();
	   	}
	  @Override
	  	public synchronized void onPause() {
	  		super.onPause();
	  		if(D) Log.e(TAG, "- ON PAUSE -");
	  	}
	  @Override
	  	public void onStop() {
	  		super.onStop();
	  		if(D) Log.e(TAG, "-- ON STOP --");
	  		}  


	@Override
	public void onDestroy() {
	  	  super.onDestroy();
	  		// Clearing the field after unregistering keeps a second call from unregistering the
	  		// same receiver twice.
	  		if (listBlueReceiver != null){
	            unregisterReceiver(this.listBlueReceiver);
	            this.listBlueReceiver = null;
	          }
	  		if(D) Log.e(TAG, "--- ON DESTROY ---");	
	  }
	  public class ListBlueReceiver extends BroadcastReceiver
	  {
	    /**
	     * Private, but the enclosing activity can still construct it because the class is nested.
	     */
	    private ListBlueReceiver()
	    {
	    }

	    public void onReceive(Context context, Intent intent)
	    {
	      if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
	        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE))
	        {
	        case BluetoothAdapter.STATE_OFF:
	          Log.e("btstate", "Bluetooth off");
	          // Only the on and off states change the flag; the two transitional states only log.
	          BluetoothApp.localeBlueDevise=false;
	          break;
	        case BluetoothAdapter.STATE_TURNING_ON:
	          Log.e("btstate", "Turning Bluetooth on...");
	          break;
	        case BluetoothAdapter.STATE_ON:
	          BluetoothApp.localeBlueDevise=true;
	          Log.e("btstate", "Bluetooth on");
	          break;
	        case BluetoothAdapter.STATE_TURNING_OFF:
	          Log.e("btstate", "Turning Bluetooth off...");
	          break;
	        }
	    }
	  }

}
