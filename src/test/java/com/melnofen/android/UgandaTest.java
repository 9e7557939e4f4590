package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Uganda: the "ug" channel build, its quick deposit sheet, deposit screen and withdrawal. */
public class UgandaTest extends AppTest {

    @BeforeClass
    public static void ugandaChannel() {
        System.setProperty("melnofen.channel", "ug");
    }

    private static int began;

    @Before
    public void mark() {
        began = Server.state().payments.size();
    }

    /** The payments of this kind recorded since the test began. */
    private static List<JSONObject> payments(String kind) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = Server.state().payments;
        for (JSONObject p : all.subList(began, all.size())) if (p.getString("kind").equals(kind)) out.add(p);
        return out;
    }

    /** Lets the app's one-tap-per-second guard (ClickUtils, on the wall clock) pass the next tap. */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};

    /** The server's pay version ("1": the quick sheet, "2": the country's deposit screen) and limits, as the home screen loads them. */
    private static void payVersion(String version) {
        Server.state().country("ug").put("payVersion", version);
        PaymentService.updateToggleStatus(UserUtils.getToken());
        waitUntil(() -> version.equals(PaymentLimits.getToggleStatus()) && !PrefsUtil.getString2("kPaymentMinMumKey", "").isEmpty());
    }

    @Test
    public void quickDepositSheetRefusesBelowTheMinimumThenSendsByAirtel() {
        JSONObject u = login(Server.state().userByMobile("256712345678"));
        payVersion("1");
        FragmentActivity a = open("/deposit.html", TransparentDialogActivity.class);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("PaymentDialogFragment");
        Fragment sub1 = sheet.getChildFragmentManager().findFragmentByTag("kTagFragment1");
        waitUntil(() -> sub1.getView() != null);
        EditText amount = sub1.getView().findViewById(R.id.edt_subfragment1_amount);
        View submit = sub1.getView().findViewById(R.id.ll_submit);
        amount.setText("5000");
        waitUntil(submit::isEnabled);
        // 900 is below the server's minimum of 1000 (the app's own default is 600).
        amount.setText("900");
        assertTrue(!submit.isEnabled());
        amount.setText("5000");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Fragment ug = sheet.getChildFragmentManager().findFragmentByTag("kTagFragment2_ug");
        View pay = ug.getView().findViewById(R.id.button_deposit);
        // The operators come from the server (the content row shows before them).
        waitUntil(() -> !ug.isHidden() && field(ug, "menuItems") != null && pay.isEnabled());
        pay.performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        JSONObject p = payments("deposit").get(0);
        assertEquals("pending", p.getString("status"));
        assertEquals("payments/airtelbackend/deposit", p.getString("channel"));
        assertEquals("5000.00", State.money(p.getBigDecimal("amount")));
        assertEquals(u.getIntValue("userId"), p.getIntValue("userId"));
    }

    @Test
    public void depositScreenSendsTheChosenAmountByYo() {
        login(Server.state().userByMobile("256712345678"));
        payVersion("2");
        DepositActivity a = open("/deposit.html", DepositActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The amount chips come from the server, then the pay row below them (scrolled to, as a user would).
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View pay = list.findViewById(R.id.loading_layout);
            return pay != null && pay.isEnabled();
        });
        list.findViewById(R.id.loading_layout).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        JSONObject p = payments("deposit").get(0);
        assertEquals("depositYo", p.getString("channel"));
        assertEquals("pending", p.getString("status"));
        assertEquals("1000.00", State.money(p.getBigDecimal("amount")));
    }

    /** Opens /withdraw.html, waits for the providers, types the amount on the keypad and taps Withdraw. */
    private static DialogFragment withdraw(String amount) {
        FragmentActivity a = open("/withdraw.html", TransparentDialogActivity.class);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("WithdrawUgActivity");
        View v = sheet.getView();
        View menu = v.findViewById(R.id.provider_menu);
        TextView head = v.findViewById(R.id.withdraw_head);
        // The provider menu and the limits from the server are in.
        waitUntil(() -> field(menu, "menuItems") != null && head.getText().length() > 0);
        v.findViewById(R.id.withdraw_back_container).performClick();
        View keypad = v.findViewById(R.id.input_method_view);
        for (char c : amount.toCharArray()) keypad.findViewById(KEYS[c - '0']).performClick();
        pause();
        assertTrue(v.findViewById(R.id.withdraw_button).getHeight() > 0);
        v.findViewById(R.id.withdraw_button).performClick();
        return sheet;
    }

    @Test
    public void withdrawTakesTheAmountAndIsPending() {
        JSONObject u = login(Server.state().userByMobile("256712345678"));
        BigDecimal before = Server.state().balance(u);
        DialogFragment sheet = withdraw("10000");
        waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog") != null
                && sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog").getView() != null);
        sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog").getView().findViewById(R.id.action_button).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        JSONObject p = payments("withdraw").get(0);
        assertEquals("pending", p.getString("status"));
        assertEquals("airtelbackend", p.getString("channel"));
        assertEquals(State.money(before.subtract(new BigDecimal(10000))), State.money(Server.state().balance(u)));
        // The user is read again: the stored balance follows the server's.
        waitUntil(() -> new BigDecimal(UserUtils.getUserInfo().balance).compareTo(before.subtract(new BigDecimal(10000))) == 0);
    }

    /** The user is not read again after the withdrawal (a server error): the withdrawal is still told, and Withdraw works again. */
    @Test
    public void withdrawIsToldAndTheButtonFreedWhenTheUserCannotBeReadAgain() {
        login(Server.state().userByMobile("256712345678"));
        Server.Call info = Server.calls.get("getUserInfo");
        try {
            Server.calls.put("getUserInfo", r -> Server.fail(500, "Try again later"));
            DialogFragment sheet = withdraw("10000");
            waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog") != null
                    && sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog").getView() != null);
            sheet.getParentFragmentManager().findFragmentByTag("withdrawUgConfirmDialog").getView().findViewById(R.id.action_button).performClick();
            waitUntil(() -> sheet.getView().findViewById(R.id.withdraw_button).isEnabled());
            assertEquals(1, payments("withdraw").size());
            assertTrue(AppTest.<android.app.Dialog>field(sheet, "messageDialog").isShowing());
        } finally {
            Server.calls.put("getUserInfo", info);
        }
    }

    @Test
    public void withdrawAboveTheBalanceIsRefused() {
        JSONObject u = login(Server.state().userByMobile("256712345678"));
        String before = State.money(Server.state().balance(u));
        DialogFragment sheet = withdraw("60000");
        TextView error = sheet.getView().findViewById(R.id.input_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(sheet.getString(R.string.withdrawOverTotalAmount), error.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payments("withdraw").isEmpty());
        assertEquals(before, State.money(Server.state().balance(u)));
    }
}
