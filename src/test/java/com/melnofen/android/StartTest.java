package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.flash.FlashActivity;
import com.melnofen.android.ui.activity.flash.WelComeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A1: the Application hands over to MyApp; the launcher opens the splash, and the first run the welcome pages. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensSplashThenWelcomePages() {
        assertTrue(MyApp.appInstance != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), splash.getComponent().getClassName());

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, splash).setup().get();
        Intent welcome = shadowOf(flash).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
    }
}
