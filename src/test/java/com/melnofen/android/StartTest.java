package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.flash.FlashActivity;
import com.melnofen.android.ui.activity.flash.WelComeActivity;
import com.melnofen.android.uitls.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import co.paystack.android.PaystackSdk;

/** The Application hands over to MyApp; the launcher opens the splash, and the first run the welcome pages. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensSplashThenWelcomePages() {
        assertTrue(MyApp.appInstance != null);
        // MyApp.onCreate ran whole: its ongoing notification and, last, Paystack.
        NotificationManager notifications = (NotificationManager) MyApp.appInstance.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertTrue(PaystackSdk.isSdkInitialized());
        Intent launch = MyApp.appInstance.getPackageManager().getLaunchIntentForPackage(MyApp.appInstance.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), splash.getComponent().getClassName());

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, splash).setup().get();
        Intent welcome = shadowOf(flash).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());

        WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class, welcome).setup().get();
        String shown = shownTexts(first.getWindow().getDecorView(), new StringBuilder()).toString();
        System.out.println("First screen (welcome page 1 of 3): " + shown);
        assertTrue(shown.contains(first.getString(R.string.welcome_title_1)));
        // The last page shows its start text, which starts the app.
        TextView start = first.findViewById(R.id.welcome_fragment_textview);
        assertFalse(start.isShown());
        ((androidx.viewpager.widget.ViewPager) first.findViewById(R.id.welcome_fragment_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isShown() && start.getText().length() > 0);
        assertTrue(shownTexts(first.getWindow().getDecorView(), new StringBuilder()).toString().contains(first.getString(R.string.welcome_title_3)));
        start.performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void welcomeStartSetsFlagThenNextStartShowsHomeTab() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        welcome.findViewById(R.id.startButton).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(PrefsUtil.getBoolean2("is_flash", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNull(shadowOf(flash).getNextStartedActivity());
        assertFalse(flash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(flash.isFinishing());

        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertTrue(main.getFragmentForTab(0).isVisible());
        assertTrue(shownTexts(main.findViewById(R.id.main_drawer_layout), new StringBuilder()).toString().contains("Home | Live | Me"));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The list holds its header rows before the matches come.
        waitUntil(() -> list.getAdapter() != null && ((MatchAdapter2021) list.getAdapter()).getData().stream().anyMatch(m -> m.homeTeamName != null));
        assertTrue("the home match list is shown", list.getHeight() > 0 && list.getGlobalVisibleRect(new Rect()));
        StringBuilder matches = new StringBuilder();
        for (MatchEvent match : ((MatchAdapter2021) list.getAdapter()).getData()) {
            matches.append(match.homeTeamName).append(" v ").append(match.awayTeamName).append("; ");
        }
        System.out.println("Home tab matches: " + matches);
        assertTrue(matches.toString().contains("Arsenal v Chelsea"));
    }

    /** The texts of the views on screen, " | " between them. */
    static StringBuilder shownTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
