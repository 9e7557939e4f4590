/*
 * Shows the splash screen and decides where launch goes next. First, a launch URI that
 * DeepLinkHandler accepts closes the screen straight away. Next, if the "is_flash" preference is
 * still false, WelComeActivity opens and this screen closes. Otherwise the cached launch image,
 * when there is one, replaces the default logo. A 4-second countdown then closes the screen, key
 * presses are swallowed meanwhile, and onDestroy cancels the timer.
 */
package com.melnofen.android.ui.activity.flash;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melnofen.android.R;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.PrefsUtil;

/*
*
* 闪屏页面，启动页面
*
* */
public class FlashActivity extends FragmentActivity {

    private Uri launchUri;
    private ImageView flashImage;
    private ImageView bottomImage;


    /**
     * Runs 4000 ms in 100 ms ticks; onTick does nothing, so the only effect is closing the screen
     * when time runs out.
     */
    private CountdownTimer countDownTimer = new CountdownTimer(4000L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            finish();
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for the chosen locale before the activity uses it, then applies
        // the locale to the unwrapped context as well.
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        flashImage = findViewById(R.id.flash_logo);
        bottomImage = findViewById(R.id.bottomImg);

        launchUri = getIntent().getData();
        // The null check short-circuits, so routing is tried only for a real URI; when it reports
        // the link as handled, the splash ends here and the timer never starts.
        if (launchUri != null && DeepLinkHandler.routeMainUri(this, launchUri)) {
            finish();
            return;
        }

        // WelComeActivity sets "is_flash" to true when its start button is tapped, so the welcome
        // pages show only until then.
        boolean welcomeDone = PrefsUtil.getBoolean2("is_flash", false);

        if (welcomeDone){
            Drawable launchImage = DataCache.getLaunchImage();
            // With no cached image, the layout keeps its default logo and bottom image.
            if (launchImage!=null){
                flashImage.setImageDrawable(launchImage);
                flashImage.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.GONE);
            }
        }else {
            Intent welComeIntent = new Intent(FlashActivity.this, WelComeActivity.class);
            startActivity(welComeIntent);
            // finish() does not leave onCreate, so the countdown below still starts here;
            // onDestroy cancels it.
            finish();
        }

        countDownTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true for every key consumes Back as well, so the user cannot leave before the
        // countdown ends.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from firing after destruction; the null assignment makes a
        // repeated call skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消
            countDownTimer = null;
        }

    }
}
