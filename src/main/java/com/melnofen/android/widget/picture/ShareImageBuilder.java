/*
 * Builds a share image by drawing a fixed mipmap background with the given text on top. It then
 * writes the image as JPEG under the app's files directory, compresses it with Luban and passes
 * the compressed file's path to a ShareResultListener. share runs the render, save and compress
 * steps on a new thread and delivers the result on the Android main thread. Any failure ends the
 * stream with an error that the observer ignores, so the callback is simply not called.
 */
package com.melnofen.android.widget.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShareImageBuilder {
    /**
     * Base names without an extension: BitmapSaver adds ".jpeg" to originShareName, and
     * compressShareName is the name the Luban rename listener returns.
     */
    private final String originShareName = "origin_share";
    private final String compressShareName = "compress_share";
    private final String compressScaleShareName = "compress_scale_share";

    private String text;
    private Context context;
    private PictureDrawer.ShareResultListener callback = null;
    private Paint bitmapPaint = null;
    private Paint textPaint = null;
    private String shareDir = null;
    private Paint.FontMetrics fontMetrics;
    private float textX;
    private float textY;

    public ShareImageBuilder(Context context, String text) {
        this.context = context;
        this.text = text;

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFE60F"));
        textPaint.setTextSize(CommonUtils.spToPx(MyApp.appInstance, 17));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Top-left corner of the text box in pixels, 106 dp across and 52 dp down from the
        // bitmap's top-left corner.
        textX = CommonUtils.dpToPx(MyApp.appInstance, 106);
        textY = CommonUtils.dpToPx(MyApp.appInstance, 52);

        // Ends with "/" because BitmapSaver appends the file name by plain concatenation.
        shareDir = MyApp.appInstance.getFilesDir().getAbsolutePath() + "/images/share/";
    }

    public Bitmap renderShareBitmap() {
        Bitmap background =
                BitmapFactory.decodeResource(MyApp.appInstance.getResources(), R.mipmap.player);

        // create a mutable bitmap
        Bitmap shareBitmap =
                Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                        Bitmap.Config.ARGB_8888);
        // get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawBitmap(background, 0, 0, bitmapPaint);

        fontMetrics = textPaint.getFontMetrics();
        // top is negative above the baseline, so with top = -20 the baseline goes to textY + 20
        // and the tallest glyphs start at textY.
        float fontHeight = 0 - fontMetrics.top;
        // The text is drawn on one line, with no wrapping or fitting to the bitmap width.
        canvas.drawText(text, textX, textY + fontHeight, textPaint);

        canvas.save();
        canvas.restore();

        return shareBitmap;
    }

    public void setCallback(PictureDrawer.ShareResultListener callback) {
        this.callback = callback;
    }

    /**
     * Nothing runs until the subscribe call at the end. Each call starts a new thread and
     * overwrites the same files in shareDir.
     */
    public void share() {
        Observable<String[]> observable = Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> emitter) throws IOException {
                Bitmap bitmap = renderShareBitmap();
                if (bitmap == null) {
                    emitter.onError(new Throwable("error"));
                    return;
                }

                String path = BitmapSaver.saveBitmap(shareDir, originShareName, bitmap);

                if (TextUtils.isEmpty(path)) {
                    emitter.onError(new Throwable("error"));
                    return;
                }

                // Luban.get compresses synchronously on this worker thread and writes the output
                // to shareDir under the name the rename listener returns.
                List<File> fileList = Luban.with(context).load(path).setTargetDir(shareDir)
                        .setRenameListener(new top.zibin.luban.OnRenameListener() {
                            @Override
                            public String rename(String filePath) {
                                return compressShareName;
                            }
                        }).get();

                if (fileList.size() == 0) {
                    emitter.onError(new Throwable("error"));
                    return;
                }

                // The second slot is null, and the observer passes both slots to onShared
                // unchanged.
                emitter.onNext(new String[] {fileList.get(0).getAbsolutePath(), null});

                // The bitmap is recycled only on the success path, after its file has been written
                // and compressed.
                bitmap.recycle();

                emitter.onComplete();
            }
        });
        Observer resObserver = new Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                if (object instanceof String[]) {
                    String[] paths = (String[]) object;
                    if (callback != null) {
                        callback.onShared(paths[0], paths[1]);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };

        // subscribeOn moves the subscribe body off the caller's thread; observeOn makes onNext,
        // and so the callback, run on the main thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(resObserver);
    }
}
