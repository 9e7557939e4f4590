/*
 * Turns a ViewPicture into image files without blocking the calling thread. shareImage populates
 * the picture, then on a new thread renders it to a screen-wide bitmap and saves it under the app
 * files share folder. It compresses that file with the Luban library and crops the result to at
 * most screen width on each side. Both the compressed and cropped paths reach the
 * ShareResultListener on the main thread. A failed step ends the stream with an error, and the
 * listener is then not called.
 */
package com.melnofen.android.widget.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.melnofen.android.MyApp;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CommonUtils;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PictureDrawer extends LinearLayout {
    // 原始截图生成的本地文件名
    private final String originFileName = "origin_share";
    // 原始截图压缩后生成的本地文件名
    private final String compressFileName = "compress_share";
    // 裁剪到屏幕尺寸的压缩文件本地名称
    private final String compressScaleFileName = "compress_scale_share";
    // 保存文件的存储目录
    private String shareDir;

    /**
     * Laid out and measured by hand in renderBitmap rather than by a window.
     */
    private ViewPicture picture;

    /**
     * Cast from the constructor's context, so passing a context that is not an Activity throws
     * ClassCastException.
     */
    private Activity activity;

    /**
     * Pixel width of the default display. It sets the bitmap width and the crop limit in
     * compressImage.
     */
    private int screenWidth;

    public PictureDrawer(Context context, ShareResultListener listener, ViewPicture picture) {
        super(context);
        this.picture = picture;
        this.activity = (Activity) context;
        this.listener = listener;

        // The same directory receives the original, the Luban output and the cropped file.
        shareDir = MyApp.appInstance.getFilesDir().getAbsolutePath() + "/images/share/";

        WindowManager windowManager = (WindowManager) MyApp.appInstance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Its null initializer runs before the constructor body, even though it is written after the
     * constructor, so the listener assigned there is kept.
     */
    private ShareResultListener listener = null;

    /**
     * 绘制图片
     */
    private Bitmap renderBitmap() {
        // The bitmap height is the sum of the children's measured heights, not the picture's own
        // height. For example, children of 300 and 500 px give an 800 px-tall bitmap.
        int measuredHeight = 0;

        // 计算实际高度
        measureAndLayout(picture);
        // The first layout pass runs after populate has filled the content. Each child is then
        // measured with an unspecified spec, which gives its own preferred height.
        for (int i = 0; i < picture.getChildCount(); i++) {
            View childView = picture.getChildAt(i);
            childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            measuredHeight = measuredHeight + childView.getMeasuredHeight();
        }

        picture.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // RGB_565 has no alpha channel, so the fill below shows wherever the view draws nothing. A
        // total height of 0, such as a picture with no children, makes createBitmap throw, and
        // that ends the stream as an error.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#F2F3F5"));
        // The picture is laid out again after the unspecified measure above, which restores a
        // screen-width layout before drawing.
        measureAndLayout(picture);
        picture.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * The width is exact at screen width, while the height may grow past the screen. The final
     * layout uses the measured size.
     */
    private void measureAndLayout(View view) {
        int measuredWidth = AppUtils.getScreenWidth();
        int measuredHeight = AppUtils.getScreenHeight();

        view.layout(0, 0, measuredWidth, measuredHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
        // 高度不受屏幕限制
        int heightSpec = View.MeasureSpec.makeMeasureSpec(536870911,
                View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        // 这个方法是重新设置视图的大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Crops without rescaling, keeping the top-left region at most screenWidth wide and
     * screenWidth tall. With screenWidth 1080, a 1080×2400 image becomes 1080×1080 and a 720×500
     * image stays 720×500.
     */
    private String compressImage(String filePath) {
        // A file that cannot be decoded yields null here. The NullPointerException from getHeight
        // is thrown outside the try, so it reaches the Observable as an error.
        Bitmap originBmp = BitmapFactory.decodeFile(filePath);
        int height = originBmp.getHeight();
        int width = originBmp.getWidth();
        if (height > screenWidth) {
            height = screenWidth;
        }

       try {
            // When the crop covers the whole image, Bitmap.createBitmap may return the source
            // itself. That is why scaledBmp is checked with isRecycled before it is recycled.
            Bitmap scaledBmp = Bitmap.createBitmap(originBmp, 0, 0, width >= screenWidth ? screenWidth : width, height);
            String scaledPath = BitmapSaver.saveBitmap(shareDir, compressScaleFileName, scaledBmp);
            if (!originBmp.isRecycled()) {
                originBmp.recycle();
            }

            if (scaledBmp != null && !scaledBmp.isRecycled()) {
                scaledBmp.recycle();
            }

            return scaledPath;
        } catch (Exception e) {
            // Any failure in cropping or saving is logged and becomes a null return, which
            // shareImage turns into an error.
            CommonUtils.logError(e, 420);
        }

        return null;
    }

    public void shareImage() {
        // populate runs on the calling thread; the rendering and file work then run on the new
        // thread.
        picture.populate();
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws IOException {

                //1. 从视图绘制图片

                Bitmap bitmap = renderBitmap();
                if (bitmap == null) {
                    emitter.onError(new Throwable("error"));
                    return;
                }

                //2. 保存到本地文件
                String originFilePath = BitmapSaver.saveBitmap(shareDir, originFileName, bitmap);
                if (TextUtils.isEmpty(originFilePath)) {
                    emitter.onError(new Throwable("error"));
                    return;
                }
                //3. 压缩图片

                List<File> files = Luban.with(getContext()).load(originFilePath).setTargetDir(shareDir).setRenameListener(new top.zibin.luban.OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return compressFileName;
                    }
                }).get();
                // Only one path was loaded, so only the first result is used.
                if (files.size() == 0) {
                    emitter.onError(new Throwable("error"));
                    return;
                }
                //4. 剪切
                String scaledFilePath = compressImage(files.get(0).getAbsolutePath());
                if (TextUtils.isEmpty(scaledFilePath)) {
                    emitter.onError(new Throwable("error"));
                    return;
                }

                // The compressed full image comes first and the cropped copy second, matching the
                // listener's argument order.
                emitter.onNext(new String[]{files.get(0).getAbsolutePath(), scaledFilePath});
                emitter.onComplete();
            }
        });
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                // The raw Observer receives Object, so the result is type-checked before the cast.
                if (result instanceof String[]) {
                    String[] filePaths = (String[]) result;
                    if (listener != null) {
                        listener.onShared(filePaths[0], filePaths[1]);
                    }
                }
            }

            // Errors from every step end here with no callback, so the listener hears only about
            // success.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Each call starts its own new thread, and the result is delivered on the Android main
        // thread.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The first path is Luban's compressed file and the second is the cropped copy of it.
     */
    public interface ShareResultListener {
        void onShared(String originFileName, String compressFileName);
    }

}
