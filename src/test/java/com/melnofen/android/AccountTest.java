package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.service.DownLoadService;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.NGKycDialogActivity;
import com.melnofen.android.ui.activity.login.AddMobileActivity;
import com.melnofen.android.ui.activity.login.AuthorizeLoginActivity;
import com.melnofen.android.ui.activity.login.FindAccountForMobileActivity;
import com.melnofen.android.ui.activity.login.FindAccountForPasswordActivity;
import com.melnofen.android.ui.activity.login.FindAccountForSendSmsActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.ui.activity.login.ResetPasswordActivity;
import com.melnofen.android.ui.activity.login.UpLinkSmsActivity;
import com.melnofen.android.ui.activity.login.VerifyMobileActivity;
import com.melnofen.android.ui.activity.me.ChangeRegionActivity;
import com.melnofen.android.ui.activity.me.GeneralActivity;
import com.melnofen.android.ui.activity.me.UserInfoActivity;
import com.melnofen.android.uitls.BonusConfig;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.AccountApi;
import com.melnofen.server.Server;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;

/** Log in, register, recover a password, Facebook and sibling-app login, the Me tab and settings. */
public class AccountTest extends AppTest {

    /** Screens of earlier tests stay subscribed to the app's event bus: each test starts with a bus of its own. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        View view = v.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** Logs in through the login screen, then opens the Me tab of MainActivity; returns the tab's view. */
    private static View meTab(String phone, String password) {
        LoginActivity a = login(phone, password);
        waitUntil(a::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menu_index", 2)).setup().get();
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
    }

    /** Opens a picker of the KYC form and picks one entry of its list. */
    private static void pick(Activity a, int field, int position) {
        a.findViewById(field).performClick();
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        ((ListView) v).performItemClick(null, position, position);
    }

    /** Taps one entry of the Me tab's settings menu, which shows its word. */
    private static void settings(View me, int option) {
        me.findViewById(R.id.setting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the popup is laid out
        View entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option);
        assertTrue(entry.isShown() && StartTest.shownTexts(entry, new StringBuilder()).length() > 0);
        entry.performClick();
    }

    /** The tappable part of the Me tab's menu row of this name (holding the name), once drawn. */
    private static View menuRow(View me, String name) {
        ViewGroup menu = me.findViewById(R.id.history_horizontal_recyclerview);
        for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i).findViewById(R.id.item_layout);
            if (name.equals(text(item, R.id.menu_name_text))) return item;
        }
        return null;
    }

    /** The next screen the activity starts, once its server calls have come back. */
    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The code the stand-in's SMS service sent to the number, once sent. */
    private static String smsCode(String key) {
        waitUntil(() -> Server.state().smsCodes.containsKey(key));
        return Server.state().smsCodes.get(key);
    }

    private static boolean loggedInAs(String mobile) {
        return UserUtils.isLogin() && mobile.equals(UserUtils.getUserInfo().username);
    }

    private static RegisterActivity register(String phone, int button) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.register_phone_input, phone);
        r.findViewById(button).performClick();
        return r;
    }

    /**
     * Taps "log in with Facebook" and answers the SDK's login screen as it would on success: a token of the
     * given Facebook user comes back to the app's onActivityResult.
     */
    private static LoginActivity facebookLogin(String facebookUserId) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_facebook_button).performClick();
        answerFacebook(a, facebookUserId);
        return a;
    }

    /** The SDK's login screen, started by the activity, answers with a token of the given Facebook user. */
    private static void answerFacebook(Activity a, String facebookUserId) throws Exception {
        Intent sdkScreen = started(a);
        Parcelable request = sdkScreen.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-" + facebookUserId, "0000000000", facebookUserId,
                Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000), new Date(), null);
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Bundle extras = new Bundle();
        extras.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, token));
        shadowOf(a).receiveResult(sdkScreen, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    /** A sibling app's LoginInfoProvider, as that other app answers: its logged-in user's token and secret key. */
    public static class SiblingProvider extends ContentProvider {
        static String[] row;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"token", "secretKey"});
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static LoginActivity login(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phone_input, phone);
        type(a, R.id.login_password_input, password);
        a.findViewById(R.id.login_button).performClick();
        return a;
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity a = login("0712345678", "123456");
        assertTrue(a.findViewById(R.id.login_facebook_button).getGlobalVisibleRect(new android.graphics.Rect()));
        waitUntil(a::isFinishing);
        assertEquals(1001, UserUtils.getUserInfo().userId);
        assertEquals(1, PrefsUtil.getInt2("isLogin", 0));
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() {
        LoginActivity a = login("0712345678", "999999");
        waitUntil(() -> a.findViewById(R.id.login_error_text).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.reset_password_error), text(a, R.id.login_error_text));
        LoginActivity b = login("0799999999", "123456");
        waitUntil(() -> b.findViewById(R.id.login_error_text).getVisibility() == View.VISIBLE);
        assertEquals("Account does not exist", text(b, R.id.login_error_text));
        assertFalse(a.isFinishing() || b.isFinishing());
        // Checked before any call: a short number, a short password.
        LoginActivity c = login("07123", "123456");
        assertEquals(a.getString(R.string.error_mobile_format), text(c, R.id.login_error_text));
        LoginActivity d = login("0712345678", "123");
        assertEquals(a.getString(R.string.error_password_format), text(d, R.id.login_error_text));
    }

    @Test
    public void registerWithPasswordAndSmsCodeThenLogIn() {
        RegisterActivity r = register("0722000111", R.id.register_next_button);
        FindAccountForPasswordActivity p = open(FindAccountForPasswordActivity.class, started(r));
        type(p, R.id.password_input, "secret1");
        p.findViewById(R.id.submit_container).performClick();
        FindAccountForSendSmsActivity s = open(FindAccountForSendSmsActivity.class, started(p));
        String code = smsCode("1:254722000111");
        // A wrong code: Next is locked while the check runs, then the error shows and Next is free again.
        type(s, R.id.code_input, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        s.findViewById(R.id.submit_layout).performClick();
        assertFalse(s.findViewById(R.id.submit_layout).isEnabled());
        waitUntil(() -> s.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertTrue(s.findViewById(R.id.submit_layout).isEnabled());
        type(s, R.id.code_input, code);
        s.findViewById(R.id.submit_layout).performClick();
        waitUntil(() -> loggedInAs("254722000111"));
        // Registered numbers are refused at the first step.
        RegisterActivity again = register("0722000111", R.id.register_next_button);
        waitUntil(() -> again.findViewById(R.id.register_error_text).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.error_mobile_registered), text(again, R.id.register_error_text));
    }

    @Test
    public void quickSignUpByCodeAndByTextedCode() {
        VerifyMobileActivity v = open(VerifyMobileActivity.class, started(register("0733000222", R.id.register_quick_text)));
        type(v, R.id.sms_code, "000000");
        v.findViewById(R.id.confirm_mobile_next).performClick();
        waitUntil(() -> !text(v, R.id.text_sms_error).isEmpty());
        assertEquals(v.getString(R.string.text_sms_code_error), text(v, R.id.text_sms_error));
        type(v, R.id.sms_code, smsCode("1:254733000222"));
        v.findViewById(R.id.confirm_mobile_next).performClick();
        waitUntil(() -> loggedInAs("254733000222"));

        // No SMS came: the user texts the shown code to the service number instead.
        UserUtils.logout();
        VerifyMobileActivity w = open(VerifyMobileActivity.class, started(register("0744000333", R.id.register_quick_text)));
        smsCode("1:254744000333"); // the screen's own SMS is sent first (sent later, its code would replace the texted one)
        w.onCancel();
        UpLinkSmsActivity u = open(UpLinkSmsActivity.class, started(w));
        String step = text(u, R.id.title_one_hint_text);
        String texted = step.substring("Step1: Send ".length(), step.indexOf(" to "));
        assertTrue(AccountApi.receiveSms(Server.state(), "254744000333", texted));
        u.findViewById(R.id.text_verified_id).performClick();
        waitUntil(() -> loggedInAs("254744000333"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.login_forgot_text).performClick();
        FindAccountForMobileActivity m = open(FindAccountForMobileActivity.class, started(l));
        type(m, R.id.mobile_input, "0755000444");
        m.findViewById(R.id.post_container).performClick();
        waitUntil(() -> m.getString(R.string.error_mobile_no_regist).equals(text(m, R.id.mobile_hint_text)));

        Server.state().users.add(com.alibaba.fastjson.JSONObject.parseObject(
                "{userId:2001,mobile:'254755000444',username:'254755000444',password:'x',country:'ke',balance:0,coupons:[],bonuses:[]}"));
        m.findViewById(R.id.post_container).performClick();
        FindAccountForSendSmsActivity s = open(FindAccountForSendSmsActivity.class, started(m));
        type(s, R.id.code_input, smsCode("2:254755000444"));
        s.findViewById(R.id.submit_layout).performClick();
        FindAccountForPasswordActivity p = open(FindAccountForPasswordActivity.class, started(s));
        type(p, R.id.password_input, "newpass1");
        p.findViewById(R.id.submit_container).performClick();
        waitUntil(() -> !"x".equals(Server.state().userById(2001).getString("password")));
        LoginActivity a = login("0755000444", "newpass1");
        waitUntil(a::isFinishing);
        assertEquals(2001, UserUtils.getUserInfo().userId);
    }

    @Test
    public void facebookLoginAddsAMobileThenLogsInDirectly() throws Exception {
        AddMobileActivity add = open(AddMobileActivity.class, started(facebookLogin("fb-77")));
        type(add, R.id.input_edit_phone, "0766000555");
        add.findViewById(R.id.btn_submit).performClick();
        FindAccountForSendSmsActivity s = open(FindAccountForSendSmsActivity.class, started(add));
        type(s, R.id.code_input, smsCode("3:254766000555"));
        s.findViewById(R.id.submit_layout).performClick();
        waitUntil(() -> loggedInAs("254766000555"));
        assertEquals("fb-77", Server.state().userByMobile("254766000555").getString("facebookId"));

        UserUtils.logout();
        LoginActivity again = facebookLogin("fb-77");
        waitUntil(again::isFinishing);
        assertEquals(Server.state().userByMobile("254766000555").getIntValue("userId"), UserUtils.getUserInfo().userId);
    }

    @Test
    public void siblingAppAccountLogsInAndOurLoginIsShared() {
        com.alibaba.fastjson.JSONObject user = Server.state().userByMobile("254712345678");
        synchronized (Server.state()) {
            SiblingProvider.row = new String[]{Server.state().login(user), user.getString("secretKey")};
        }
        Robolectric.buildContentProvider(SiblingProvider.class).create("com.melnofen.sibling.LoginInfoProvider");
        // The app's start brings the sibling apps with the server's config; the Me tab's login opens the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !CountryManager.getCountryConfig().getAppPackageVOList().isEmpty());
        main.findViewById(R.id.main_tab_me).performClick();
        View me = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        waitUntil(() -> me.findViewById(R.id.login) != null);
        me.findViewById(R.id.login).performClick();
        Intent login;
        do login = shadowOf(main).getNextStartedActivity(); while (!LoginActivity.class.getName().equals(login.getComponent().getClassName())); // after the splash
        LoginActivity l = open(LoginActivity.class, login);
        Intent ask = started(l);
        AuthorizeLoginActivity a = open(AuthorizeLoginActivity.class, ask);
        waitUntil(() -> !text(a, R.id.al_username).isEmpty());
        a.findViewById(R.id.al_login_confirm).performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1001, UserUtils.getUserInfo().userId);
        shadowOf(l).receiveResult(ask, 1, null);
        assertTrue(l.isFinishing());

        // A sibling app listed in the config reads this app's login through LoginInfoProvider.
        Cursor c = l.getContentResolver().query(Uri.parse("content://com.melnofen.android.LoginInfoProvider/user"), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(SiblingProvider.row[0], c.getString(0));
        assertEquals(UserUtils.getSecretKey(), c.getString(1));
    }

    @Test
    public void meTabShowsUserAndBalanceHidesItChecksUpdateAndLogsOut() throws Exception {
        View me = meTab("0712345678", "123456");
        waitUntil(() -> "1,000".equals(text(me, R.id.me_balance_amount_text)));
        assertEquals(".00", text(me, R.id.me_balance_decimal_text));
        assertEquals(com.melnofen.android.uitls.CommonUtils.formatPhoneNumber("254712345678"), text(me, R.id.account_username));
        me.findViewById(R.id.iv_notice_msg).performClick();
        waitUntil(() -> me.getContext().getString(R.string.wallet_hide_text).equals(text(me, R.id.me_balance_amount_text)));
        me.findViewById(R.id.iv_notice_msg).performClick();
        waitUntil(() -> "1,000".equals(text(me, R.id.me_balance_amount_text)));

        // A menu row opens its link (the server's "Bet History": melnofen://sport_history).
        Activity main = (Activity) me.getContext();
        ((androidx.recyclerview.widget.RecyclerView) me.findViewById(R.id.recycler_view)).scrollToPosition(1);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = menuRow(me, "Bet History")) != null);
        assertTrue(row[0].getHeight() > 0);
        row[0].performClick();
        assertEquals(com.melnofen.android.ui.activity.me.SportHistoryActivity.class.getName(), started(main).getComponent().getClassName());

        // Update check: a newer release is offered, the update downloads it.
        Server.state().data.put("latestVersion", "1.1");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        settings(me, R.id.option_join_us);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        Intent download = app.getNextStartedService();
        while (download.getComponent() == null || !DownLoadService.class.getName().equals(download.getComponent().getClassName())) download = app.getNextStartedService();
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        java.io.File apk = new java.io.File(com.melnofen.android.uitls.FileUtils.getStorageDirectory("apkDownload"), "Melnofen_1.1.apk");
        waitUntil(() -> apk.length() > 0);

        // FAQ page, change password, Facebook bind.
        settings(me, R.id.option_about_us);
        assertTrue(started(main).getStringExtra("url").endsWith("/faq.html"));
        settings(me, R.id.option_exit);
        assertEquals(ResetPasswordActivity.class.getName(), started(main).getComponent().getClassName());
        settings(me, R.id.option_free_audio);
        answerFacebook(main, "fb-88");
        waitUntil(() -> "fb-88".equals(UserUtils.getUserInfo().facebookId));

        settings(me, R.id.log_out_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_submit).performClick();
        assertFalse(UserUtils.isLogin());
        waitUntil(() -> me.getContext().getString(R.string.login_or_register).equals(text(me, R.id.account_username)));
    }

    /** A logged-in home start reads the deposit bonus setting and the new-bonus marks (no error 217); the Me tab labels the new sports bonus. */
    @Test
    public void homeStartMarksTheNewSportsBonusOnTheMeTab() {
        login(); // the seeded Kenya user holds a sports bonus not yet listed to them
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> BonusConfig.isNewSportBonusExisted() && BonusConfig.getDepositBonusAddValue() == 10);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> "error 217".equals(log.msg)));
        main.findViewById(R.id.main_tab_me).performClick();
        View me = main.getFragmentForTab(2).getView();
        waitUntil(() -> me.findViewById(R.id.date_text_two) != null && me.findViewById(R.id.date_text_two).isShown());
        assertFalse(me.findViewById(R.id.date_text_four).isShown());
    }

    @Test
    public void ngUserInfoScreenOpensTheKycFormWhichSubmits() {
        UserUtils.setAreaInfo("ng");
        LoginActivity l = login("08031234567", "654321");
        waitUntil(l::isFinishing);
        DeepLinkHandler.handleMelnofenUri(l, Uri.parse("melnofen://userInfo"));
        UserInfoActivity info = open(UserInfoActivity.class, started(l));
        waitUntil(() -> info.findViewById(R.id.nigeria_row) != null);
        info.findViewById(R.id.nigeria_row).performClick();
        NGKycDialogActivity kyc = open(NGKycDialogActivity.class, started(info));
        type(kyc, R.id.first_name_edit_view, "Ada");
        type(kyc, R.id.last_name_edit_view, "Obi");
        type(kyc, R.id.email_edit_view, "ada");
        type(kyc, R.id.bvn_edit, "1234");
        for (int error : new int[]{R.id.email_error, R.id.bvn_error}) assertTrue(kyc.findViewById(error).isShown() && !text(kyc, error).isEmpty());
        type(kyc, R.id.email_edit_view, "ada@example.com");
        type(kyc, R.id.bvn_edit, "12345678901");
        pick(kyc, R.id.day_container, 6);
        pick(kyc, R.id.month_container, 2);
        assertFalse(kyc.findViewById(R.id.submit_layout_view).isEnabled());
        pick(kyc, R.id.year_container, 30);
        // Picking the date last enables Submit too.
        assertTrue(kyc.findViewById(R.id.submit_layout_view).isEnabled());
        kyc.findViewById(R.id.submit_layout_view).performClick();
        waitUntil(kyc::isFinishing);
        com.alibaba.fastjson.JSONObject user = Server.state().userByMobile("2348031234567");
        assertEquals("Ada", user.getString("firstName"));
        assertEquals("12345678901", user.getString("bvn"));
    }

    @Test
    public void generalSettingsTurnPushOffAndChangeTheRegion() {
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeepLinkHandler.handleMelnofenUri(host, Uri.parse("melnofen://general"));
        GeneralActivity general = open(GeneralActivity.class, started(host));
        assertTrue(FirebaseTokenManager.getInstance().isFcmEnabled());
        general.findViewById(R.id.notify_switch).performClick();
        assertFalse(FirebaseTokenManager.getInstance().isFcmEnabled());

        general.findViewById(R.id.region_item).performClick();
        ChangeRegionActivity region = open(ChangeRegionActivity.class, started(general));
        androidx.recyclerview.widget.RecyclerView list = region.findViewById(R.id.recyclerView);
        View ghana = null;
        for (int i = 0; i < list.getChildCount() && ghana == null; i++) {
            View row = list.getChildAt(i).findViewById(R.id.country_layout);
            if (row != null && "gh".equals(((AppConfig2.CountryConfig) row.getTag()).getName())) ghana = row;
        }
        ghana.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertEquals("gh", UserUtils.getCountry());
        assertEquals(MainActivity.class.getName(), shadowOf(region).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's sign-up sheet by an SMS the user texts in: the server sees it, the sheet registers and logs in; the password is not kept. */
    @Test
    public void pageSignUpByATextedSms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        com.melnofen.android.webview.WebViewActivity page = WebTest.openPath("/promotions.html");
        WebTest.bridge(page).registerFreebet("254", "712000444", "abc%40123");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View ways = page.getSupportFragmentManager().findFragmentByTag(com.melnofen.android.widget.dialog.VerifyMobileDialog.class.getName()).getView();
        waitUntil(() -> ways.findViewById(R.id.ll_wait_msgs).getVisibility() == View.GONE); // the ways' numbers came
        ways.findViewById(R.id.cl_verify_entry1).performClick();
        assertTrue(AccountApi.receiveSms(Server.state(), "254712000444", started(page).getStringExtra("sms_body")));
        waitUntil(() -> loggedInAs("254712000444"));
        assertEquals("abc@123", Server.state().userByMobile("254712000444").getString("password"));
        assertFalse(page.getSharedPreferences("my_preferences", 0).getAll().containsValue("abc@123"));
    }

    /** The Me tab's free-bets and coupons prompts show their detail at the first tap of the arrow, and stay open through a rotation. */
    @Test
    public void meTabPromptsExpandAtTheFirstTapAndSurviveARotation() {
        LoginActivity a = login("0712345678", "123456");
        waitUntil(a::isFinishing);
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menu_index", 2)).setup();
        View me = main.get().getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        waitUntil(() -> me.findViewById(R.id.ll_current_balance) != null);
        me.findViewById(R.id.ll_current_balance).performClick();
        me.findViewById(R.id.name_for_gp).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.FragmentManager fragments = main.get().getSupportFragmentManager();
        for (String tag : new String[]{"coins", "bps"}) {
            View prompt = fragments.findFragmentByTag(tag).getView();
            prompt.findViewById(R.id.expand_bps_button).performClick();
            assertEquals(View.VISIBLE, prompt.findViewById(R.id.pools_detail_scroll).getVisibility());
        }
        assertTrue(main.recreate().get().getSupportFragmentManager().findFragmentByTag("coins").isAdded());
    }

    /** A game page reports a whole-number balance (JsBridge.actionUpdateBalance): the Me tab shows it, with no decimal part. */
    @Test
    public void meTabShowsAWholeNumberBalanceFromAGamePage() {
        login();
        WebTest.bridge(WebTest.openPath("/promotions.html")).actionUpdateBalance("250");
        MainActivity main;
        synchronized (Server.state()) { // the server answers the tab's user-info call after the tab showed the stored user
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menu_index", 2)).setup().get();
        }
        View me = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        assertEquals("250", text(me, R.id.me_balance_amount_text));
        assertEquals("", text(me, R.id.me_balance_decimal_text));
        waitUntil(AppTest::answered); // the held replies land here, not in the next test
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
