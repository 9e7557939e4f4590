package com.melnofen.android.recevier;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melnofen.android.service.DownLoadService;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.FileUtils;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //the app has been replaced by a newly installed version (API 26+ delivers only MY_PACKAGE_REPLACED to the manifest)
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction()) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                && intent.getData().getEncodedSchemeSpecificPart().equals("com.melnofen.android")) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(intent.getIntExtra("notificationId", DownLoadService.NOTIFICATION_ID));
            Intent startAppIntent = new Intent(context, MainActivity.class);
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startAppIntent);
            //清除压缩包
            try {
                File directory = new File(FileUtils.getStorageDirectory("apkDownload"));
                if (directory.exists()&&directory.isDirectory()){
                    File[] files=directory.listFiles();
                    for (File file : files){
                        if (file.getName().contains("Melnofen")){
                            file.delete();
                        }
                    }
                }
            }catch (Exception e){
                Log.e("TAG", "onReceive FGui ACTION_PACKAGE_REPLACED error:", e);
            }
        }
    }
}
