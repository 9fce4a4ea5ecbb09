/*
 * Handles JPush broadcasts. It records the registration id, and for a received or opened
 * notification it parses the extra JSON's "type" and "txt" fields and passes them to the current
 * activity when that is a HomeAct or WebAct. If a notification is opened while neither is in
 * front, it starts the app's launch intent instead. At the end of each broadcast, a non-empty
 * registration id is copied to App.jpushRegId.
 */
package com.ixnotix.sourceproducingpass.receiver;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.ui.activity.HomeAct;
import com.ixnotix.sourceproducingpass.ui.activity.WebAct;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * 极光推送自定义接收器
 */
public class JPushMsgReceiver extends BroadcastReceiver{
	/**
	 * Starts empty. Only the registration and message-received branches assign it, so other
	 * actions leave it empty and skip the final copy.
	 */
	private String jpush_regId = "";
	Intent jumpIntent;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle=intent.getExtras();

		String action=intent.getAction();

		//获得消息
		String Extra_Data=bundle.getString(JPushInterface.EXTRA_EXTRA);

		ZeusLog.i("wen", Extra_Data);

		// A registration broadcast carries the id in its extras. For a custom message, the id is
		// asked from the SDK instead.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			//获取到RegistrationId
			jpush_regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);


		}else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
			//获取到RegistrationId
			jpush_regId = JPushInterface.getRegistrationID(context);

		}

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {


		   try {
				   // If the extra is null, is not JSON, or lacks "type" or "txt", this block
				   // throws, the catch below logs it, and no activity is told.
				   JSONObject obj = new JSONObject(Extra_Data);
				   String type = obj.getString("type");
				   String txt = obj.getString("txt");
		   		Activity tmpCurrentActivity = ((App) App.getApplication()).getCurrentActivity();

				// If the front activity is neither type, a received notification is ignored here.
				if (tmpCurrentActivity instanceof HomeAct) {
					((HomeAct) tmpCurrentActivity).jpushReceive(type,txt);
				} else if (tmpCurrentActivity instanceof WebAct) {
					((WebAct) tmpCurrentActivity).jpushReceive(type,txt);
				}


		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		  }

		if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {

			try {
					// The same parsing as the received branch applies, so a malformed extra also
					// ends in the catch and nothing is opened.
					JSONObject obj = new JSONObject(Extra_Data);
					String type = obj.getString("type");
					String txt = obj.getString("txt");
					Activity tmpCurrentActivity = ((App) App.getApplication()).getCurrentActivity();

					if (tmpCurrentActivity instanceof HomeAct) {
						((HomeAct) tmpCurrentActivity).jpushOpen(type,txt);
					} else if (tmpCurrentActivity instanceof WebAct) {
						((WebAct) tmpCurrentActivity).jpushOpen(type,txt);
					} else {
						// No page is open: the tap starts the app, as its launcher icon does.
						jumpIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						// A receiver's context is not an Activity, so starting an activity from it
						// needs FLAG_ACTIVITY_NEW_TASK.
						jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(jumpIntent);
					}


				} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The empty-string check keeps a broadcast without an id from clearing an id stored
		// earlier.
		if (!"".equals(jpush_regId)) {
			App.jpushRegId = jpush_regId;
		}

	}
	
	// 打印所有的 intent extra 数据
		private static String printBundle(Bundle bundle) {
			StringBuilder sb = new StringBuilder();
			for (String key : bundle.keySet()) {
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
					sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
					if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
						Log.i(TAG, "This message has no Extra data");
						continue;
					}
					
					try {
						JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
						Iterator<String> it =  json.keys();
						
						while (it.hasNext()) {
							String myKey = it.next().toString();
							sb.append("\nkey:" + key + ", value: [" +
									myKey + " - " +json.optString(myKey) + "]");
						}
					} catch (JSONException e) {
						Log.e(TAG, "Get message extra JSON error!");
					}
					
				} else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			}
			return sb.toString();
		}

}
