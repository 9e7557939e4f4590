package com.melnofen.android.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Saves the picture an ImageView shows (the deposit QR code) to the phone's gallery.
 */
public class PhotoSaver {

    public static void savePhoto(Context context, ImageView imageView) {
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "qr_" + System.currentTimeMillis(), null);
        Toast.makeText(context, uri != null ? "Saved to gallery" : "Save failed", Toast.LENGTH_SHORT).show();
    }
}
