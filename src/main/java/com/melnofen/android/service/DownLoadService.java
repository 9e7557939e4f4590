package com.melnofen.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melnofen.android.R;
import com.melnofen.android.model.AppConfig;
import com.melnofen.android.recevier.NotificationClickReceiver;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new app version named by the update check ("check_update", an AppConfig) into
 * the apkDownload folder, showing its progress in a notification. When done it opens the
 * installer; tapping the notification (NotificationClickReceiver) opens it again.
 */
public class DownLoadService extends Service {
    private static final String CHANNEL_ID = "MelnofenDownloadChannel";
    /** The download notification; DownloadReceiver cancels it once the new version is installed. */
    public static final int NOTIFICATION_ID = 2;

    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConfig appConfig = intent == null ? null : (AppConfig) intent.getSerializableExtra("check_update");
        if (appConfig == null || appConfig.getNewVersionDownloadUrl() == null || downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        final String url = appConfig.getNewVersionDownloadUrl();
        final File file = new File(FileUtils.getStorageDirectory("apkDownload"), "Melnofen_" + appConfig.getNewVersion() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File file) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Melnofen Update", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_round)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFICATION_ID, builder.build());
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new java.io.IOException("download failed: " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int shown = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown) {
                        shown = percent;
                        manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, false).build());
                    }
                }
            }
            Intent click = new Intent(this, NotificationClickReceiver.class);
            click.putExtra("app_path", file.getAbsolutePath());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false)
                    .setContentText("Download complete, tap to install")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build());
            AppUtils.install(file.getAbsolutePath());
        } catch (Exception e) {
            Log.e("DownLoadService", "update download failed", e);
            manager.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false)
                    .setContentText("Download failed").build());
        } finally {
            downloading = false;
            stopSelf();
        }
    }
}
