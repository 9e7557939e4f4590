package com.melnofen.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server, started fresh for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start(Server.configuredPort());
    }

    @AfterClass
    public static void stopServer() {
        Server.stop();
    }

    /** Android creates the manifest's content providers when the app starts: Facebook's SDK starts in its own. */
    @Before
    public void startFacebookSdk() {
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.melnofen.android.FacebookInitProvider");
    }

    /**
     * Lets the earlier test's server calls land before this test starts, then drops the replies they cached (the home
     * list shows a cached list first and replaces it when the server answers).
     */
    @Before
    public void settleEarlierTests() {
        for (long end = System.currentTimeMillis() + 10_000; !answered() && System.currentTimeMillis() < end; ) step();
        DataCache.clearCache();
    }

    /** Whether every call the app has made through its API client (MelnofenApi) has been answered. */
    protected static boolean answered() {
        try {
            java.lang.reflect.Field f = MelnofenApi.class.getDeclaredField("client");
            f.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) f.get(null);
            return client == null || client.dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for 20 ms of its clock and lets 20 ms of wall clock pass. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: the app's server calls finish on other threads. The looper's clock
     * keeps pace with the wall clock, so the app's delayed steps (a handler's postDelayed) run as on a phone.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            step();
            synchronized (Server.state()) { // a server call's changes are seen whole, never half made
                if (condition.getAsBoolean()) return;
            }
        }
        fail("timed out");
    }

    /** Logs the seeded Kenya user in the way LoginActivity stores a user, and returns the server's record of it. */
    protected static JSONObject login() {
        return login(Server.state().userByMobile("254712345678"));
    }

    /** Logs a seeded user in the way LoginActivity stores a user. */
    protected static JSONObject login(JSONObject u) {
        State s = Server.state();
        String token = s.login(u);
        UserUtils.setSecretKey(u.getString("secretKey"));
        UserUtils.login(JSON.toJSONString(s.userInfo(u, token)));
        return u;
    }

    /** Opens a page path from a screen the way the Me tab and the drawer do; returns the screen started. */
    protected static <T extends android.app.Activity> T open(String path, Class<T> type) {
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.melnofen.android.webview.WebNavigator.openPageByPath(from, path);
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the home tab's sport-strip entry of this name (a menu entry of the server's), once the strip is built. */
    protected static void tapStrip(com.melnofen.android.ui.activity.MainActivity main, String name) {
        Object home = main.getFragmentForTab(0);
        waitUntil(() -> AppTest.<Boolean>field(home, "initialized") && !AppTest.<java.util.List<?>>field(home, "sportMenus").isEmpty());
        for (com.melnofen.android.widget.SportMenu entry : AppTest.<java.util.List<com.melnofen.android.widget.SportMenu>>field(home, "sportMenus")) {
            if (name.equals(entry.getMenuName())) {
                entry.performClick();
                return;
            }
        }
        fail("no strip entry " + name);
    }

    /** The first view of the class in the tree. */
    protected static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Reads a private field of the app's object (declared in its class or a superclass). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (ReflectiveOperationException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }
}
