/*
 * Holds two broadcast receivers that report message results as toasts through the context they are
 * given, and sends command text over Bluetooth. The first receiver reports whether sending
 * succeeded or failed and then dismisses the progress dialog if it is showing. The second reports
 * whether delivery succeeded or failed. The class's own onReceive does nothing, so the Activity
 * registers and unregisters the receivers it gets from the getters.
 */
package com.peldato.m3gb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.peldato.bluetooth.BluetoothApp;
import com.peldato.bluetooth.myBluetoothSocket;

public class sendsms extends android.content.BroadcastReceiver {

	// 发送信息的action
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	// 确定短信是否发送的action
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	// 当前Activity的Context
	private Context mContext;
	// 发送信息和短信完成的接收器
	private BroadcastReceiver receiver;
	private BroadcastReceiver sendMessage;
	private ProgressDialog progressDialog;

	public sendsms(Context context) {
		this.mContext = context;
		// 创建发送信息的接收器，当信息发送成功后和发送出错的时候接收
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 获取信息发送的状态
				switch (getResultCode()) {
				// Any result code other than RESULT_OK, including an unknown one, falls to the
				// failure toast.
				case Activity.RESULT_OK:
					// 如果信息发送成功提示信息发送成功
					Toast.makeText(mContext, R.string.l9, Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					// 信息发送不成功提示错误信息
					Toast.makeText(mContext, R.string.l10, Toast.LENGTH_LONG)
							.show();
					break;
				}
				// 撤销progressDialog
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};
		// 创建短信发送接收器
		sendMessage = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 获取短信完成或失败的提示
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					// 如果短信发送成功提示
					Toast.makeText(mContext, R.string.l11, Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					// 短信发送失败提示
					Toast.makeText(mContext, R.string.l12, Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		};

	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	// 得到发送信息接收器
	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	// 得到短信发送完成和失败的提示的接收器
	public BroadcastReceiver getsendMessage() {
		return this.sendMessage;
	}

	// 指令通过蓝牙发送，phoneNumber不使用
	public void sendSMS(String phoneNumber, String message) {

		if (BluetoothApp.mybluesocket != null) {
			// Nothing is sent, and no toast is shown, while no socket is set. The bytes go through
			// the static sendByte and use the platform default charset.
			myBluetoothSocket.sendByte(message.getBytes());
		}
	}
}
