// Stand-in for PictureSelector (PictureSelectionModel): picks with the system picker or camera, then copies and crops.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class PictureSelectionModel {
    private static final String FRAGMENT_TAG = "PictureSelector";

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private ImageEngine imageEngine;
    private boolean enableCrop;
    private int cropWidth;
    private int cropHeight;
    private int cutOutQuality = 90;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        this.cutOutQuality = quality;
        return this;
    }

    /** The system picker draws its own screens, so the look settings below change nothing. */
    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel setCircleDimmedColor(int color) {
        return this;
    }

    public PictureSelectionModel setCircleDimmedBorderColor(int color) {
        return this;
    }

    public PictureSelectionModel setCircleStrokeWidth(int width) {
        return this;
    }

    /** The system picker returns one picture, which is single selection (mode 1). */
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean mask) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCamera) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.TYPE_IMAGE) {
                intent.setType("image/*");
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
        }
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.start(intent, this, listener);
    }

    /** Turns the picker's answer into a LocalMedia, or null when no picture came back. */
    LocalMedia toLocalMedia(Intent data) throws IOException {
        if (data == null) {
            return null;
        }
        File dir = new File(activity.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long stamp = System.currentTimeMillis();
        File original = new File(dir, "IMG_" + stamp + ".jpg");
        Bitmap thumbnail = data.getParcelableExtra("data");
        if (thumbnail != null) {
            write(thumbnail, original, 100);
        } else if (data.getData() != null) {
            copy(data.getData(), original);
        } else {
            return null;
        }
        String cutPath = null;
        if (enableCrop) {
            Bitmap source = BitmapFactory.decodeFile(original.getAbsolutePath());
            if (source == null) {
                throw new IOException("not a picture: " + original);
            }
            File cropped = new File(dir, "CUT_" + stamp + ".jpg");
            write(centerCrop(source), cropped, cutOutQuality);
            cutPath = cropped.getAbsolutePath();
        }
        return new LocalMedia(original.getAbsolutePath(), cutPath);
    }

    private Bitmap centerCrop(Bitmap source) {
        int width = cropWidth > 0 ? cropWidth : Math.min(source.getWidth(), source.getHeight());
        int height = cropHeight > 0 ? cropHeight : width;
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    private void copy(Uri uri, File target) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void write(Bitmap bitmap, File target, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + target);
            }
        }
    }

    /** Headless fragment that starts the picker and hands its answer back to the listener. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 909;
        private PictureSelectionModel model;
        private OnResultCallbackListener<LocalMedia> listener;

        void start(Intent intent, PictureSelectionModel model, OnResultCallbackListener<LocalMedia> listener) {
            this.model = model;
            this.listener = listener;
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            OnResultCallbackListener<LocalMedia> callback = listener;
            listener = null;
            LocalMedia media = null;
            if (resultCode == Activity.RESULT_OK) {
                try {
                    media = model.toLocalMedia(data);
                } catch (IOException e) {
                    media = null;
                }
            }
            if (media == null) {
                callback.onCancel();
            } else {
                callback.onResult(Collections.singletonList(media));
            }
        }
    }
}
