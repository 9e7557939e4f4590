package com.melnofen.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melnofen.android.ui.activity.MainActivity;

import com.melnofen.android.R;

public class NotificationHelper {

    private static PendingIntent createPendingIntent(Context context, int id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // R.id.icon matches no case, so its intent carries no data URI and just opens
        // MainActivity.
        switch (id) {
            case R.id.highlight:
                intent.setData(Uri.parse("melnofen://home_results"));
                break;

            case R.id.notify:
                intent.setData(Uri.parse("melnofen://home_football_upcoming"));
                break;

            case R.id.in_play:
                intent.setData(Uri.parse("melnofen://live"));
                break;

            case R.id.order:
                intent.setData(Uri.parse("melnofen://betslip"));
                break;
        }

        // All share request code 1, but the data URI takes part in intent matching, so each link
        // gets its own PendingIntent; a matching one is reused as is. Android 12+ requires the
        // mutability flag.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showOngoingNotification(Context context) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notify_ongoing_view);
        remoteView.setOnClickPendingIntent(R.id.icon, createPendingIntent(context, R.id.icon));
        remoteView.setOnClickPendingIntent(R.id.notify, createPendingIntent(context, R.id.notify));
        remoteView.setOnClickPendingIntent(R.id.in_play, createPendingIntent(context, R.id.in_play));
        remoteView.setOnClickPendingIntent(R.id.highlight, createPendingIntent(context, R.id.highlight));
        remoteView.setOnClickPendingIntent(R.id.order, createPendingIntent(context, R.id.order));

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "MelnofenOngoingChannel")
                        .setContent(remoteView)
                        .setSmallIcon(R.drawable.logo_round, 10000)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(createPendingIntent(context, R.id.order));


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Below Android O the channel id passed to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MelnofenOngoingChannel",
                    "Melnofen Default Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 1 differs from the 0 used for push messages, so reposting replaces only this
        // notification and both can be shown together.
        notificationManager.notify(1, builder.build());
    }
}
