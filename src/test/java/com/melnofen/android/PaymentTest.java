package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The quick deposit sheet, the countries' deposit screens and withdrawals. */
public class PaymentTest extends AppTest {

    /** Logs a seed user in the way LoginActivity stores a user, in the given country. */
    private static JSONObject login(String mobile, String country) {
        JSONObject u = Server.state().userByMobile(mobile);
        u.put("country", country);
        u.put("kycPassV1", 1);
        return login(u);
    }

    /** The payments of this kind recorded since the test began (the server lives for the whole class). */
    private static java.util.List<JSONObject> payments(String kind) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        java.util.List<JSONObject> all = Server.state().payments;
        for (JSONObject p : all.subList(began, all.size())) if (p.getString("kind").equals(kind)) out.add(p);
        return out;
    }

    private static int began;

    @org.junit.Before
    public void mark() throws Exception {
        began = Server.state().payments.size();
        // Screens of earlier tests stay subscribed to the app's event bus: each test starts with a bus of its own.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The seed's deposit settings, which a test may have changed. */
    @org.junit.After
    public void restoreDepositSettings() throws Exception {
        State s = Server.state(), seed = new State();
        s.country("ke").put("payPageSwitch", seed.country("ke").get("payPageSwitch"));
        s.data.put("depositBonus", seed.data.getJSONObject("depositBonus"));
        s.country("ng").put("cardMethod", seed.country("ng").get("cardMethod"));
    }

    /** Lets the app's one-tap-per-second guard (ClickUtils, on the wall clock) pass the next tap. */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment child(Fragment parent, String tag) {
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** With the deposit bonus setting on (10%, bonus 20 to 1500), read at the home start, the sheet shows it on the country's amount chips, which add up, and for their sum. */
    @Test
    public void quickDepositSheetShowsTheDepositBonusAndSendsKenyaDepositPending() {
        login("254712345678", "ke");
        JSONObject kenya = Server.state().country("ke"), bonus = Server.state().data.getJSONObject("depositBonus");
        kenya.put("payPageSwitch", false); // the app's own deposit, not the deposit page
        bonus.put("status", 1);
        Robolectric.buildActivity(com.melnofen.android.ui.activity.MainActivity.class).setup();
        waitUntil(() -> com.melnofen.android.uitls.BonusConfig.isShowDepositBonusAdd() && answered());
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("PaymentDialogFragment");
        Fragment sub1 = child(sheet, "kTagFragment1");
        waitUntil(() -> sub1.getView() != null && sub1.getView().findViewById(R.id.txt_discount) != null);
        assertTrue(sub1.getView().findViewById(R.id.txt_discount).isShown());
        assertEquals("10%", ((TextView) sub1.getView().findViewById(R.id.txt_discount)).getText().toString());
        androidx.recyclerview.widget.RecyclerView chips = sub1.getView().findViewById(R.id.productList);
        waitUntil(() -> chips.getChildCount() == 4);
        assertEquals("+500", ((TextView) chips.getChildAt(1).findViewById(R.id.textview_amount)).getText().toString());
        EditText amount = sub1.getView().findViewById(R.id.edt_subfragment1_amount);
        View submit = sub1.getView().findViewById(R.id.ll_submit);
        for (int i = 0; i < 2; i++) {
            waitUntil(() -> chips.isEnabled());
            chips.getChildAt(1).findViewById(R.id.item_product).performClick();
        }
        assertEquals("1000", amount.getText().toString());
        waitUntil(submit::isEnabled);
        assertEquals(a.getString(R.string.deposit_bill, "1,000") + " added 100 Bonus", ((TextView) sub1.getView().findViewById(R.id.txt_amount)).getText().toString());
        submit.performClick();
        Fragment ke = child(sheet, "kTagFragment2_ke");
        // Its channel comes from the server (the Pay button is on before).
        waitUntil(() -> !ke.isHidden() && field(ke, "menuItems") != null && ke.getView().findViewById(R.id.llPaySubButton).isEnabled());
        ke.getView().findViewById(R.id.llPaySubButton).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        JSONObject p = payments("deposit").get(0);
        assertEquals("pending", p.getString("status"));
        assertEquals(0, p.getBigDecimal("amount").compareTo(new java.math.BigDecimal(1000)));
    }

    /** The country's own deposit screens: the server's pay version turns the quick sheet off. */
    private static void nativeScreens(String country) {
        Server.state().country(country).put("payVersion", "2");
        PaymentService.updateToggleStatus(UserUtils.getToken());
        waitUntil(() -> "2".equals(com.melnofen.android.payment.limits.PaymentLimits.getToggleStatus()));
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The view of the deposit screen's tab of this type, once the screen has built it. */
    private static View view(FragmentActivity a, Class<? extends Fragment> type) {
        waitUntil(() -> fragment(a, type) != null && fragment(a, type).getView() != null);
        return fragment(a, type).getView();
    }

    /** Opens the page's keypad, hidden until then, from its custom amount item and types the amount. */
    private static void typeCustomAmount(View page, int customItem, int keypad, String amount) {
        assertEquals(View.GONE, page.findViewById(keypad).getVisibility());
        shown(page, customItem).performClick();
        type(shown(page, keypad), amount);
    }

    @Test
    public void kenyaMpesaOnlineDepositIsRecordedPending() {
        login("254712345678", "ke");
        nativeScreens("ke");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositKenyaActivity.class);
        View v = view(a, com.melnofen.android.ui.fragment.deposit.ke.KeOnlineDepositFragment.class);
        waitUntil(() -> v.findViewById(R.id.btn_payin).isEnabled());
        // The keypad opens from the custom amount row, and the typed amount is the one sent.
        typeCustomAmount(v, R.id.recharge_user_amount_back, R.id.iv_amount, "2750");
        pause();
        shown(v, R.id.btn_payin).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        assertEquals(0, payments("deposit").get(0).getBigDecimal("amount").compareTo(new java.math.BigDecimal(2750)));
        assertEquals("depositMpesaOnline", payments("deposit").get(0).getString("channel"));
        assertEquals("pending", payments("deposit").get(0).getString("status"));
    }

    /** The view of this id once it is laid out on screen with a size, so that a user can see and tap it. */
    private static View shown(View root, int id) {
        waitUntil(() -> root.findViewById(id) != null && root.findViewById(id).isShown() && root.findViewById(id).getHeight() > 0);
        return root.findViewById(id);
    }

    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};

    /** Types digits on the app's amount keypad. */
    private static void type(View keypad, String digits) {
        for (char c : digits.toCharArray()) keypad.findViewById(KEYS[c - '0']).performClick();
    }

    /** Opens /withdraw.html for a Kenya user, types the amount on the keypad and submits; returns the sheet. */
    private static androidx.fragment.app.DialogFragment kenyaWithdraw(String amount) {
        FragmentActivity a = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("WithdrawKeActivity");
        View v = sheet.getView();
        waitUntil(() -> v.findViewById(2131299559).isSelected());
        v.findViewById(2131297424).performClick();
        type(v.findViewById(2131297756), amount);
        pause();
        v.findViewById(2131299552).performClick();
        return sheet;
    }

    @Test
    public void kenyaWithdrawTakesTheAmountAndIsPending() {
        JSONObject u = login("254712345678", "ke");
        java.math.BigDecimal before = Server.state().balance(u);
        androidx.fragment.app.DialogFragment sheet = kenyaWithdraw("500");
        waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawKeConfirmDialog") != null);
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) sheet.getParentFragmentManager().findFragmentByTag("withdrawKeConfirmDialog");
        waitUntil(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.action_button).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("pending", payments("withdraw").get(0).getString("status"));
        // The user is read again and the transactions page opens.
        Activity host = sheet.requireActivity();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("/transactions.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        assertEquals(State.money(before.subtract(new java.math.BigDecimal(500))), State.money(Server.state().balance(u)));
    }

    /** Recreated (a rotation) while the confirm step shows, the step closes: the sheet whose listener it held is gone. */
    @Test
    public void kenyaWithdrawConfirmStepClosesWhenTheScreenIsRecreated() {
        login("254712345678", "ke");
        androidx.fragment.app.DialogFragment sheet = kenyaWithdraw("500");
        waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawKeConfirmDialog") != null);
        FragmentActivity a = sheet.requireActivity();
        a.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentActivity again = AppTest.<org.robolectric.android.controller.ActivityController<FragmentActivity>>field(shadowOf(a), "controller").get();
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("withdrawKeConfirmDialog"));
    }

    @Test
    public void withdrawAboveTheBalanceIsRefused() {
        JSONObject u = login("254712345678", "ke");
        String before = State.money(Server.state().balance(u));
        androidx.fragment.app.DialogFragment sheet = kenyaWithdraw("5000");
        TextView error = sheet.getView().findViewById(R.id.error_text_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(sheet.getString(2131756570), error.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(payments("withdraw").isEmpty());
        assertEquals(before, State.money(Server.state().balance(u)));
    }

    @Test
    public void nigeriaCardDepositGoesThroughPaystackAndStaysUnpaid() {
        JSONObject u = login("2348031234567", "ng");
        String before = State.money(Server.state().balance(u));
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        nigeriaCardForm(a).findViewById(R.id.submit_layout).performClick();
        // The order is recorded and the card goes to the Paystack SDK, which cannot reach its service here: unpaid.
        waitUntil(() -> payments("deposit").size() == 1);
        assertEquals("createPaystackOrder", payments("deposit").get(0).getString("channel"));
        assertEquals("5000.00", State.money(payments("deposit").get(0).getBigDecimal("amount")));
        assertEquals("pending", payments("deposit").get(0).getString("status"));
        assertEquals(before, State.money(Server.state().balance(u)));
        // The back key closes the form as its close button does: the status checks and the keyboard watch stop.
        androidx.fragment.app.DialogFragment form = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("addYourCard");
        form.getDialog().onBackPressed();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("addYourCard") == null);
        assertTrue(AppTest.<Boolean>field(form, "pollingStopped"));
        assertEquals(null, AppTest.<Object>field(field(form, "keyboardHelper"), "listener"));
    }

    /** With the server's card method "backend", the account name typed in the card form is registered once the card is taken. */
    @Test
    public void nigeriaBackendCardDepositRegistersTheTypedAccountName() {
        login("2348031234567", "ng");
        Server.state().country("ng").put("cardMethod", "backend");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        View card = nigeriaCardForm(a);
        ((EditText) shown(card, R.id.account_name_editext)).setText("Ada Obi");
        card.findViewById(R.id.submit_layout).performClick();
        // The server keeps the card deposit pending and the app shows so; by then the name has gone to the server.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("payPendingDialog") != null && answered());
        assertEquals("depositPaystackCard", payments("deposit").get(0).getString("channel"));
        assertEquals("Ada Obi", Server.state().userByMobile("2348031234567").getString("depositUserName"));
    }

    /** The Nigeria card tab asked for 5000: the card form, with a test card typed in. */
    private View nigeriaCardForm(FragmentActivity a) {
        View cards = view(a, com.melnofen.android.ui.fragment.deposit.ng.CardsFragment.class);
        waitUntil(() -> cards.findViewById(R.id.submitButtonLayout).isEnabled());
        shown(cards, R.id.amount_item_other_root).performClick();
        type(shown(cards, R.id.amountInputView), "5000");
        shown(cards, R.id.submitButtonLayout).performClick();
        View card = shown(a, "addYourCard").getView();
        ((EditText) card.findViewById(R.id.card_no_editext)).setText("4084084084084081");
        ((EditText) card.findViewById(R.id.expiry_month_editext)).setText("12/30");
        ((EditText) card.findViewById(R.id.cvv_editext)).setText("408");
        return card;
    }

    @Test
    public void nigeriaUssdBankTapOpensItsCodeDialog() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        View ussd = view(a, com.melnofen.android.ui.fragment.deposit.ng.USSDFragment.class);
        waitUntil(() -> ussd.findViewById(R.id.button_deposit_pay).isEnabled());
        // The keypad opens from the custom amount item, and the typed amount is the one sent.
        typeCustomAmount(ussd, R.id.amount_item_other_root, R.id.inputview_ea_input, "2750");
        pause();
        ussd.findViewById(R.id.button_deposit_pay).performClick();
        View banks = shown(a, "chooseYourBankToStartPaymentDialog").getView().findViewById(R.id.ussd_bank_list);
        waitUntil(() -> banks.findViewById(R.id.main_view) != null);
        banks.findViewById(R.id.main_view).performClick();
        Fragment dial = shown(a, "dialTheUssdCodeDialog");
        TextView code = dial.getView().findViewById(R.id.bank_code_text);
        waitUntil(() -> code.getText().toString().startsWith("*000*"));
        assertEquals("pending", payments("deposit").get(0).getString("status"));
        assertEquals("2750.00", State.money(payments("deposit").get(0).getBigDecimal("amount")));
        // Closed, the bank list is there again: a bank of the account list opens its account form.
        dial.getView().findViewById(R.id.dialog_group_close).performClick();
        View accounts = shown(a, "chooseYourBankToStartPaymentDialog").getView().findViewById(R.id.account_bank_list);
        waitUntil(() -> accounts.findViewById(R.id.main_view) != null && accounts.findViewById(R.id.main_view).isShown());
        accounts.findViewById(R.id.main_view).performClick();
        Fragment formDialog = shown(a, "addYourBankAccountDialog");
        View form = formDialog.getView();
        // The form's bank row opens the bank picker (with both lists loaded): a USSD bank there opens its code dialog,
        View bankRow = shown(form, R.id.bankSelectLayout);
        waitUntil(() -> !AppTest.<java.util.List<?>>field(formDialog, "ussdBanks").isEmpty());
        bankRow.performClick();
        shown(shown(shown(a, "addSelectBankDialog").getView(), R.id.pointsRecyclerView), R.id.main_view).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("addSelectBankDialog") == null);
        assertEquals("Access Bank", ((TextView) shown(a, "dialTheUssdCodeDialog").getView().findViewById(R.id.selected_bank_name)).getText().toString());
        // and a bank there is set in the form, then paid on the web deposit page (the stand-in's banks aren't backend ones).
        bankRow.performClick();
        android.view.ViewGroup picked = (android.view.ViewGroup) shown(shown(a, "addSelectBankDialog").getView(), R.id.bank_recycler_view);
        waitUntil(() -> picked.getChildCount() > 1);
        picked.getChildAt(1).findViewById(R.id.main_view).performClick();
        assertEquals("GTBank", ((TextView) form.findViewById(R.id.bankNameText)).getText().toString());
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("/ngDepositInline.html"));
    }

    /** The bank tab's account form (no account saved) closes by the back key as by its close button: its keyboard watch stops. */
    @Test
    public void nigeriaBankAccountFormClosedByTheBackKeyStopsWatchingTheKeyboard() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        View bank = view(a, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class);
        waitUntil(() -> bank.findViewById(R.id.deposit_pay_button).isEnabled());
        bank.findViewById(R.id.deposit_pay_button).performClick();
        androidx.fragment.app.DialogFragment form = (androidx.fragment.app.DialogFragment) shown(a, "addYourBankAccountDialog");
        form.getDialog().onBackPressed();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("addYourBankAccountDialog") == null);
        assertEquals(null, AppTest.<Object>field(field(form, "keyboardProvider"), "listener"));
    }

    /** Beside the USSD code, the code dialog shows the server's text on how to complete the payment. */
    @Test
    public void nigeriaUssdCodeDialogShowsTheServersPayText() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        View ussd = view(a, com.melnofen.android.ui.fragment.deposit.ng.USSDFragment.class);
        waitUntil(() -> ussd.findViewById(R.id.button_deposit_pay).isEnabled());
        pause();
        ussd.findViewById(R.id.button_deposit_pay).performClick();
        View banks = shown(a, "chooseYourBankToStartPaymentDialog").getView().findViewById(R.id.ussd_bank_list);
        waitUntil(() -> banks.findViewById(R.id.main_view) != null);
        banks.findViewById(R.id.main_view).performClick();
        View dial = shown(a, "dialTheUssdCodeDialog").getView();
        waitUntil(() -> ((TextView) dial.findViewById(R.id.bank_code_text)).getText().toString().startsWith("*000*"));
        assertEquals("Complete the payment with your provider; it is pending until they confirm it",
                ((TextView) dial.findViewById(R.id.bank_display_text)).getText().toString());
    }

    @Test
    public void nigeriaOpayAndPalmpayTabsSendTheTypedAmount() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        // Taps the deposit screen's tab of this title, as a user would.
        java.util.function.Consumer<String> tab = title -> {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            waitUntil(() -> {
                a.findViewById(R.id.tg_magicindicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
            View t = found.get(0);
            while (!t.hasOnClickListeners()) t = (View) t.getParent();
            t.performClick();
        };
        // On each tab the keypad opens from the custom amount item, and the typed amount is the one recorded.
        tab.accept("OPay Online");
        View opay = view(a, com.melnofen.android.ui.fragment.deposit.ng.OPayH5Fragment.class);
        typeCustomAmount(opay, R.id.amount_item_other_root, R.id.input_amount, "2750");
        shown(opay, R.id.iv_deposit).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        tab.accept("PalmPay");
        View palm = view(a, com.melnofen.android.ui.fragment.deposit.ng.PalmpayFragment.class);
        typeCustomAmount(palm, R.id.amount_item_other_root, R.id.mInputLayout, "3100");
        shown(palm, R.id.mDepositLayout).performClick();
        waitUntil(() -> payments("deposit").size() == 2);
        assertEquals("depositOpay", payments("deposit").get(0).getString("channel"));
        assertEquals("2750.00", State.money(payments("deposit").get(0).getBigDecimal("amount")));
        assertEquals("depositPalm", payments("deposit").get(1).getString("channel"));
        assertEquals("3100.00", State.money(payments("deposit").get(1).getBigDecimal("amount")));
        for (JSONObject p : payments("deposit")) assertEquals("pending", p.getString("status"));
    }

    /** The bank tab's view made again (as the pager does with a page it lets go) shows its amounts again; it once stayed empty. */
    @Test
    public void nigeriaBankTabShowsItsAmountsWhenItsViewIsMadeAgain() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
        view(a, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class);
        Fragment bank = fragment(a, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class);
        a.getSupportFragmentManager().beginTransaction().detach(bank).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(bank).commitNow();
        androidx.recyclerview.widget.RecyclerView grid = bank.getView().findViewById(R.id.deposit_amount_list);
        assertTrue(grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void ghanaQuickDepositRefusesBelowTheMinimumThenPaysByMtn() {
        login("254712345678", "gh");
        PaymentService.updateToggleStatus(UserUtils.getToken());
        waitUntil(() -> !com.melnofen.android.uitls.PrefsUtil.getString2("kPaymentMinMumKey", "").isEmpty());
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("PaymentDialogFragment");
        Fragment sub1 = child(sheet, "kTagFragment1");
        waitUntil(() -> sub1.getView() != null);
        EditText amount = sub1.getView().findViewById(R.id.edt_subfragment1_amount);
        View submit = sub1.getView().findViewById(R.id.ll_submit);
        amount.setText("0.5");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!submit.isEnabled());
        amount.setText("5.50");
        waitUntil(submit::isEnabled);
        submit.performClick();
        Fragment gh = child(sheet, "kTagFragment2_gh");
        waitUntil(() -> !gh.isHidden() && field(gh, "menuItems") != null && gh.getView().findViewById(R.id.llContla).getVisibility() == View.VISIBLE);
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) gh.getView().findViewById(R.id.rv_tw)).getChildCount() > 0); // the operators are drawn
        gh.getView().findViewById(R.id.llPaySubButton).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        assertEquals("5.50", State.money(payments("deposit").get(0).getBigDecimal("amount")));
        assertEquals("mtn-gh", payments("deposit").get(0).getString("provider"));
        // The Pay button is free again once the server has answered.
        waitUntil(() -> gh.getView().findViewById(R.id.llPaySubButton).isEnabled());
    }

    @Test
    public void ghanaWithdrawShowsTheFeeThenSendsByMtn() {
        JSONObject u = login("254712345678", "gh");
        java.math.BigDecimal before = Server.state().balance(u);
        FragmentActivity a = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("WithdrawGhActivity");
        View v = sheet.getView();
        TextView account = v.findViewById(R.id.transfer_with_user_name);
        waitUntil(() -> account.getText().toString().equals(sheet.getString(R.string.hubtel_mtn_username, com.melnofen.android.uitls.CommonUtils.maskPhone(u.getString("username")))));
        v.findViewById(R.id.amount_layout).performClick();
        v.findViewById(R.id.text8).performClick();
        v.findViewById(R.id.text21).performClick();
        pause();
        v.findViewById(R.id.btn_deposit_60).performClick();
        TextView hint = v.findViewById(R.id.hint);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE && v.findViewById(R.id.btn_deposit_60).isEnabled());
        pause();
        v.findViewById(R.id.btn_deposit_60).performClick();
        waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawGhNewConfirmDialog") != null);
        Fragment confirm = sheet.getParentFragmentManager().findFragmentByTag("withdrawGhNewConfirmDialog");
        waitUntil(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.submit_layout).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("pending", payments("withdraw").get(0).getString("status"));
        assertEquals(0, before.subtract(Server.state().balance(u)).compareTo(payments("withdraw").get(0).getBigDecimal("amount")));
        // The accepted withdrawal is reported as such, not in the failure dialog.
        waitUntil(() -> !confirm.isAdded());
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(result instanceof com.melnofen.android.widget.dialog.nigeriawithdraw.common.EventConfirmDialog && result.isShowing());
    }

    /** Tigo tapped before the server's default channel (MTN) comes: the sheet moves to MTN, and so does the confirm step. */
    @Test
    public void ghanaWithdrawConfirmNamesTheDefaultChannelThatCameAfterATap() {
        JSONObject u = login("254712345678", "gh");
        androidx.fragment.app.DialogFragment sheet;
        synchronized (Server.state()) { // the server answers only after the tap, as on a slow line
            FragmentActivity a = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
            sheet = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("WithdrawGhActivity");
            sheet.getView().findViewById(R.id.tigo).performClick();
        }
        View v = sheet.getView();
        TextView account = v.findViewById(R.id.transfer_with_user_name);
        waitUntil(() -> account.getText().toString().equals(sheet.getString(R.string.hubtel_mtn_username, com.melnofen.android.uitls.CommonUtils.maskPhone(u.getString("username")))));
        v.findViewById(R.id.amount_layout).performClick();
        v.findViewById(R.id.text8).performClick();
        v.findViewById(R.id.text21).performClick();
        pause();
        v.findViewById(R.id.btn_deposit_60).performClick();
        waitUntil(() -> v.findViewById(R.id.hint).getVisibility() == View.VISIBLE && v.findViewById(R.id.btn_deposit_60).isEnabled());
        pause();
        v.findViewById(R.id.btn_deposit_60).performClick();
        waitUntil(() -> sheet.getParentFragmentManager().findFragmentByTag("withdrawGhNewConfirmDialog") != null
                && sheet.getParentFragmentManager().findFragmentByTag("withdrawGhNewConfirmDialog").getView() != null);
        View confirm = sheet.getParentFragmentManager().findFragmentByTag("withdrawGhNewConfirmDialog").getView();
        assertEquals("MTN", ((TextView) confirm.findViewById(R.id.type)).getText().toString());
    }

    /** The server refusing the deposit screen's texts closes the screen; it once stayed on its loading view. */
    @Test
    public void nigeriaDepositScreenClosesWhenItsTextsAreRefused() {
        login("2348031234567", "ng");
        nativeScreens("ng");
        Server.Call texts = Server.calls.get("getMessageList");
        Server.calls.put("getMessageList", r -> Server.fail(500, "Busy"));
        try {
            FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class);
            waitUntil(a::isFinishing);
        } finally {
            Server.calls.put("getMessageList", texts);
        }
    }

    /** The Nigeria bank-account page lists the user's saved account and sends the deposit for it (a tap once crashed on no list). */
    @Test
    public void nigeriaBankAccountPageSendsTheDepositForTheSavedAccount() {
        JSONObject u = login("2348031234567", "ng");
        com.alibaba.fastjson.JSONArray saved = Server.state().list(u, "bankAccounts");
        saved.add(JSON.parseObject("{id:'b1',bankCode:'058',bankName:'GTBank',bankNumber:'0123456789'}"));
        Server.Call deposit = Server.calls.get("getPaystackBankDeposit");
        java.util.List<JSONObject> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        Server.calls.put("getPaystackBankDeposit", r -> {
            sent.add(r.args);
            return deposit.handle(r);
        });
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment page = new com.melnofen.android.payment.views.ngfragment.NGFragmentBankAccount();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(R.id.addBankAccountList);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            page.getView().findViewById(R.id.continueLayout).performClick();
            waitUntil(() -> !sent.isEmpty());
            assertEquals("0123456789", sent.get(0).getString("bankNumber"));
        } finally {
            Server.calls.put("getPaystackBankDeposit", deposit);
            saved.clear();
        }
    }

    @Test
    public void withdrawOtpScreenChecksTheSmsCode() {
        login("2348031234567", "ng");
        // As the Nigeria add-bank step starts it for a user with a phone and no OTP yet.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.melnofen.android.ui.activity.payment.WithdrawVerifyOtpActivity.class);
        intent.putExtra("area_code", "234");
        intent.putExtra("mobile", "8031234567");
        Activity a = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.WithdrawVerifyOtpActivity.class, intent).setup().get();
        waitUntil(() -> Server.state().smsCodes.containsKey("8:2348031234567"));
        EditText code = a.findViewById(R.id.code_input);
        code.setText("000000".equals(Server.state().smsCodes.get("8:2348031234567")) ? "111111" : "000000");
        shown(a.getWindow().getDecorView(), R.id.confirm_button).performClick();
        TextView error = a.findViewById(R.id.error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        code.setText(Server.state().smsCodes.get("8:2348031234567"));
        a.findViewById(R.id.confirm_button).performClick();
        waitUntil(a::isFinishing);
        assertTrue(!Server.state().smsCodes.containsKey("8:2348031234567"));
    }

    @Test
    public void nigeriaOpayWithdrawIsSentAfterTheFeeCheck() {
        JSONObject u = login("2348031234567", "ng");
        u.put("firstName", "Ada");
        java.math.BigDecimal before = Server.state().balance(u);
        FragmentActivity a = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("WithdrawNigeriaActivity");
        View v = sheet.getView();
        TextView withdrawable = v.findViewById(R.id.tv_balance);
        // Also the OPay check, a call of its own: the OPay row reads it when tapped.
        waitUntil(() -> v.findViewById(R.id.amount_input).getVisibility() == View.GONE && withdrawable.getText().toString().contains("5,000")
                && AppTest.<Boolean>field(sheet, "opayAvailable"));
        v.findViewById(R.id.amount_layout).performClick();
        type(v.findViewById(R.id.amount_input), "1000");
        v.findViewById(R.id.root_layout_opay).performClick();
        assertTrue(v.findViewById(R.id.layout_confirm).isEnabled());
        pause();
        v.findViewById(R.id.layout_confirm).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("mWithdrawNgOpayConfirmDialog") != null
                && a.getSupportFragmentManager().findFragmentByTag("mWithdrawNgOpayConfirmDialog").getView() != null);
        a.getSupportFragmentManager().findFragmentByTag("mWithdrawNgOpayConfirmDialog").getView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("withdrawOpay", payments("withdraw").get(0).getString("channel"));
        assertEquals(0, before.subtract(new java.math.BigDecimal(1000)).compareTo(Server.state().balance(u)));
    }

    /** The Nigeria withdraw dialog drops its progress row and loads its tips when the balance call fails, then when the channel call does too (it once stayed on it). */
    @Test
    public void nigeriaWithdrawLeavesItsProgressWhenItsCallsFail() {
        login("2348031234567", "ng");
        Server.Call balance = Server.calls.remove("payments/paystack/withdrawmaxamount"); // no such call: an HTTP error
        Server.Call channels = Server.calls.get("payments/airtelbackend/paymentStatus");
        try {
            View v = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class).getSupportFragmentManager().findFragmentByTag("WithdrawNigeriaActivity").getView();
            waitUntil(() -> v.findViewById(R.id.root_layout_progress).getVisibility() == View.GONE
                    && ((androidx.recyclerview.widget.RecyclerView) v.findViewById(R.id.rv_tips)).getAdapter() != null);
            Server.calls.remove("payments/airtelbackend/paymentStatus");
            View again = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class).getSupportFragmentManager().findFragmentByTag("WithdrawNigeriaActivity").getView();
            waitUntil(() -> again.findViewById(R.id.root_layout_progress).getVisibility() == View.GONE);
        } finally {
            Server.calls.put("payments/paystack/withdrawmaxamount", balance);
            Server.calls.put("payments/airtelbackend/paymentStatus", channels);
        }
    }

    @Test
    public void simpleFixedAmountDepositFromThePageIsRecordedPending() {
        login("254712345678", "ke");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new com.melnofen.android.webview.JsBridge(page).simpleDeposit("simplifiedDeposit", "300", "30", "");
        Intent next = shadowOf(page).getNextStartedActivity();
        FragmentActivity a = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.SimpleDepositActivity.class, next).setup().get();
        View v = view(a, com.melnofen.android.ui.fragment.deposit.ng.SimpleAmountFragment.class);
        shown(v, R.id.ll_submit_deposit_mobile).performClick();
        waitUntil(() -> payments("deposit").size() == 1);
        assertEquals("depositMpesaOnline", payments("deposit").get(0).getString("channel"));
        assertEquals("pending", payments("deposit").get(0).getString("status"));
        assertEquals(0, payments("deposit").get(0).getBigDecimal("amount").compareTo(new java.math.BigDecimal(300)));
    }

    private static Fragment shown(FragmentActivity a, String tag) {
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void nigeriaBankWithdrawAddsARecipientAndSendsToIt() {
        JSONObject u = login("2348031234567", "ng");
        Server.state().list(u, "recipients").clear();
        u.put("firstName", "Ada");
        java.math.BigDecimal before = Server.state().balance(u);
        FragmentActivity a = nigeriaBankWithdraw(u, "1000");
        // No recipient yet: add one. Choose the bank, type the account number.
        Fragment addBank = shown(a, "AddBankWithdrawNewDialog");
        View add = addBank.getView();
        waitUntil(() -> !AppTest.<java.util.List<?>>field(addBank, "bankList").isEmpty()); // the picker lists the banks it has then
        add.findViewById(R.id.bankSelectLayout).performClick();
        View banks = shown(a, "addSelectBankDialog").getView();
        waitUntil(() -> banks.findViewById(R.id.main_view) != null);
        banks.findViewById(R.id.main_view).performClick();
        EditText account = add.findViewById(R.id.accountNumberNum);
        account.requestFocus();
        for (char c : "0123456789".toCharArray()) account.append(String.valueOf(c));
        waitUntil(() -> add.findViewById(R.id.continueBtn).isEnabled());
        add.findViewById(R.id.continueBtn).performClick();
        // The phone is checked by SMS first.
        Intent otp = shadowOf(a).getNextStartedActivity();
        Activity o = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.WithdrawVerifyOtpActivity.class, otp).setup().get();
        String key = "8:234" + u.getString("mobile");
        waitUntil(() -> Server.state().smsCodes.containsKey(key));
        ((EditText) o.findViewById(R.id.code_input)).setText(Server.state().smsCodes.get(key));
        o.findViewById(R.id.confirm_button).performClick();
        // The bank's account name is shown; the user confirms their name.
        View name = shown(a, "nameVerificationDialog").getView();
        ((EditText) name.findViewById(R.id.name_input)).setText("Obi");
        name.findViewById(R.id.submit_layout).performClick();
        View confirm = shown(a, "withdrawNgConfirmDialog").getView();
        assertEquals(1, Server.state().list(u, "recipients").size());
        confirm.findViewById(R.id.confirm_layout).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("withdrawPaystack", payments("withdraw").get(0).getString("channel"));
        assertEquals("pending", payments("withdraw").get(0).getString("status"));
        assertEquals(0, before.subtract(new java.math.BigDecimal(1000)).compareTo(Server.state().balance(u)));
        Server.state().addBalance(u, new java.math.BigDecimal(1000)); // the OPay test reads the seed balance
    }

    @Test
    public void nigeriaBankWithdrawDeletesARecipientAndSendsToTheChosenOne() {
        JSONObject u = login("2348031234567", "ng");
        u.put("firstName", "Ada");
        com.alibaba.fastjson.JSONArray saved = Server.state().list(u, "recipients");
        saved.clear();
        for (String n : new String[]{"0000000001", "0000000002"}) {
            saved.add(JSON.parseObject("{id:'r" + n + "',transferRecipientId:'r" + n + "',accountNumber:'" + n + "',bankCode:'044',bankName:'Access Bank',accountName:'Ada'}"));
        }
        FragmentActivity a = nigeriaBankWithdraw(u, "1000");
        View choose = shown(a, "chooseYourBankDialog").getView();
        assertEquals("0000000002", ((TextView) choose.findViewById(R.id.tv_bank_number_2)).getText().toString());
        // Delete mode: the first account is removed after the prompt; the other one is left chosen.
        choose.findViewById(R.id.tv_select_all).performClick();
        choose.findViewById(R.id.rl_deposit_1).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        TextView first = choose.findViewById(R.id.tv_bank_number_1);
        waitUntil(() -> first.getText().toString().equals("0000000002"));
        assertEquals(1, saved.size());
        choose.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("r0000000002", payments("withdraw").get(0).getString("recipientId"));
        assertEquals("pending", payments("withdraw").get(0).getString("status"));
        Server.state().addBalance(u, new java.math.BigDecimal(1000));
    }

    /** Opens the Nigeria withdraw sheet, waits for the server's withdrawable amount, types the amount and sends it by bank. */
    private static FragmentActivity nigeriaBankWithdraw(JSONObject u, String amount) {
        FragmentActivity a = open("/withdraw.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        View v = a.getSupportFragmentManager().findFragmentByTag("WithdrawNigeriaActivity").getView();
        TextView withdrawable = v.findViewById(R.id.tv_balance);
        String shown = "Withdrawable:" + com.melnofen.android.uitls.CommonUtils.formatMoney(Server.state().balance(u).floatValue());
        waitUntil(() -> v.findViewById(R.id.amount_input).getVisibility() == View.GONE && withdrawable.getText().toString().equals(shown));
        v.findViewById(R.id.amount_layout).performClick();
        type(v.findViewById(R.id.amount_input), amount);
        v.findViewById(R.id.root_layout_bank).performClick();
        pause();
        shown(v, R.id.layout_confirm).performClick();
        return a;
    }

    /** The account number keypad takes one point only: a second tap of it is ignored (it once crashed the tap). */
    @Test
    public void nigeriaBankAccountKeypadIgnoresASecondPoint() {
        JSONObject u = login("2348031234567", "ng");
        Server.state().list(u, "recipients").clear();
        View add = shown(nigeriaBankWithdraw(u, "1000"), "AddBankWithdrawNewDialog").getView();
        View keypad = add.findViewById(R.id.abaInputView);
        keypad.findViewById(BVN_KEYS[1]).performClick();
        keypad.findViewById(R.id.text22).performClick();
        keypad.findViewById(R.id.text22).performClick();
        assertEquals("1.", ((EditText) add.findViewById(R.id.accountNumberNum)).getText().toString());
    }

    /** The BVN keypad's digit keys, 0 to 9. */
    private static final int[] BVN_KEYS = {R.id.text1, R.id.text3, R.id.text2, R.id.text4, R.id.text7, R.id.text5,
            R.id.text10, R.id.text11, R.id.text13, R.id.text12};

    @Test
    public void nigeriaBankWithdrawAboveTheBvnLimitKeepsBvnAndBirthdayThenSends() {
        JSONObject u = Server.state().userByMobile("2348031234567");
        u.put("firstName", "Ada");
        u.remove("bvn");
        u.remove("birthday");
        String before = State.money(Server.state().balance(u));
        Server.state().addBalance(u, new java.math.BigDecimal(95000));
        login("2348031234567", "ng");
        com.alibaba.fastjson.JSONArray saved = Server.state().list(u, "recipients");
        saved.clear();
        saved.add(JSON.parseObject("{id:'r1',transferRecipientId:'r1',accountNumber:'0000000001',bankCode:'044',bankName:'Access Bank',accountName:'Ada'}"));
        FragmentActivity a = nigeriaBankWithdraw(u, "95000");
        // Above 90,000 the saved recipient is not offered until the birthday and the BVN are given.
        Fragment verify = shown(a, "BvnAndBirthVerificationDialog");
        View bvn = verify.getView();
        bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm2_btn).performClick();
        shown(a, "dateBirthDurPickerDialog").getView().findViewById(R.id.button_confirm).performClick();
        // The saved birthday leaves the BVN alone (it once overwrote it with zeros and closed the step).
        waitUntil(() -> AppTest.<Boolean>field(verify, "birthDateSelected"));
        assertEquals(null, u.getString("bvn"));
        String birthday = u.getString("birthday");
        bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_edit_layout).performClick();
        for (char c : "22123456789".toCharArray()) bvn.findViewById(BVN_KEYS[c - '0']).performClick();
        // With the date chosen and all 11 digits typed, the check can be started.
        assertTrue(bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_confirm_btn).isEnabled());
        View choose = shown(a, "chooseYourBankDialog").getView();
        choose.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> payments("withdraw").size() == 1);
        assertEquals("22123456789", u.getString("bvn"));
        assertEquals(birthday, u.getString("birthday"));
        assertTrue(birthday.matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("r1", payments("withdraw").get(0).getString("recipientId"));
        assertEquals("pending", payments("withdraw").get(0).getString("status"));
        assertEquals(before, State.money(Server.state().balance(u)));
    }

    /** Done on the BVN keypad before any digit keeps the verification step open and asks for the BVN. */
    @Test
    public void nigeriaBvnKeypadDoneBeforeAnyDigitAsksForTheBvn() {
        JSONObject u = Server.state().userByMobile("2348031234567");
        Server.state().addBalance(u, new java.math.BigDecimal(95000));
        login("2348031234567", "ng");
        com.alibaba.fastjson.JSONArray saved = Server.state().list(u, "recipients");
        saved.clear();
        saved.add(JSON.parseObject("{id:'r1',transferRecipientId:'r1',accountNumber:'0000000001',bankCode:'044',bankName:'Access Bank',accountName:'Ada'}"));
        View bvn = shown(nigeriaBankWithdraw(u, "95000"), "BvnAndBirthVerificationDialog").getView();
        Server.state().addBalance(u, new java.math.BigDecimal(-95000));
        bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_edit_layout).performClick();
        bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_input_view).findViewById(R.id.text21).performClick();
        assertTrue(bvn.findViewById(R.id.nigeria_withdraw_bvn_birth_verifiation_dialog_error_t).isShown());
    }

    @Test
    public void nigeriaBankWithdrawAboveTheBvnLimitWithNoRecipientOnlyAsksToVerify() {
        JSONObject u = Server.state().userByMobile("2348031234567");
        u.put("firstName", "Ada");
        Server.state().list(u, "recipients").clear();
        Server.state().addBalance(u, new java.math.BigDecimal(95000));
        login("2348031234567", "ng");
        FragmentActivity a = nigeriaBankWithdraw(u, "95000");
        TextView error = a.getSupportFragmentManager().findFragmentByTag("WithdrawNigeriaActivity").getView().findViewById(R.id.error_text);
        waitUntil(() -> error.getVisibility() == View.VISIBLE && error.getText().toString().equals(a.getString(R.string.verify_info_hint)));
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("AddBankWithdrawNewDialog"));
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("BvnAndBirthVerificationDialog"));
        assertTrue(payments("withdraw").isEmpty());
        Server.state().addBalance(u, new java.math.BigDecimal(-95000));
    }

    /** Kenya's quick sheet: the deposit button follows the amount, for an emptied field and an overlong amount too. */
    @Test
    public void kenyaQuickDepositButtonIsOffForAnEmptiedOrOverlongAmount() {
        login("254712345678", "ke");
        Server.state().country("ke").put("payPageSwitch", false); // the app's own deposit, not the deposit page
        Server.state().country("ke").remove("payVersion"); // the quick sheet, not the country's deposit screens
        Robolectric.buildActivity(com.melnofen.android.ui.activity.MainActivity.class).setup();
        waitUntil(() -> "1".equals(com.melnofen.android.payment.limits.PaymentLimits.getToggleStatus()) && answered());
        FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.TransparentDialogActivity.class);
        Fragment sub1 = child(a.getSupportFragmentManager().findFragmentByTag("PaymentDialogFragment"), "kTagFragment1");
        waitUntil(() -> sub1.getView() != null && answered());
        EditText amount = sub1.getView().findViewById(R.id.edt_subfragment1_amount);
        View submit = sub1.getView().findViewById(R.id.ll_submit);
        amount.setText("1000");
        waitUntil(submit::isEnabled);
        // Emptied, the field holds nothing to send: the button is off.
        amount.setText("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!submit.isEnabled());
        // Past the int range the amount is refused, and the field still works after it.
        amount.setText("99999999999");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!submit.isEnabled());
        assertTrue(sub1.getView().findViewById(R.id.tv_depositMinHint).isShown());
        amount.setText("1500");
        waitUntil(submit::isEnabled);
    }

    /**
     * A page's simplified deposit with no fixed amount (first_deposit has no payAmount) opens Nigeria's deposit
     * screen: every tab builds and the card tab's button reads 0 (the empty amount once reached the button's
     * float parse and crashed the screen).
     * The screen builds the bank tab too, whose button likewise takes "0" for an empty amount.
     * A decimal fixed amount opens every tab too, each paying it rounded.
     */
    @Test
    public void nigeriaSimplifiedDepositWithoutAFixedAmountOpensItsTabs() {
        login("2348031234567", "ng");
        JSONObject texts = Server.state().data.getJSONObject("texts");
        texts.put("first_deposit", "{\"bonusAmount\":\"500\"}");
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            new com.melnofen.android.webview.JsBridge(page).simpleDeposit("simplifiedDeposit", "", "", "");
            Intent next = shadowOf(page).getNextStartedActivity();
            FragmentActivity a = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class, next).setup().get();
            View cards = view(a, com.melnofen.android.ui.fragment.deposit.ng.CardsFragment.class);
            assertEquals(a.getString(R.string.deposit_button_text, "0"), ((TextView) cards.findViewById(R.id.submitText)).getText().toString());
            view(a, com.melnofen.android.ui.fragment.deposit.ng.USSDFragment.class);
            view(a, com.melnofen.android.ui.fragment.deposit.ng.OPayH5Fragment.class);
            view(a, com.melnofen.android.ui.fragment.deposit.ng.PalmpayFragment.class);
            view(a, com.melnofen.android.ui.fragment.deposit.ng.FlutterWaveFragment.class);
            view(a, com.melnofen.android.ui.fragment.deposit.ng.InstantTransferFragment.class);
            view(a, com.melnofen.android.ui.fragment.deposit.ng.QRFragment.class);
            assertTrue(payments("deposit").isEmpty());
            // A decimal fixed amount, or one a new user's page passes: the tabs pay it rounded, as the buttons show
            // (their int parse once crashed the screen).
            texts.put("first_deposit", "{\"payAmount\":\"1000.5\",\"bonusAmount\":\"500\"}");
            FragmentActivity b = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class, next).setup().get();
            View bank = view(b, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class);
            assertEquals(b.getString(R.string.nw_deposit_pay_amount, "1,001"), ((TextView) bank.findViewById(R.id.pay_button_text)).getText().toString());
            assertEquals(1001, (int) AppTest.<Integer>field(fragment(b, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class), "amount"));
            new com.melnofen.android.webview.JsBridge(page).simpleDeposit("RegisterNewerDeposit", "1000.5", "", "");
            FragmentActivity c = Robolectric.buildActivity(com.melnofen.android.ui.activity.payment.DepositNigeriaActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            view(c, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class);
            assertEquals(1001, (int) AppTest.<Integer>field(fragment(c, com.melnofen.android.ui.fragment.deposit.ng.BankFragment.class), "amount"));
        } finally {
            texts.remove("first_deposit");
        }
    }

    /**
     * Below the minimum (from the miss-bonus text, "Deposit 50KSH") the M-Pesa tab offers to deposit the minimum:
     * taking it sends 50 and keeps the Pay button off until the server answers, so a second tap can't send a second
     * deposit; one deposit of 50 is recorded, pending.
     */
    @Test
    public void kenyaMpesaMinimumOfferSendsOneDepositAndHoldsThePayButton() {
        JSONObject u = Server.state().userByMobile("254712345678");
        JSONObject texts = Server.state().data.getJSONObject("texts");
        u.put("deposited", false);
        texts.put("depositMissBonusPopup", "Bonus&&Deposit at least 50 KSH for the bonus&&No thanks&&Deposit 50KSH");
        try {
            login("254712345678", "ke");
            nativeScreens("ke");
            FragmentActivity a = open("/deposit.html", com.melnofen.android.ui.activity.payment.DepositKenyaActivity.class);
            View v = view(a, com.melnofen.android.ui.fragment.deposit.ke.KeOnlineDepositFragment.class);
            waitUntil(() -> v.findViewById(R.id.btn_payin).isEnabled());
            typeCustomAmount(v, R.id.recharge_user_amount_back, R.id.iv_amount, "20");
            pause();
            shown(v, R.id.btn_payin).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.secondary_button).performClick();
            assertTrue(!v.findViewById(R.id.btn_payin).isEnabled());
            waitUntil(() -> payments("deposit").size() == 1 && v.findViewById(R.id.btn_payin).isEnabled());
            assertEquals(0, payments("deposit").get(0).getBigDecimal("amount").compareTo(new java.math.BigDecimal(50)));
            assertEquals("pending", payments("deposit").get(0).getString("status"));
        } finally {
            u.put("deposited", true);
            texts.remove("depositMissBonusPopup");
        }
    }
}
