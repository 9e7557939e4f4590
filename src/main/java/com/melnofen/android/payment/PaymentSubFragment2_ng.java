/*
 * Runs a deposit screen that stacks five child page fragments in one container and shows one at a
 * time, switching by show and hide rather than replace. Each time the fragment becomes visible it
 * shows the loading page, fetches four replies through a ChainedFetcher and runs a separate
 * pre-deposit check. The first reply builds the pay-method menu and the parallel title, label and
 * type lists, and the later replies fill the card pages and pick which card page to show. Menu
 * clicks find a page-switch method by menu text through reflection. Child page messages are either
 * handled here (page switches, failure dialogs) or forwarded to the stream from getEventStream.
 */
package com.melnofen.android.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.R;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.fetch.ChainedFetcher;
import com.melnofen.android.payment.views.FXScrollMenu;
import com.melnofen.android.payment.views.ngfragment.NGFragmentAddYourCard;
import com.melnofen.android.payment.views.ngfragment.NGFragmentBangAccount_AddNewCard;
import com.melnofen.android.payment.views.ngfragment.NGFragmentBankAccount;
import com.melnofen.android.payment.views.ngfragment.NGFragmentChooseYourCard;
import com.melnofen.android.payment.views.ngfragment.NGFragmentLoading;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.SelectPayMethodDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TipsSelectPayMethodDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentSubFragment2_ng extends Fragment implements SelectPayMethodDialog.OnPayMethodSelectedListener, TipsSelectPayMethodDialog.PayMethodSelectListener {
    /**
     * Parallel lists with one entry per shown pay method, in menu order, so index i in each
     * matches menu column i and the entries of payMethods.
     */
    private ArrayList<String> payTitles = new ArrayList<>();
    private ArrayList<String> payLabels = new ArrayList<>();
    private List<String> payTypes = new ArrayList<>();

    /**
     * Outgoing stream that receives every child page message not handled here; created lazily by
     * getEventStream.
     */
    private PublishSubject<PaymentMessage> eventSubject;
    private String customerId;
    private String bankAccountName;
    private String depositUserName;
    private Disposable addCardDisposable;
    private Disposable chooseCardDisposable;
    /**
     * The one visible child page; showFragment hides it when another page is shown.
     */
    private Fragment currentFragment;
    private LinearLayout contentLayout, progressLayout, hiddenLayout;
    private FXScrollMenu scrollMenu;
    private Boolean loadingFlag = false;
    private Disposable depositDisposable;
    /**
     * Null until the pre-deposit reply arrives; showPayDialogForFailure treats null the same as
     * false.
     */
    private Boolean depositFailed;
    private String customerServiceMsg;

    private NGFragmentAddYourCard addYourCardFragment;
    private NGFragmentChooseYourCard chooseYourCardFragment;
    private NGFragmentBankAccount bankAccountFragment;
    private NGFragmentLoading loadingFragment;
    private NGFragmentBangAccount_AddNewCard addNewCardFragment;

    /**
     * After loadPayMethods, holds only the recognized methods, so an index from the menu or
     * selectedIndex picks the matching entry.
     */
    private ArrayList<JsonObject> payMethods;
    private ArrayList<FXScrollMenu.MenuItem2> menuItems;
    private Disposable payMethodsDisposable;

    // loading view
    private LoadingView loadingView;
    private TextView titleText;
    /**
     * Set by handlePaymentResult: true means the add-card page, false the saved-card list; it
     * starts false, so "Card" opens the list page until that reply arrives.
     */
    private boolean useAddCardPage;
    /**
     * JSON text of the message-list reply, kept only when its result is 1.
     */
    private String paymentDataJson;

    /**
     * The five tags are used both when the pages are added and when they are found again after
     * recreation, so each must stay the same in both places.
     */
    private final String addCardTag = "kNGFragmentAddYourCard";
    private final String chooseCardTag = "kNGFragmentChooseYourCard";
    private final String bankAccountTag = "kNGFragmentBankAccount";
    private final String loadingTag = "kNGFragmentLoading";
    private final String addNewCardTag = "kNGFragmentBankAccount_AddNewCard";

    /**
     * Ignores a click on the column that is already selected. selectedIndex changes before the
     * lookup, so a menu text with no registered method still moves the selection but switches no
     * page; exceptions thrown by the invoked method are logged.
     */
    private void invokeMenuFunc(int index, String paytype) {
        if(selectedIndex != index){
            selectedIndex = index;
            Method method = menuFuncs.get(paytype);
            if(method != null){
                try {
                    method.invoke(this);
                } catch (Exception e) {
                    CommonUtils.logError(e,280);
                }
            }
        }
    }

    /**
     * Does nothing when the page is already current. Show and hide go in one transaction, and
     * executePendingTransactions runs it at once, so the new page is on screen before the caller's
     * next step.
     */
    private void showFragment(@NonNull Fragment fragment) {
        try {
            if(fragment != currentFragment) {
            getChildFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commit();
            currentFragment = fragment;
            getChildFragmentManager().executePendingTransactions();
        }
        } catch (Exception e) {
            CommonUtils.logError(e, 880);
        }
    }

    /**
     * On a fresh start it creates and adds all five pages to R.id.inmain and hides every page but
     * add-card. After recreation the fragment manager has already restored them, so they are only
     * found again by tag. getEventStream runs in both branches so that eventSubject exists before
     * subscribeEvents forwards into it.
     */
    private void initFragments(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            try {
                addYourCardFragment = new NGFragmentAddYourCard();
                chooseYourCardFragment = new NGFragmentChooseYourCard();
                bankAccountFragment = new NGFragmentBankAccount();
                loadingFragment = new NGFragmentLoading();
                addNewCardFragment = new NGFragmentBangAccount_AddNewCard();
                getEventStream();
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction()
                        .add(R.id.inmain, addYourCardFragment, addCardTag)
                        .add(R.id.inmain, chooseYourCardFragment, chooseCardTag)
                        .add(R.id.inmain, bankAccountFragment, bankAccountTag)
                        .add(R.id.inmain, addNewCardFragment, addNewCardTag)
                        .add(R.id.inmain, loadingFragment, loadingTag)
                        .hide(chooseYourCardFragment)
                        .hide(bankAccountFragment)
                        .hide(addNewCardFragment)
                        .hide(loadingFragment)
                        .commit();
            } catch (Exception e) {
                CommonUtils.logError(e, 279);
            }
            // Set outside the try, so the add-card page counts as current even if the transaction
            // above threw.
            currentFragment = addYourCardFragment;
        } else {
            FragmentManager fragmentManager = getChildFragmentManager();
            addYourCardFragment = (NGFragmentAddYourCard) fragmentManager.findFragmentByTag(addCardTag);
            chooseYourCardFragment = (NGFragmentChooseYourCard) fragmentManager.findFragmentByTag(chooseCardTag);
            bankAccountFragment = (NGFragmentBankAccount) fragmentManager.findFragmentByTag(bankAccountTag);
            addNewCardFragment = (NGFragmentBangAccount_AddNewCard) fragmentManager.findFragmentByTag(addNewCardTag);
            loadingFragment = (NGFragmentLoading) fragmentManager.findFragmentByTag(loadingTag);
            currentFragment = addYourCardFragment;
            // Starts from the add-card page and takes the last child that is not hidden; if every
            // child is hidden, add-card stays current.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (!fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
            getEventStream();
        }
    }

    /**
     * Needs initFragments to have run, because it reads the page fields and pushes into
     * eventSubject. Old subscriptions are disposed first, so a second onCreateView does not
     * deliver each message twice.
     */
    private void subscribeEvents() {
        if (addCardDisposable != null) addCardDisposable.dispose();
        if (chooseCardDisposable != null) chooseCardDisposable.dispose();
        addCardDisposable = addYourCardFragment.getPaymentEventSubject().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage message) {
                // Message 4 from the add-card page opens a pay-method dialog instead of being
                // forwarded.
                if(message.msgWhat == 4){
                    showPayDialogForFailure();
                }else {
                    eventSubject.onNext(message);
                }
            }
        });
        chooseCardDisposable = chooseYourCardFragment.getEventObservable().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage message) {
                // Messages 6, 7 and 8 from the saved-card page switch to add-card, loading and
                // saved-card pages; any other value is forwarded.
                if(message.msgWhat == 6){
                    showFragment(addYourCardFragment);
                }else if(message.msgWhat == 7){
                    showFragment(loadingFragment);
                }else if(message.msgWhat == 8){
                    showFragment(chooseYourCardFragment);
                }else {
                    eventSubject.onNext(message);
                }
            }
        });
    }

    /**
     * Maps menu text to the method that shows its page; filled by registerMenuFuncs and read by
     * invokeMenuFunc.
     */
    private HashMap<String, Method> menuFuncs = new HashMap<>();

    /**
     * All lookups share one try block. If a method name is not declared on the runtime class,
     * getDeclaredMethod throws, and every later entry is skipped.
     * Only Card and Bank Acc. have a page here; the later lookups fail and their items run nothing.
     */
    private void registerMenuFuncs() {
        try {
            menuFuncs.put("Card", getClass().getDeclaredMethod("menufunc_Card"));
            menuFuncs.put("Bank Acc.", getClass().getDeclaredMethod("menufunc_BankAccount"));
            menuFuncs.put("Bank Transfer", getClass().getDeclaredMethod("menufunc_BankTransfer"));
            menuFuncs.put("ATM", getClass().getDeclaredMethod("menufunc_ATMDeposit"));
            menuFuncs.put("OPay App", getClass().getDeclaredMethod("menufunc_OPayApp"));
        } catch (Exception e) {
            CommonUtils.logError(e, 281);
        }

    }

    /** Menu "Card": the card page that the saved-card reply chose. */
    private void menufunc_Card() {
        showFragment(useAddCardPage ? addYourCardFragment : chooseYourCardFragment);
    }

    /** Menu "Bank Acc.": the saved bank accounts page. */
    private void menufunc_BankAccount() {
        showFragment(bankAccountFragment);
    }

    /**
     * Shared position of the selected pay method: loadPayMethods sets it to the card entry, menu
     * clicks change it, and the fetch handlers and tips dialog read it.
     */
    private int selectedIndex = 0;

    /**
     * Only Boolean.TRUE picks the tips dialog, with the support message or an empty string; false
     * or a missing pre-deposit reply picks the plain select dialog.
     */
    private void showPayDialogForFailure() {
        if (Boolean.TRUE.equals(depositFailed)) {
            showTipsPayMethodDialog(CommonUtils.isNullOrEmpty(customerServiceMsg) ? "" : customerServiceMsg);
        } else {
            showSelectPayMethodDialog();
        }
    }

    /**
     * Acts only on result 1 with non-null data; any other reply leaves the current page and
     * useAddCardPage as they are. Needs payMethods to be set already, because it reads
     * payMethods.size().
     */
    private void handlePaymentResult(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1 && apiResponse.data != null) {
            Gson gson = new Gson();
            JsonObject resObj = new JsonObject();
            String payMethod = "";
            // Gson turns an untyped JSON object into a LinkedTreeMap, so this branch means the
            // reply data is an object; any other data shape goes to the add-card page.
            if (apiResponse.data instanceof LinkedTreeMap) {
                JsonObject dataJsonObj = gson.toJsonTree(apiResponse.data).getAsJsonObject();
                resObj = dataJsonObj;
                JsonElement flutterwave = dataJsonObj.get("flutter");
                JsonElement paystack = dataJsonObj.get("paystack");
                JsonArray flutter = null;
                if (flutterwave != null && flutterwave instanceof JsonArray) {
                    flutter = (JsonArray) flutterwave;
                }
                JsonArray pays = null;
                if (paystack != null && paystack instanceof JsonArray) {
                    pays = (JsonArray) paystack;
                }

                // Either array being non-empty chooses the saved-card page, e.g. data
                // {"flutter":[], "paystack":[{...}]} has sizes 0 and 1 and so shows the saved-card
                // list; both empty or missing shows the add-card page.
                if ((flutter != null && flutter.size() > 0) || (pays != null && pays.size() > 0)) {
                    // The method name comes from the entry at selectedIndex; an index past the
                    // list leaves it as an empty string.
                    if (selectedIndex < payMethods.size()) {
                        payMethod = payMethods.get(selectedIndex).get("method").getAsString();
                    }
                    // Receives the whole reply as JSON text along with the account fields set
                    // earlier by handleBankAccountInfo.
                    chooseYourCardFragment.
                            initWithArgs(customerId, bankAccountName, depositUserName, payMethod, resObj.toString());
                    showFragment(chooseYourCardFragment);
                    useAddCardPage = false;

                } else {
                    if (selectedIndex < payMethods.size()) {
                        payMethod = payMethods.get(selectedIndex).get("method").getAsString();
                    }
                    addYourCardFragment.setDepositDetails(customerId, bankAccountName, depositUserName, payMethod);
                    showFragment(addYourCardFragment);
                    useAddCardPage = true;
                }
            } else {
                if (selectedIndex < payMethods.size()) {
                    payMethod = payMethods.get(selectedIndex).get("method").getAsString();
                }
                addYourCardFragment.setDepositDetails(customerId, bankAccountName, depositUserName, payMethod);
                showFragment(addYourCardFragment);
                useAddCardPage = true;
            }
        }
    }

    /**
     * Keeps the converted data only on result 1, so an earlier value survives a failed reply.
     */
    private void storePaymentData(ApiResponse apiResponse) {
        if (apiResponse.result == 1) {
            paymentDataJson = new Gson().toJsonTree(apiResponse.data).toString();
        }
    }

    /**
     * Reads the two account fields, turning JSON null into an empty string, and passes them with
     * the method at index to the add-card page. The index is the selectedIndex current when the
     * reply arrives, and payMethods must already be set.
     */
    private void handleBankAccountInfo(ApiResponse apiResponse, int index) {
        if (apiResponse != null && apiResponse.result == 1) {
            if (apiResponse.data != null) {
                JsonObject jsonObject = new Gson().toJsonTree(apiResponse.data).getAsJsonObject();
                bankAccountName = jsonObject.get("bankAccountName").isJsonNull() ? "" : jsonObject.get("bankAccountName").getAsString();
                depositUserName = jsonObject.get("depositUserName").isJsonNull() ? "" : jsonObject.get("depositUserName").getAsString();
                String payMethod = "";
                if (index < payMethods.size()) {
                    payMethod = payMethods.get(index).get("method").getAsString();
                }
                addYourCardFragment.setDepositDetails(customerId, bankAccountName, depositUserName, payMethod);
            }
        }

    }

    /**
     * Rebuilds the menu and the three parallel lists from scratch on each reply with result 1.
     * Each entry whose type matches a known value (case is ignored) gets an icon, menu text, title
     * and label; other entries are skipped with continue. Because of that, i counts only shown
     * entries: types [bank, foo, card] give menu [Bank Acc., Card], and selectedIndex becomes 1.
     */
    private void loadPayMethods(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            Type jsonArraytype = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            // The reply data is converted to a JSON tree and then read back as a list of objects,
            // so each entry can be read with get.
            payMethods = (ArrayList<JsonObject>) gson.fromJson(gson.toJsonTree(apiResponse.data), jsonArraytype);
            int i = 0;
            menuItems = new ArrayList<>();
            ArrayList<JsonObject> shownMethods = new ArrayList<>();
            payTypes.clear();
            payTitles.clear();
            payLabels.clear();
            for (JsonObject method : payMethods) {
                FXScrollMenu.MenuItem2 menuItem2 = new FXScrollMenu.MenuItem2();
                if (method.get("type").getAsString().equalsIgnoreCase("card")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.card);
                    menuItem2.m_menuText = "Card";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay with");
                    payLabels.add(payLabels.size(), "ATM Card");
                    // The last card entry wins if there are several; with no card entry,
                    // selectedIndex keeps its earlier value.
                    selectedIndex = i;
                }else if (method.get("type").getAsString().equalsIgnoreCase("bank")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.bankaccount);
                    menuItem2.m_menuText = "Bank Acc.";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay with");
                    payLabels.add(payLabels.size(), "Bank Account");
                }else if (method.get("type").getAsString().equalsIgnoreCase("quicktell")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.quickteller);
                    menuItem2.m_menuText = "Quickteller";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "Quickteller");
                }else if (method.get("type").getAsString().equalsIgnoreCase("qr")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.qr);
                    menuItem2.m_menuText = "QR";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay by");
                    payLabels.add(payLabels.size(), "scanning QR Code");
                }else if (method.get("type").getAsString().equalsIgnoreCase("atm")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.atm);
                    menuItem2.m_menuText = "ATM";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "ATM Deposit");
                }else if (method.get("type").getAsString().equalsIgnoreCase("flutterwave")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.flutter);
                    menuItem2.m_menuText = "Flutter wave";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "Flutter wave");
                }else if (method.get("type").getAsString().equalsIgnoreCase("ussd")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.ussd);
                    menuItem2.m_menuText = "USSD";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay by dailing");
                    payLabels.add(payLabels.size(), "USSD Code");
                }else if (method.get("type").getAsString().equalsIgnoreCase("bank transfer")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.banktransfer);
                    menuItem2.m_menuText = "Bank Transfer";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "Bank Transfer");
                }
                else if (method.get("type").getAsString().equalsIgnoreCase("palm")) {
                    menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.palm);
                    menuItem2.m_menuText = "PalmPay";
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "PalmPay");
                } else if (method.get("type").getAsString().equalsIgnoreCase("opay")) {
                    // Method "h5" and "app" get different menu text; any other method value leaves
                    // icon and text unset but still adds the item. The label is "Opay App" in
                    // every case.
                    if (method.get("method").getAsString().equalsIgnoreCase("h5")) {
                        menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.opay1);
                        menuItem2.m_menuText = "OPay Online";
                    }else if (method.get("method").getAsString().equalsIgnoreCase("app")) {
                        menuItem2.m_menuIconImage = getResources().getDrawable(R.drawable.pay_opay_app);
                        menuItem2.m_menuText = "OPay App";
                    }
                    payTypes.add(payTypes.size(), method.get("type").getAsString());
                    payTitles.add(payTitles.size(), "Pay via");
                    payLabels.add(payLabels.size(), "Opay App");
                }
                else{
                    // Skipped entries add nothing to the menu, the parallel lists or shownMethods,
                    // so all of them stay the same length.
                    continue;
                }
                menuItems.add(menuItem2);
                shownMethods.add(method);
                i++;
            }
            // Replacing the raw list with the shown one keeps payMethods indices equal to menu
            // columns.
            payMethods = shownMethods;
        }
    }

    /**
     * Starts two request chains. The fetcher reply with index 0 sets payMethods, which the
     * handlers for index 1 and 3 read.
     */
    private void requestPaymentData() {
        Observable<ApiResponse> ngDepositList = PaymentService.getNgDepositList(UserUtils.getToken());
        Observable<ApiResponse> preWithdraw = PaymentService.preWithdraw(UserUtils.getToken());
        Observable<ApiResponse> messageList = PaymentService.getMessageList(UserUtils.getToken());
        Observable<ApiResponse> paystackDepositTokens = PaymentService.getPaystackDepositTokenList(UserUtils.getToken());
        ChainedFetcher fetcher = new ChainedFetcher();
        fetcher.addSource(ngDepositList)
                .addSource(preWithdraw)
                .addSource(messageList)
                .addSource(paystackDepositTokens);

        // The fetcher subscription is disposed after the index 3 reply or on error, so replies
        // arriving after that are not handled.
        payMethodsDisposable = fetcher.build(Boolean.TRUE).subscribe(new Consumer<ChainedFetcher.IndexedResult>() {
            @Override
            public void accept(ChainedFetcher.IndexedResult indexedResult) {
                if (indexedResult.index == 0) {
                    loadPayMethods(indexedResult.response);
                } else if (indexedResult.index == 1) {
                    // bank account info
                    handleBankAccountInfo(indexedResult.response, selectedIndex);
                } else if (indexedResult.index == 2) {
                    storePaymentData(indexedResult.response);
                } else if (indexedResult.index == 3) {
                    // The menu appears only once this last reply is handled, so loading stays
                    // visible until then.
                    handlePaymentResult(indexedResult.response);
                    showMenuView();
                }
                if (indexedResult.index == 3 && payMethodsDisposable != null) {
                    payMethodsDisposable.dispose();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (payMethodsDisposable != null) {
                    payMethodsDisposable.dispose();
                }
                throwable.printStackTrace();
            }
        });

        // check deposit failed
        depositDisposable = PaymentService.preDeposit(UserUtils.getToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        if (apiResponse != null && apiResponse.result == 1 && apiResponse.data != null && apiResponse.data instanceof LinkedTreeMap) {
                            JsonElement jsonElement = new Gson().toJsonTree(apiResponse.data);
                            JsonElement depositFailedJson = jsonElement.getAsJsonObject().get("depositFailed");
                            // True when the reply has a depositFailed field that is not JSON null,
                            // e.g. {"depositFailed":{"customerServiceMsg":"..."}}; when the field
                            // is absent it is false.
                            Boolean result = depositFailedJson != null && !depositFailedJson.isJsonNull();
                            setDepositFailed(result);
                            if (result) {
                                // Requires the depositFailed value to be a JSON object carrying
                                // customerServiceMsg.
                                customerServiceMsg = ((JsonObject) (depositFailedJson)).get("customerServiceMsg").getAsString();
                            }
                        }
                        if (depositDisposable != null) {
                            depositDisposable.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (depositDisposable != null) {
                            depositDisposable.dispose();
                        }
                    }
                });
    }

    private void setDepositFailed(Boolean result) {
        depositFailed = result;
    }

    /**
     * Passes the parallel title and label lists, so positions in the dialog match menu columns; it
     * is shown in the parent's fragment manager, not among the child pages.
     */
    private void showSelectPayMethodDialog() {
        // show select pay method dialog
        SelectPayMethodDialog payMethodDialog = SelectPayMethodDialog.newInstance(payTitles,
                payLabels);
        payMethodDialog.setOnPayMethodSelectedListener(PaymentSubFragment2_ng.this);
        payMethodDialog.show(getFragmentManager(), "selectPayMethodDialog");
    }

    /**
     * Also passes the type at selectedIndex, so selectedIndex must be below payTypes.size() when
     * this runs.
     */
    private void showTipsPayMethodDialog(String msg) {
        // show tips select pay method dialog
        TipsSelectPayMethodDialog tipsPayMethodDialog = TipsSelectPayMethodDialog.
                newInstance(payTitles, payLabels, msg, payTypes.get(selectedIndex));
        tipsPayMethodDialog.setSelectListener(PaymentSubFragment2_ng.this);
        tipsPayMethodDialog.show(getFragmentManager(), "tipsSelectPayMethodDialog");
    }

    /**
     * Hides the progress area, shows the content area and hands the menu its items with
     * selectedIndex marked.
     */
    private void showMenuView() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        scrollMenu.setData(menuItems, selectedIndex, menuClickListener);
    }

    /**
     * Called by the select dialog; the position is used as the menu column because the dialog
     * lists come from the same parallel lists.
     */
    @Override
    public void onPayMethodSelected2(String payType, String payLabel, int position) {
        Log.e("ChangeMethod", "onItemClick" + position);
        scrollMenu.setCurrentSelectedIndex(position);
    }

    /**
     * The column is the pay method index and the menu text is the key into menuFuncs.
     */
    private FXScrollMenu.OnItemSelectListener menuClickListener = new FXScrollMenu.OnItemSelectListener() {
        @Override
        public void onItemSelected(int row, int col, FXScrollMenu.MenuItem2 item) {
            invokeMenuFunc(col, item.m_menuText);
        }
    };

    /**
     * Returns the same subject on every call. A PublishSubject only delivers messages sent after
     * subscribing, so messages before that are lost.
     */
    public Observable<PaymentMessage> getEventStream() {
        if (eventSubject == null) {
            eventSubject = PublishSubject.create();
        }
        return eventSubject;
    }

    /**
     * Called by the tips dialog; it finds the column by label text and ignores position apart from
     * the log. The first matching label wins, so with two OPay entries that both carry "Opay App",
     * the earlier column is selected.
     */
    @Override
    public void onPayMethodSelected(String payType, String payLabel, int position) {
        Log.e("ChangeMethod", "onItemClickTips" + position);
        for (int i = 0; i < payLabels.size(); i++) {
            if (payLabels.get(i).equals(payLabel)) {
                scrollMenu.setCurrentSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * The order is fixed: the pages and eventSubject must exist before subscribeEvents, and
     * menuFuncs is filled before any menu click can reach invokeMenuFunc.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_room_yeb_content, null);
        scrollMenu = view.findViewById(R.id.scroll_view);
        contentLayout = view.findViewById(R.id.llcontent);
        progressLayout = view.findViewById(R.id.lloading);
        hiddenLayout = view.findViewById(R.id.llhidden);
        hiddenLayout.setVisibility(View.GONE);
        loadingView = view.findViewById(R.id.loadview);
        titleText = view.findViewById(R.id.txtTitle);
        initFragments(savedInstanceState);
        subscribeEvents();
        registerMenuFuncs();
        return view;
    }

    /**
     * Disposes all four subscriptions so no reply or page message reaches this fragment after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addCardDisposable != null) {
            addCardDisposable.dispose();
            addCardDisposable = null;
        }

        if (chooseCardDisposable != null) {
            chooseCardDisposable.dispose();
            chooseCardDisposable = null;
        }
        if (payMethodsDisposable != null) {
            payMethodsDisposable.dispose();
        }
        if (depositDisposable != null) {
            depositDisposable.dispose();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, it switches to the loading page and fetches
        // everything again. loadPayMethods rebuilds the title, label and type lists.
        if (!hidden) {
            showFragment(loadingFragment);
            // showFragment has already run its transaction, so the loading page is on screen while
            // the requests are in flight.
            requestPaymentData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
