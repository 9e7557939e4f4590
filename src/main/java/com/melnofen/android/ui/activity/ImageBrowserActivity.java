/*
 * Shows the image file named by the "pic" extra full screen and lets the user copy it into the
 * public DCIM folder. The bitmap is decoded in each onStart and recycled in onDestroy. Saving on
 * Android M and later first asks for write-storage permission and runs only when the callback
 * reports request code 8 with result 1. saveImage copies the original file, not the decoded
 * bitmap, then asks the media scanner to index the copy and reports the outcome in a toast.
 */
package com.melnofen.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.FileUtils;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageBrowserActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    /**
     * bitmap is held so onDestroy can recycle it. imagePath is the source both for display and for
     * saving.
     */
    private ImageView imageView;
    private Bitmap bitmap;
    private String imagePath;
    private View saveButton;
    private LinearLayout closeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar so the image can use the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imagePath = getIntent().getStringExtra("pic");

        setContentView(R.layout.activity_image_browser);

        imageView = findViewById(R.id.imageView);
        saveButton = findViewById(R.id.sendBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 8 ties the callback to this request. Any result other than 1
                    // leaves the image unsaved with no message.
                    PermissionUtils.requestPermissions(ImageBrowserActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionResult(int requestCode, int resultCode, String permission) {
                            if (requestCode == 8) {
                                if (resultCode == 1) {
                                    saveImage();
                                }
                            }
                        }
                    });
                } else {
                    saveImage();
                }

            }
        });
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids recycling a null bitmap or one already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // decodeFile returns null when the file cannot be decoded, leaving the view empty; saving
        // still copies from imagePath.
        bitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void saveImage() {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File albumDir = sdCard.getAbsoluteFile();

        if (!albumDir.exists()) {
            // mkdir creates only the last folder level, so it needs the parent to exist.
            albumDir.mkdir();
        }
        // The millisecond timestamp gives each save a distinct name, so repeated saves never
        // overwrite one another.
        String fileName = "sampleapp_share_image_" + System.currentTimeMillis() + ".jpg";
        final File image = new File(albumDir, fileName);

        FileUtils.copyFile(imagePath, image.getAbsolutePath());

        // The scan broadcast below registers the copy with MediaStore. A missing copy is logged
        // and saving stops.
        if (!image.isFile()) {
            CommonUtils.logError(new FileNotFoundException(image.getAbsolutePath()), 205);
            ToastUtil.showMessage("Save failed!");
            return;
        }

        Uri uri = Uri.fromFile(image);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // The application context sends the broadcast, so it does not depend on this activity
        // staying alive.
        MyApp.appInstance.sendBroadcast(intent);

        ToastUtil.showMessage("Saved Successfully!");
    }
}
