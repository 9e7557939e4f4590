/*
 * Receives Firebase push messages and token refreshes. Data messages become a NoticeItem and are
 * shown as a notification that opens MainActivity with the item attached, but only while
 * FirebaseTokenManager reports push enabled. Refreshed tokens are saved under the same preference
 * keys and reported the same way fetchTokenAndReport does it.
 */
package com.melnofen.android.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melnofen.android.model.NoticeItem;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.melnofen.android.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) { // 调过去之前需要判断开关
        // Messages with an empty data map are skipped; any of the four keys that is absent leaves
        // its field null.
        if (remoteMessage.getData().size() > 0 && FirebaseTokenManager.getInstance().isFcmEnabled()) {
            NoticeItem item = new NoticeItem();
            item.title = remoteMessage.getData().get("title");
            item.content = remoteMessage.getData().get("content");
            item.target = remoteMessage.getData().get("target");
            item.param = remoteMessage.getData().get("param");
            showNotification(item);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        PrefsUtil.putString("fireBaseToken", token);
        // Same first-seen rule as FirebaseTokenManager: the time is set only if none was stored,
        // so a refresh never moves it.
        long lastTime = PrefsUtil.getLong2("fileBaseTokenTime", 0);
        if(lastTime <= 0) {
            PrefsUtil.putLong("fileBaseTokenTime", System.currentTimeMillis());
        }
        reportToken(token);
    }

    private void showNotification(NoticeItem item) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify", item);
        // Fixed request code 1 with FLAG_UPDATE_CURRENT means every message reuses one
        // PendingIntent whose extras are replaced by the newest item; FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notify_view);
        remoteView.setTextViewText(R.id.title, item.content);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "MelnofenMatchChannel")
                        .setContent(remoteView)
                        .setSmallIcon(R.drawable.logo_round, 10000)
                        .setContentTitle(item.title)
                        .setTicker(item.target)
                        .setContentText(item.content)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; re-creating an existing channel leaves the user's
        // settings for it unchanged, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MelnofenMatchChannel",
                    "Melnofen Default Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0 means a new message replaces the one still shown instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void reportToken(String token) {
        FirebaseTokenManager.getInstance().reportToken(token);
    }
}
