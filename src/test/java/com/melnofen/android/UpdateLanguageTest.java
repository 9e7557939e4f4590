package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.service.DownLoadService;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.FileUtils;
import com.melnofen.server.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The ongoing notification's shortcuts, the app update flow, the language switch. */
public class UpdateLanguageTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** Taps a view of the ongoing notification (its RemoteViews laid out as the status bar does); returns the intent sent. */
    private Intent tap(View bar, int id) {
        bar.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = RoutingTest.startMain(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    @Test
    public void ongoingNotificationShortcutsOpenTheirScreens() {
        Notification ongoing = shadowOf(notifications()).getNotification(1);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View bar = ongoing.contentView.apply(app, new FrameLayout(app));
        String[] expected = {"melnofen://home_results", "melnofen://home_football_upcoming", "melnofen://live", "melnofen://betslip"};
        int[] ids = {R.id.highlight, R.id.notify, R.id.in_play, R.id.order};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = tap(bar, ids[i]);
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i], String.valueOf(intent.getData()));
        }
        assertNull(tap(bar, R.id.icon).getData());

        // Each link routes from MainActivity: results page, football list, live tab, bet slip.
        MainActivity main = open(tap(bar, R.id.highlight));
        assertEquals("/resultSearch.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main = open(tap(bar, R.id.in_play));
        assertTrue(RoutingTest.shows(main, 1));
        // The running app (singleTask) gets the upcoming-football link as a new intent: back to the home tab.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menu_index", 1)).setup();
        assertTrue(RoutingTest.shows(running.get(), 1));
        running.newIntent(tap(bar, R.id.notify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(RoutingTest.shows(running.get(), 0));
        main = open(tap(bar, R.id.order));
        assertEquals(".ui.activity.BetSlipActivity", RoutingTest.next(main));
    }

    /** Whether the system installer was asked to open a package file. */
    private static boolean installerOpened(ShadowApplication shadowApp) {
        for (Intent i; (i = shadowApp.getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) return true;
        }
        return false;
    }

    @Test
    public void updateDownloadsWithProgressInstallsAndCleansUpAfterReplace() {
        RoutingTest.logIn("254712345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menu_index", 2)).setup().get();
        View me = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        Server.state().data.put("latestVersion", "1.2");
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        me.findViewById(R.id.setting).performClick();
        shadowApp.getLatestPopupWindow().getContentView().findViewById(R.id.option_join_us).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View later = ShadowDialog.getLatestDialog().findViewById(R.id.left_button);
        assertEquals(app.getString(R.string.dialog_cancel) + " | " + app.getString(R.string.dialog_confirm), StartTest.shownTexts((View) later.getParent(), new StringBuilder()).toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        Intent download = shadowApp.getNextStartedService();
        while (download.getComponent() == null || !DownLoadService.class.getName().equals(download.getComponent().getClassName())) download = shadowApp.getNextStartedService();

        // The service downloads the package the server names, its notification ends on "tap to install", the installer opens.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        File apk = new File(FileUtils.getStorageDirectory("apkDownload"), "Melnofen_1.2.apk");
        waitUntil(() -> installerOpened(shadowApp));
        assertTrue(apk.length() > 0);
        assertEquals("Download complete, tap to install",
                shadowOf(shadowOf(notifications()).getNotification(2)).getContentText().toString());

        // Tapping the notification opens the installer again (NotificationClickReceiver).
        Notification done = shadowOf(notifications()).getNotification(2);
        try {
            done.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(installerOpened(shadowApp));

        // The new version replaced the app: the notification goes, the app starts, the package file is deleted.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(2));
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertFalse(apk.exists());
    }

    private static String language(android.content.Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** The Me tab's language switch, scrolled to. */
    private static CompoundButton languageSwitch(MainActivity main) {
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_view)).scrollToPosition(2);
        waitUntil(() -> main.findViewById(R.id.me_language_switch) != null);
        return main.findViewById(R.id.me_language_switch);
    }

    @Test
    public void languageSwitchSavesSwahiliAppliesItAndLocalizesServerTexts() {
        RoutingTest.logIn("254712345678");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menu_index", 2)).setup();
        MainActivity main = screen.get();
        CompoundButton toggle = languageSwitch(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_language_row).getVisibility()); // offered in Kenya
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals(1, LanguageManager.getInstance().getSavedLanguage());
        // The open screen is recreated in Swahili.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get() != main);
        assertEquals("sw", language(screen.get()));

        // With Swahili and a language list stored, a reply's info is the list's text for its result code.
        String reply = "{\"result\":1004,\"info\":\"Wrong password\",\"data\":\"\"}";
        assertEquals("Wrong password", ApiResponse.parser(reply, String.class).info);
        CountryManager.saveLangList("{\"error_code\":{\"1004\":\"Nenosiri si sahihi\"}}");
        assertEquals("Nenosiri si sahihi", ApiResponse.parser(reply, String.class).info);

        // Back to English from the recreated screen's own switch, which shows Swahili on.
        toggle = languageSwitch(screen.get());
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(0, LanguageManager.getInstance().getSavedLanguage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", language(screen.get()));
        assertEquals("Wrong password", ApiResponse.parser(reply, String.class).info);
    }
}
