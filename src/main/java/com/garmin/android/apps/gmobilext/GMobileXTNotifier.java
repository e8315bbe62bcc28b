/*
 * Shows and removes one ongoing status-bar notification that reopens GMobileXTGUINativeActivity
 * when tapped. enableNotification builds it with a custom RemoteViews layout and posts it under
 * NOTIFICATION_ID. disableNotification cancels that same id, so repeated enables replace the one
 * notification rather than adding more.
 */
package com.garmin.android.apps.gmobilext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class GMobileXTNotifier {
	private static final int NOTIFICATION_ID = 1;
	private Context mContext;
	private NotificationManager mNotificationManager;

	public GMobileXTNotifier(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void enableNotification() {
		Intent notificationIntent = new Intent(mContext, GMobileXTGUINativeActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity to the front
		// instead of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		// No ticker text.
		Notification n = new Notification(R.drawable.garmin_status_icon, null, 0);
		n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification);
		contentView.setImageViewResource(R.id.image, R.drawable.garmin_icon);
		n.contentView = contentView;

		n.contentIntent = contentIntent;

		mNotificationManager.notify(NOTIFICATION_ID, n);
	}

	public void disableNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
