/*
 * Receives Google Cloud Messaging callbacks: the registration id is saved, each incoming push
 * becomes a status-bar notification that opens HomeActivity, and errors are shown as a toast.
 * onMessage reads the push extras into a four-slot array, and prepareNotification turns that array
 * into the notification that is posted.
 */
package com.bridevia;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

import utils.PreferenceData;

public class GCMIntentService extends GCMBaseIntentService {

	
	boolean isAppOn=false;
	
	public GCMIntentService() {
		super("BrideVia");
	}

	/**
	 * The GCM library asks for the sender ids to register with; a single one is returned.
	 */
	@Override
	protected String[] getSenderIds(Context context) {

		String[] sender = { "YOUR_GCM_SENDER_ID" };
		return sender;

	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		
		// Only stores the id; nothing is sent from here.
		PreferenceData.SetGCMID(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMIntentService","onUnregistered: " + registrationId);

	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		System.out.println("nnnnnnnnnnnnnnnnnnnnnnnn: "
				+ intent.toString());

		// Slots: 0 message text, 1 title, 2 collapse key, 3 sender; prepareNotification reads only
		// slots 0 and 1.
		String[] msg = new String[4];

		msg[0] = intent.getExtras().getString("message");
		msg[1] = intent.getExtras().getString("title");
		msg[2] = intent.getExtras().getString("collapse_key");
		msg[3] = intent.getExtras().getString("from");

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(NOTIFICATION_SERVICE);

			Notification notification = prepareNotification(context, msg);

			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			// The id is fixed, so each new push replaces the previous notification instead of
			// adding another.
			notificationManager.notify(R.id.notification_id, notification);

	}

	@SuppressWarnings("deprecation")
	private Notification prepareNotification(Context context, String msg[]) {
	

		long when = System.currentTimeMillis();
		
		

		Notification notification = new Notification(R.drawable.icon, msg[1],
				when);
		
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Both branches open HomeActivity; they differ only in the title line, which is the push
		// title while isAppOn is false and the app name otherwise.
		if(!isAppOn){

		Intent notificationIntent = new Intent(context, HomeActivity.class);
		// Required because a service context, not an activity, launches the activity.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

		notification.setLatestEventInfo(context, msg[1], msg[0], contentIntent);
		
		}
		else
		{
			Intent intent1 = new Intent(context,HomeActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pending = PendingIntent.getActivity(context, 0,intent1, 0);
			notification.setLatestEventInfo(context, getResources().getString(R.string.app_name), msg[0], pending);
		}
		
		return notification;
	}

	

	@Override
	protected void onError(Context arg0, String errorId) {
		Toast.makeText(arg0, errorId, Toast.LENGTH_LONG).show();

	}
	
	/**
	 * Scans the running tasks and returns true when any task's top activity belongs to this app's
	 * package.
	 */
	private boolean GameisOn(Context context){
		
		boolean isOn=false;
		
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		 
		 for(int a=0;a<tasks.size();a++){
			 
			 
			 if (tasks.get(a).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
		            isOn=true;
		            break;
			 }
		 }
		 
		return isOn;
		
	}
	
}
