/*
 * Drives a share sheet that renders a share image, previews it, and hands a copy of it with a
 * caption to a chosen platform or to the device gallery. One of three show methods picks the mode
 * and prepares a PictureDrawer or a ShareImageBuilder; onStart starts generation, and
 * drawerCallback stores the resulting path and preview bitmap. A tap on a platform button goes
 * through a storage-permission request and a Handler message to prepareShareImage. That method
 * copies the image and routes it by button to WhatsApp, Telegram, Facebook or Twitter, with a
 * caption chosen by shareMode. The constructor's context must be an Activity.
 */
package com.melnofen.android.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.share.ShareHelper;
import com.melnofen.android.ui.activity.ImageBrowserActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.FileUtils;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.picture.PictureDrawer;
import com.melnofen.android.widget.picture.ShareImageBuilder;
import com.melnofen.android.widget.picture.ShareView;
import com.melnofen.android.widget.picture.ViewPicture;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShareDialog extends Dialog {

    // 0: 注单分享, 1: 图片分享, 2: 网页分享
    private int shareMode = 0;
    /**
     * Caption used in mode 1, set by showPictureShare.
     */
    private String shareTitle;
    /**
     * Set only by showTextShare. It holds the bet-slip title, which fills the mode 0 caption, the
     * copy button's text and the booking URL built for copy link.
     */
    private String shareText;
    /**
     * Set only by the image callback, so it stays null until generation reports a path. Sharing
     * or saving before then does nothing; previewing passes null on.
     */
    private String imagePath;
    /**
     * Preview bitmap decoded from the callback's second path; it is recycled in onStop.
     */
    private Bitmap shareBitmap;
    /**
     * Replaced with a new Facebook ShareDialog on every Facebook share.
     */
    private com.facebook.share.widget.ShareDialog shareDialog = null;

    /**
     * Image source for modes 0 and 1; pictureLoader below serves mode 2. onStart starts whichever
     * of the two is non-null, or both if both kinds of show method were called on one dialog.
     */
    private PictureDrawer pictureDrawer;
    private ShareImageBuilder pictureLoader;
    /**
     * The constructor's context cast to Activity. It is used for permission requests, resources,
     * the preview activity and the Facebook dialog.
     */
    private Activity activity;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView previewImage;
    private TextView shareTextView;
    private View closeButton;
    private TextView copyButton;


    private RelativeLayout previewLayout;
    private RelativeLayout saveImageLayout;
    private RelativeLayout pictureLayout;
    private View divider;

    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private LinearLayout thirdOptionLayout;
    private LinearLayout fourthOptionLayout;
    private LinearLayout copyLinkLayout;

    /**
     * 分享图片生成回调
     */
    private PictureDrawer.ShareResultListener drawerCallback = new PictureDrawer.ShareResultListener() {

        // path is the shareable image and imagePath the preview file; an empty path drops the
        // whole result, preview included. The parameter imagePath shadows the field, so the field
        // is reached through ShareDialog.this.
        @Override
        public void onShared(String path, String imagePath) {
            if (!TextUtils.isEmpty(path)) {
                ShareDialog.this.imagePath = path;

                if (!TextUtils.isEmpty(imagePath)) {
                    // 展示预览图
                    ShareDialog.this.shareBitmap = BitmapFactory.decodeFile(imagePath);
                    // decodeFile returns null for a file it cannot decode, which leaves the
                    // preview blank.
                    previewImage.setImageBitmap(shareBitmap);
                }

            }

        }
    };

    /**
     * new Handler() binds to the looper of the thread that builds the dialog. The tap from the
     * permission callback is therefore handled there as a later message, with msg.obj carrying the
     * tapped option view.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View shareOn = (View) msg.obj;
            prepareShareImage(shareOn);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // The four platform buttons all go through the storage permission before sharing;
                // copy link needs none.
                if (v.equals(firstOptionLayout) || v.equals(thirdOptionLayout) || v.equals(fourthOptionLayout) || v.equals(secondOptionLayout)) {
                    saveAfterPermission(v);
                } else if (v.equals(copyLinkLayout)) {
                    // 复制链接
                    String shareurl = ShareHelper.buildBookingUrl(shareText);
                    // Copy link is visible only in mode 0, where shareText is set. The clipboard
                    // gets the booking URL, not the raw text that the copy button copies.
                    if (getContext() != null && getContext().getSystemService(Context.CLIPBOARD_SERVICE) != null) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(shareurl);
                        ToastUtil.showMessage("Copyed Successfully.");
                    }
                }

            } catch (Exception e) {
                // Any failure in either branch is only logged with code 419, and the tap then does
                // nothing visible.
                CommonUtils.logError(e, 419);
            }
        }
    };

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 8 on every SDK level. Only requestCode 8
     * with resultCode 1 goes on, and the tapped view is then posted to imageHandler. Any other
     * result drops the tap without a message.
     */
    private void saveAfterPermission(final View sharePlatFormView) {
        PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, int resultCode, String message) {
                if (requestCode == 8 && resultCode == 1) {
                    Message msg = new Message();
                    msg.obj = sharePlatFormView;
                    imageHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Each platform method picks its caption by shareMode in the same way: mode 0 formats
     * share_word with shareText, mode 1 uses shareTitle and mode 2 uses title_share. Any other
     * mode shares nothing.
     */
    private void shareToFacebook(String path) {
        shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        if (shareMode == 0) {
            // 分享到facebook
            String customSummary = activity.getResources().getString(R.string.share_word, shareText);
            String shareurl = ShareHelper.buildBookingUrl(shareText);
            ShareHelper.shareToFacebook(customSummary, path, shareDialog);
        } else if (shareMode == 1) {
            ShareHelper.shareToFacebook(shareTitle, path, shareDialog);
        } else if (shareMode == 2) {
            String customSummary = activity.getResources().getString(R.string.title_share);
            ShareHelper.shareToFacebook(customSummary, path, shareDialog);
        }
    }

    private void shareViaSecondPlatform(String path) {
        if (shareMode == 0) {
            String customSummary = activity.getResources().getString(R.string.share_word, shareText);
            ShareHelper.shareToTelegram(customSummary, path);
        } else if (shareMode == 1) {
            ShareHelper.shareToTelegram(shareTitle, path);
        } else if (shareMode == 2) {
            String customSummary = activity.getResources().getString(R.string.title_share);
            ShareHelper.shareToTelegram(customSummary, path);
        }
    }

    private void shareViaThirdPlatform(String path) {
        if (shareMode == 0) {
            ShareHelper.shareToTwitter(activity.getResources().getString(R.string.share_word, shareText), path);
        } else if (shareMode == 1) {
            ShareHelper.shareToTwitter(shareTitle, path);
        } else if (shareMode == 2) {
            String customSummary = activity.getResources().getString(R.string.title_share);
            ShareHelper.shareToTwitter(customSummary, path);
        }
    }

    private void shareViaFirstPlatform(String path) {
        if (shareMode == 0) {
            ShareHelper.shareToWhatsApp(activity.getResources().getString(R.string.share_word, shareText), path);
        } else if (shareMode == 1) {
            ShareHelper.shareToWhatsApp(shareTitle, path);
        } else if (shareMode == 2) {
            String customSummary = activity.getResources().getString(R.string.title_share);
            ShareHelper.shareToWhatsApp(customSummary, path);
        }
    }

    /**
     * Routes by the tapped view: btn_other goes to WhatsApp, btn_telegram to Telegram, btn_fb to
     * Facebook and btn_twitter to Twitter. Any other view shares nothing.
     */
    private void shareToOption(View shareOn, String path) {

        if (shareOn.equals(firstOptionLayout)) {
            shareViaFirstPlatform(path);
        } else if (shareOn.equals(thirdOptionLayout)) {
            shareToFacebook(path);
        } else if (shareOn.equals(fourthOptionLayout)) {
            shareViaThirdPlatform(path);
        } else if (shareOn.equals(secondOptionLayout)) {
            shareViaSecondPlatform(path);
        }
    }

    /**
     * 保存图片
     */
    private void saveImageToGallery(String path) {
        // An empty path, as before the image callback has run, saves nothing and shows no toast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // mkdir creates only the DCIM folder itself, not any missing parents.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!folder.exists()) {
            folder.mkdir();
        }

        // The name is timestamped, as in melnofen_share_image_<millis>.jpg. Two saves in the same
        // millisecond get the same name.
        String imageFileName = "melnofen_share_image_" + System.currentTimeMillis() + ".jpg";
        File targetFile = new File(folder, imageFileName);

        // insertImage reads the copy by its path, so the copy must finish first.
        FileUtils.copyFile(path, targetFile.getAbsolutePath());
        String url = null;
        try {
            // A missing file here is logged with code 418, and nothing is reported as saved.
            url = MediaStore.Images.Media.insertImage(MyApp.appInstance.getContentResolver(), targetFile.getAbsolutePath(), imageFileName, null);
        } catch (FileNotFoundException e) {
            CommonUtils.logError(e, 418);
        }
        // The media store keeps its own copy, so the DCIM copy is removed to avoid a second entry.
        targetFile.delete();
        // insertImage also returns null when it fails, and that case likewise ends here without a
        // scan.
        if (url == null) {
            return;
        }
        // The scan broadcast lets the gallery drop any entry for the removed DCIM copy.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // 把文件插入到系统图库
        //需要搜索图片的路径和文件名
        Uri uri = Uri.fromFile(targetFile);
        mediaScanIntent.setData(uri);
        MyApp.appInstance.sendBroadcast(mediaScanIntent);

        ToastUtil.showMessage("Saved Successfully!");

    }

    /**
     * From Android M (API 23), storage access is a runtime permission, so it is requested first
     * and only result code 1 for request 8 leads to a save. Older versions grant it at install and
     * save at once.
     */
    private void saveImageWithPermission(final String downloadImagePath) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, int resultCode, String message) {
                    if (requestCode == 8 && resultCode == 1) {
                        saveImageToGallery(downloadImagePath);
                    }
                }
            });
        } else {
            saveImageToGallery(downloadImagePath);
        }


    }

    /**
     * 执行分享操作
     */
    private void prepareShareImage(View shareOn) {
        // The shareImages folder is created even when there is no image yet and the method
        // returns.
        File folder = new File(FileUtils.getStorageDirectory("shareImages")).getAbsoluteFile();
        if (!folder.exists()) {
            folder.mkdir();
        }

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // Each share copies the generated image to a new timestamped file in that folder and hands
        // the copy, not imagePath itself, to the platform.
        String imageFileName = folder.getAbsolutePath() + "/melnofen_share_image_" + System.currentTimeMillis() + ".jpg";
        FileUtils.copyFile(imagePath, imageFileName);
        shareToOption(shareOn, imageFileName);
    }


    public ShareDialog(@NonNull Context context) {
        super(context, R.style.dialog_default_style);
        // The Facebook SDK is initialised with the application context before shareToFacebook
        // builds any Facebook ShareDialog.
        com.facebook.FacebookSdk.sdkInitialize(context.getApplicationContext());

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        setContentView(R.layout.dialog_share);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        previewImage = findViewById(R.id.preview);
        shareTextView = findViewById(R.id.share_text);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        copyButton = findViewById(R.id.btn_copy);
        // Copies shareText as it stands. The button is hidden in modes 1 and 2, where shareText is
        // not set, and any failure is logged with code 417.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (getContext() != null && getContext().getSystemService(Context.CLIPBOARD_SERVICE) != null) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(shareText);
                        ToastUtil.showMessage("Copyed Successfully.");
                    }
                } catch (Exception e) {
                    CommonUtils.logError(e, 417);
                }
            }
        });

        previewLayout = findViewById(R.id.preview_layout);
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览图片
                Intent targetActivity = new Intent(activity, ImageBrowserActivity.class);
                targetActivity.putExtra("pic", ShareDialog.this.imagePath);
                activity.startActivity(targetActivity);
            }
        });

        saveImageLayout = findViewById(R.id.save_image_layout);
        saveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes imagePath as read at tap time, so it saves whatever path the callback
                // last reported.
                saveImageWithPermission(imagePath);
            }
        });

        pictureLayout = findViewById(R.id.picture_layout);
        divider = findViewById(R.id.divider);

        firstOptionLayout = findViewById(R.id.btn_other);

        secondOptionLayout = findViewById(R.id.btn_telegram);

        thirdOptionLayout = findViewById(R.id.btn_fb);
        fourthOptionLayout = findViewById(R.id.btn_twitter);

        copyLinkLayout = findViewById(R.id.btn_copy_link);

        firstOptionLayout.setOnClickListener(clickListener);
        secondOptionLayout.setOnClickListener(clickListener);
        thirdOptionLayout.setOnClickListener(clickListener);
        fourthOptionLayout.setOnClickListener(clickListener);
        copyLinkLayout.setOnClickListener(clickListener);

        // Only outside touches are ignored; the back key and close_btn still end the dialog.
        setCanceledOnTouchOutside(false);

        // Full screen width with BOTTOM gravity makes the dialog a sheet across the bottom edge of
        // the screen.
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    /**
     * 显示注单图片分享
     *
     * @param tickets
     * @param title
     */
    public void showTextShare(ArrayList<BetSlipItem> tickets, String title) {
        // Call this before show(), because image generation starts in onStart and a drawer set
        // later only runs on the next start. Mode 0 renders title and tickets through a ShareView,
        // and title becomes shareText for the caption, the copy button and copy link.
        shareMode = 0;

        ShareView shareView = new ShareView(activity);
        shareView.setData(title, tickets);
        pictureDrawer = new PictureDrawer(activity, drawerCallback, shareView);

        this.shareText = title;
        shareTextView.setText(title);
    }

    /**
     * 显示图片注单分享
     *
     * @param shareView
     * @param title
     */
    public void showPictureShare(ViewPicture shareView, String title) {
        // Mode 1 hides the title, the text and both copy controls, since no shareText is set. The
        // given view is rendered as the image, and title becomes the caption.
        shareMode = 1;

        titleView.setVisibility(View.GONE);
        shareTextView.setVisibility(View.INVISIBLE);
        copyButton.setVisibility(View.GONE);

        subtitleView.setVisibility(View.VISIBLE);

        copyLinkLayout.setVisibility(View.GONE);

        shareTitle = title;

        pictureDrawer = new PictureDrawer(activity, drawerCallback, shareView);

    }

    /**
     * 显示网页截图分享
     */
    public void showWebShare(String targetUrl) {
        // Mode 2 also hides the divider and the picture layout. ShareImageBuilder is given
        // targetUrl and reports through the same drawerCallback as the drawers.
        shareMode = 2;

        titleView.setVisibility(View.GONE);
        shareTextView.setVisibility(View.INVISIBLE);
        copyButton.setVisibility(View.GONE);

        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText("Share");
        copyLinkLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        pictureLayout.setVisibility(View.GONE);


        pictureLoader = new ShareImageBuilder(getContext(), targetUrl);
        pictureLoader.setCallback(drawerCallback);
    }


    @Override
    protected void onStart() {
        // Runs on each start, so showing the dialog again regenerates the image. The callback then
        // refreshes imagePath and the preview that onStop recycled.
        super.onStart();

        if (pictureDrawer != null) {
            pictureDrawer.shareImage();
        }

        if (pictureLoader != null) {
            pictureLoader.share();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Frees the preview pixels. previewImage is cleared first and gets a new bitmap when
            // the callback reports one after the next start.
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                previewImage.setImageBitmap(null);
                shareBitmap.recycle();
            }
        } catch (Exception e) {
            //  do nothing
        }
    }
}
