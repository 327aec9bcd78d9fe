/*
 * Lists the accounts stored as WolfGuardTable rows in an SQLite database and lets the user open,
 * edit or delete one, or create a new one. onCreate reads every row once into mAddList, a list of
 * maps keyed "name" and "passwd", which AddCountAdapter draws and the button listeners read and
 * change. A tap on a row stores its index in selectedPosition_eg; the adapter highlights that row,
 * and the choice, edit and delete buttons use it to look up the account name. Each button that
 * leaves this screen starts another activity and finishes this one, so coming back rebuilds the
 * list from the database.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.myBluetoothSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AcountEGActivity extends Activity {

	private Button add_account_bt_eg;
	private Button add_acount_choice_bt_eg;
	private Button add_acount_delete_bt_eg;
	private Button add_acount_edit_bt_eg;
	private Button add_acount_new_bt_eg;

	private ListView add_acount_lv_eg;
	private TextView add_create_tv_eg;

	/**
	 * Each handler below opens its own database through this helper, and most close it again once
	 * their query or write is done.
	 */
	WolfGuardHelper wolfGuardhelper = new WolfGuardHelper(this, "M3GBWolfGuardDatabase", null, 1);

	/**
	 * Stays -1 until a row is tapped, and the choice, edit and delete buttons do nothing while it
	 * is -1.
	 */
	private int selectedPosition_eg = -1;

	/**
	 * Filled once in onCreate; delete removes entries in place so the list matches the table
	 * without querying it again.
	 */
	private ArrayList<Map<String, String>> mAddList;

	AddCountAdapter adapter;

	@Override
	public void onBackPressed() {
		// Back always starts WelcomeActivity and finishes this screen rather than returning to
		// whatever screen came before.
		Intent backIntent = new Intent(AcountEGActivity.this, WelcomeActivity.class);
		startActivity(backIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.egacount);
		SQLiteDatabase wolfguard = wolfGuardhelper.getReadableDatabase();
		// Only the name and password columns are read because the list rows show just those two.
		Cursor cursor = wolfguard.query("WolfGuardTable", new String[] { "setup_acount_name",
				"setup_passwd_number" }, null, null, null, null, null);

		add_account_bt_eg = (Button) this.findViewById(R.id.add_account_bt_eg);
		add_acount_choice_bt_eg = (Button) this.findViewById(R.id.add_acount_choice_bt_eg);
		add_acount_delete_bt_eg = (Button) this.findViewById(R.id.add_acount_delete_bt_eg);
		add_acount_edit_bt_eg = (Button) this.findViewById(R.id.add_acount_edit_bt_eg);
		add_acount_lv_eg = (ListView) this.findViewById(R.id.add_acount_list_eg);
		add_create_tv_eg = (TextView) this.findViewById(R.id.add_create_tv_eg);
		mAddList = converCursorToList(cursor);
		// The cursor can be closed right away because the maps hold their own copies of the
		// strings.
		cursor.close();
		wolfguard.close();
		// The "create" hint is hidden only when there are rows; delete shows it again once the
		// list becomes empty.
		if (mAddList.size() > 0) {
			add_create_tv_eg.setVisibility(View.INVISIBLE);
		}
		adapter = new AddCountAdapter(this);
		add_acount_lv_eg.setAdapter(adapter);
		add_acount_lv_eg.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectItem(position);
				// Invalidating makes every visible row redraw, so the old highlight is cleared and
				// the new one is drawn.
				adapter.notifyDataSetInvalidated();
			}
		});
		// Must run after setAdapter, since it reads the list view's item count.
		setInvisible();

		/*************************** OnClickListener that add_account_bt_eg *****************************/
		add_account_bt_eg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		/*******************************************************************
		 * OnClickListener that choice
		 *******************************************************************/
		add_acount_choice_bt_eg.setOnClickListener(new OnClickListener() {
			private String username;
			private String password;
			private String phonenum;
			private String cusmes;

			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() > 0) {
					// getItemAtPosition returns the map from AddCountAdapter.getItem, so "name" is
					// the key set in converCursorToList.
					String wolfname = ((Map<String, String>) add_acount_lv_eg
							.getItemAtPosition(selectedPosition_eg)).get("name");
					SQLiteDatabase db = wolfGuardhelper.getReadableDatabase();
					Cursor c = db.rawQuery("select * from WolfGuardTable where setup_acount_name=?",
							new String[] { wolfname });
					Log.v("xx", "dd");
					// If several rows share the name, the last row's values are kept; if none
					// match, the fields keep the values from an earlier click, which are null on
					// the first click.
					while (c.moveToNext()) {
						username = c.getString(c.getColumnIndex("setup_acount_name"));
						password = c.getString(c.getColumnIndex("setup_passwd_number"));
						phonenum = c.getString(c.getColumnIndex("setup_phone_number"));
						cusmes = c.getString(c.getColumnIndex("cusmes"));
					}
					c.close();
					db.close();
					Intent acountIntent = new Intent(AcountEGActivity.this, Wolfguard_main_M3GB.class);
					acountIntent.putExtra("name", username);
					acountIntent.putExtra("passwd", password);
					acountIntent.putExtra("phonenum", phonenum);
					AcountEGActivity.this.startActivity(acountIntent);
					AcountEGActivity.this.finish();
					String startcmdString = "SIMCOMSPPFORAPP";
					// The start string is sent only when a Bluetooth socket exists, after the next
					// screen has been started.
					if (BluetoothApp.mybluesocket != null) {
						myBluetoothSocket.sendByte(startcmdString.getBytes());
					}
				}
			}
		});

		/**************************** OnClickListener that delete *****************************/
		add_acount_delete_bt_eg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() > 0) {
					String wolfname = ((Map<String, String>) add_acount_lv_eg
							.getItemAtPosition(selectedPosition_eg)).get("name");
					SQLiteDatabase db = wolfGuardhelper.getWritableDatabase();
					// The row is matched by name, so every row with that name is deleted, while
					// only the selected entry is removed from the list.
					db.delete("WolfGuardTable", "setup_acount_name = ?", new String[] { wolfname });
					mAddList.remove(selectedPosition_eg);
					// After the last row is deleted, the selection wraps to row 0, so choice, edit and
					// the next delete never read one past the end. Example: with 3 rows, deleting
					// index 2 leaves size 2 and moves the highlight to row 0.
					if (selectedPosition_eg == mAddList.size()) {
						selectedPosition_eg = 0;
					}
					if (mAddList.size() == 0) {
						add_create_tv_eg.setVisibility(View.VISIBLE);
					}
					// Redraws from the shortened list, so the deleted row disappears without
					// another query.
					adapter.notifyDataSetChanged();
				}
			}
		});

		/**************************** OnClickListener that edit ****************************/
		add_acount_edit_bt_eg.setOnClickListener(new OnClickListener() {
			private String username;
			private String password;
			private String phonenum;

			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() != 0) {
					String wolfname = ((Map<String, String>) add_acount_lv_eg
							.getItemAtPosition(selectedPosition_eg)).get("name");
					SQLiteDatabase db = wolfGuardhelper.getReadableDatabase();
					Cursor c = db.rawQuery("select * from WolfGuardTable where setup_acount_name=?",
							new String[] { wolfname });
					Log.v("xx", "dd");
					while (c.moveToNext()) {
						username = c.getString(c.getColumnIndex("setup_acount_name"));
						password = c.getString(c.getColumnIndex("setup_passwd_number"));
						phonenum = c.getString(c.getColumnIndex("setup_phone_number"));
					}
					c.close();
					Intent intent = new Intent(AcountEGActivity.this, AcountEditEGActivity.class);
					intent.putExtra("name", username);
					intent.putExtra("password", password);
					intent.putExtra("phonenum", phonenum);
					// "0" puts AcountEditEGActivity in edit mode; the new-account button passes
					// "1".
					intent.putExtra("buttonvalue", "0");
					startActivity(intent);
					AcountEGActivity.this.finish();
				}
			}
		});

		/************************** OnClickListener that new_acount_bt **************************/
		add_acount_new_bt_eg = (Button) this.findViewById(R.id.add_acount_new_bt_eg);
		add_acount_new_bt_eg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcountEGActivity.this, AcountEditEGActivity.class);
				// No account extras are passed, so all the edit screen's fields start empty.
				intent.putExtra("buttonvalue", "1");
				startActivity(intent);
				AcountEGActivity.this.finish();
			}
		});
	}

	/**
	 * Reads from the cursor's current position on; a fresh query starts before the first row, so
	 * every row is copied.
	 */
	protected ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();

		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name",
					cursor.getString(cursor.getColumnIndex("setup_acount_name")));
			map.put("passwd",
					cursor.getString(cursor.getColumnIndex("setup_passwd_number")));

			result.add(map);
		}
		return result;
	}

	protected void setInvisible() {
		// The three buttons are made visible only when the list has rows; otherwise they keep
		// whatever visibility the layout gives them.
		if (add_acount_lv_eg.getCount() != 0) {
			add_acount_choice_bt_eg.setVisibility(View.VISIBLE);
			add_acount_delete_bt_eg.setVisibility(View.VISIBLE);
			add_acount_edit_bt_eg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	public final class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView password;

	}

	public class AddCountAdapter extends BaseAdapter {

		LayoutInflater minflater;

		public AddCountAdapter(Context context) {

			this.minflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return mAddList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift after a delete.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when the list has no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflater.inflate(R.layout.eg_add_acount_list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.eglistimageView);
				holder.name = (TextView) convertView.findViewById(R.id.eglistnameView);
				holder.password = (TextView) convertView.findViewById(R.id.eglistpasswordView);
				convertView.setTag(holder);
			}
			else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText("Operate cipher：" + mAddList.get(position).get("name"));
			holder.password.setText("Program cipher：" + mAddList.get(position).get("passwd"));

			holder.image.setImageResource(R.drawable.egacountlistimage);

			// Highlight the selected row
			if (position == selectedPosition_eg) {
				convertView.setBackgroundColor(Color.parseColor("#00CCFF"));

			} else {
				// The reset is needed because a recycled view may still carry the highlight from
				// another position.
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

		/**
		 * Only stores the index; the caller must notify the adapter for the highlight to move.
		 */
		public void setSelectItem(int selectItem) {
			selectedPosition_eg = selectItem;
		}
	}
}
