package utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridevia.R;
import com.bridevia.Splash;

/**
 * The daily alarm that Splash schedules: posts a notification with the day's message, which Splash
 * keeps in PreferenceData, as the alarm usually fires in a new process.
 */
public class NotifyUser extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, Splash.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(PreferenceData.GetMessage())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, 0))
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(R.id.notification_id, notification);
	}
}
