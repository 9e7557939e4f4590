/*
 * Shows the user's saved deposit cards, lets them pick one to pay the deposit amount with or
 * remove one, and reports the outcome to its host. The host takes getEventObservable, then calls
 * initWithArgs once the view exists; the card JSON has a "flutter" and a "paystack" array, which
 * are merged so that a paystack card with the same bin and last four digits as a flutter card
 * carries that card's id. Taps send MelnofenApi requests with messageHandler and a string that
 * matches one of the public Api handler methods below. Those handlers chain fallbacks from a
 * paystack charge to a flutter token, then to a USSD or bank-transfer dialog. The pay button stays
 * in its loading state until a handler clears isLoading. Results leave as PaymentMessage codes 0,
 * 6 and 7 on the subject, and as an EventBus Message with what 19.
 */
package com.melnofen.android.payment.views.ngfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.NigeriaChooseYourCardAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankCard;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener for the cancel and pay buttons that bindClickListeners wires to this
 * object.
 */
public class NGFragmentChooseYourCard extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView cardRecyclerView;
    private NigeriaChooseYourCardAdapter cardAdapter;
    /**
     * Created by the first parseCardList call and refilled in place after that; the tap, pay and
     * token-list code all read it without a null check, so initWithArgs must run before any of
     * them.
     */
    private List<BankCard> cardList;
    private String accountNumber;
    private String accountName;
    /**
     * Stays null until getEventObservable is first called; postDepositFailed and resetDepositState
     * skip emitting while it is null.
     */
    private PublishSubject<PaymentMessage> eventSubject;
    private boolean isInitialized;
    private Boolean isEditMode;
    private boolean isRequestPending;
    private boolean isNewCard;
    private int defaultRequestCode;
    private int defaultPaymentCode;
    private String sessionKey;

    private TextView selectAllText;
    private RelativeLayout cancelLayout;
    private LinearLayout payButtonLayout;
    private LoadingView loadingView;
    private TextView payButtonText;
    private RelativeLayout editToggleLayout;
    private boolean isResumed;
    /**
     * The last add or remove view tapped; the confirm dialog's first button reads its tag as the
     * card to delete.
     */
    private View selectedView;

    private ThreeOptionDialog confirmDialog;

    private int depositAmount;
    private String selectedBankName;
    private String pendingMessage;
    private String selectedCardId;
    private BankCard selectedCard;

    /**
     * These are constant variables (final with constant initialisers), which is what lets
     * updateDepositButton use them as case labels.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;

    /**
     * Latch set by the loading state; while true, updateDepositButton ignores the enabled and
     * disabled states, so callers clear it first.
     */
    private boolean isLoading = false;

    private ChangeInstantTransferPayDialog instantTransferDialog;
    /**
     * Flutter id of the linked card last paid with, kept so a 20020 reply to the paystack charge
     * can retry through the flutter token.
     */
    private String flutterCardId;

    public NGFragmentChooseYourCard() {
        isInitialized = false;
        // Boxed, so it must be non-null before the edit toggle's first tap negates it.
        isEditMode = false;
        isRequestPending = false;
        isResumed = false;
        defaultRequestCode = 351;
        defaultPaymentCode = 433;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached, so the listener and EventBus registration below
        // happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ng_fragment_choose_your_card_layout, null);

            editToggleLayout = rootView.findViewById(R.id.editToggleLayout);
            cardRecyclerView = rootView.findViewById(R.id.cardRecyclerView);
            cancelLayout = rootView.findViewById(R.id.cancelLayout);
            selectAllText = rootView.findViewById(R.id.selectAllText);
            payButtonLayout = rootView.findViewById(R.id.payButtonLayout);
            loadingView = rootView.findViewById(R.id.loadingView);
            payButtonText = rootView.findViewById(R.id.payButtonText);

            messageHandler.setTag("kNGFragmentChooseYourCard");

            bindClickListeners();

            EventBusHelper.register(this);

            // A View keeps one click listener, so this replaces the fragment-level listener
            // bindClickListeners set just above; edit toggle taps therefore never reach onClick.
            editToggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cardAdapter != null){
                        // Flips edit mode, tells the adapter, redraws every row and swaps the
                        // select-all label.
                        isEditMode = !isEditMode;
                        cardAdapter.setAddSelected(isEditMode);
                        cardAdapter.notifyDataSetChanged();

                        if(isEditMode){
                            selectAllText.setText(R.string.select_all_text_2);
                        }else{
                            selectAllText.setText(R.string.select_all_text);
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Both arguments are ignored; cancelling only reports a failed deposit.
     */
    private void cancelDeposit(Boolean automatic, String result) {
        postDepositFailed();
    }

    private void postDepositFailed() {
        // Emits code 6 only when a host has already obtained the observable.
        if(eventSubject != null){
            PaymentMessage paymentMessage = new PaymentMessage();
            paymentMessage.msgWhat = 6;
            eventSubject.onNext(paymentMessage);
        }
    }

    /**
     * Redraws the pay button for one of three states. pendingAmount is read only by the disabled
     * and enabled states, and it must parse as a number unless it is exactly "0".
     */
    private void updateDepositButton(int paystackDepositButtonState, String pendingAmount) {
        switch (paystackDepositButtonState) {
            case stateDisabled:
                if(!isLoading){
                    loadingView.setVisibility(View.GONE);
                    // "12500" is parsed to 12500.0 and formatted with "#,##0" as "12,500" before
                    // being put into the confirm string; "0" is used as is.
                    String updatedText = String.format(getResources().getString(R.string.tv_confirm_text), !pendingAmount.equals("0") ?
                            CommonUtils.formatFloatWithPattern(Float.parseFloat(pendingAmount), "#,##0") : "0");
                    payButtonText.setText(updatedText);
                    payButtonText.setTextColor(getResources().getColor(R.color.status_text_color_3));
                    payButtonLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    payButtonLayout.setEnabled(false);
                }
                break;
            case stateLoading:
                // From here only code that sets isLoading back to false can show the amount again.
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                payButtonText.setText(getResources().getString(R.string.status_text));
                payButtonText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                payButtonLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                payButtonLayout.setEnabled(false);
                isLoading = true;
                break;
            case stateEnabled:
                if(!isLoading){
                    loadingView.setVisibility(View.GONE);
                    String updatedText = String.format(getResources().getString(R.string.tv_confirm_text), !pendingAmount.equals("0") ?
                            CommonUtils.formatFloatWithPattern(Float.parseFloat(pendingAmount), "#,##0") : "0");
                    payButtonText.setText(updatedText);
                    payButtonText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    payButtonLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    payButtonLayout.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Unlike postDepositFailed this does not check for null, so getEventObservable must have been
     * called first.
     */
    private void postMessageWhat(int what) {
        PaymentMessage paymentMessage = new PaymentMessage();
        paymentMessage.msgWhat = what;
        eventSubject.onNext(paymentMessage);
    }

    /**
     * Builds the card list from the JSON argument. It merges linked cards, numbers the cards in
     * order and selects the first one. It then redraws the list and, on any exception, reports a
     * failed deposit.
     */
    private void parseCardList(String data) {
        if(cardList == null){
            cardList = new ArrayList<>();
        }

        try{
            JSONObject result = JSON.parseObject(data);
            JSON fList = result.getJSONArray("flutter");
            JSON pList = result.getJSONArray("paystack");

            List<BankCard> flutterList = new ArrayList<>();
            List<BankCard> paystackList = new ArrayList<>();
            List<BankCard> combineList = new ArrayList<>();
            if(fList != null){
                flutterList.addAll(JSON.parseArray(fList.toString(), BankCard.class));
            }

            if(pList != null){
                paystackList.addAll(JSON.parseArray(pList.toString(), BankCard.class));
            }

            // Link each paystack card to the flutter card with the same bin and last 4 digits
            if(flutterList.size() > 0 && paystackList.size() > 0){
                // The outer loop runs over the longer list. In either branch a matched flutter
                // card is removed, so each flutter card is linked at most once and is not listed
                // again on its own.
                if(paystackList.size() > flutterList.size()){
                    // Both loops run from the end, so removing a flutter card leaves the indexes
                    // still to be visited unchanged.
                    for(int i = paystackList.size() - 1; i >= 0; i--){
                        for(int j = flutterList.size(); j > 0; j--){
                            String key1 = flutterList.get(j-1).getBin() + flutterList.get(j-1).getLast4();
                            String key2 = paystackList.get(i).getBin() + paystackList.get(i).getLast4();
                            if(key1.equals(key2)){
                                String id = flutterList.get(j-1).getId();
                                paystackList.get(i).setFlutterId(id);
                                // Example: flutter [F with key 1234561111], paystack [P1 with
                                // 1234561111, P2 with 6543212222]. The paystack list is longer; P2
                                // finds no match, P1 takes F's id and F is removed, leaving the
                                // flutter list empty.
                                flutterList.remove(j-1);
                                break;
                            }
                        }
                    }
                }else{
                    // Removing flutterList.get(i) while i counts down leaves the lower indexes the
                    // loop still visits unchanged.
                    for(int i = flutterList.size() - 1; i >= 0; i--){
                        for(int j = paystackList.size(); j > 0; j--){
                            String key1 = paystackList.get(j-1).getBin() + paystackList.get(j-1).getLast4();
                            String key2 = flutterList.get(i).getBin() + flutterList.get(i).getLast4();
                            if(key1.equals(key2)){
                                String id = flutterList.get(i).getId();
                                paystackList.get(j-1).setFlutterId(id);
                                flutterList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }

            // Paystack cards, linked or not, come first and unmatched flutter cards follow; the
            // example above gives [P1, P2].
            combineList.addAll(paystackList);
            combineList.addAll(flutterList);

            // Item ids are list positions, 0 to size - 1, and the tap handler finds the chosen
            // card by them.
            for(int i = 0; i < combineList.size(); i++){
                combineList.get(i).setItemId(i);
            }

            // Only index 0 is set as selected; other cards keep the flag they were parsed with,
            // and an empty list selects nothing.
            for(int i=0; i < combineList.size(); i++)
            {
                if(i == 0){
                    combineList.get(i).setSelect(true);
                }
            }

            // The list is cleared only after parsing succeeds, so a parse failure leaves the old
            // cards in place.
            cardList.clear();
            cardList.addAll(combineList);

            refreshCardList();
        }catch (Exception e) {
            postDepositFailed();
        }
    }

    /**
     * amount is parsed as the deposit amount, the next three are stored as given, and cardsJson is
     * JSON with "flutter" and "paystack" arrays. Call this only after onCreateView, since both
     * steps below touch its views.
     */
    public void initWithArgs(String amount, String sessionKey, String accountNumber, String accountName, String cardsJson){
        try {
            // A non-integer such as "50.5" throws here, is logged, and leaves depositAmount at its
            // previous value, which is 0 on first use.
            depositAmount = Integer.valueOf(amount);
        } catch (Exception e){
            e.printStackTrace();
        }

        this.sessionKey = sessionKey;
        this.accountNumber = accountNumber;
        this.accountName = accountName;

        isNewCard = false;
        selectedBankName = "";
        pendingMessage = "";

        // The button is redrawn with the parsed amount before the cards are parsed, so a card
        // parse failure still leaves it showing the amount.
        updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        parseCardList(cardsJson);
    }

    /******************** Binding Btn ********************/

    public void bindClickListeners(){
        // The edit toggle entry is overwritten right after this call returns in onCreateView.
        editToggleLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        payButtonLayout.setOnClickListener(this);
    }

    /**
     * Cancel reports a failed deposit. Pay shows the loading state, sends a charge request for
     * each selected card and re-enables the button only when no card is selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelLayout:
                cancelDeposit(false, "");
                break;
            case R.id.payButtonLayout:
                // A null amount is allowed here because the loading state does not read it.
                updateDepositButton(stateLoading, null);
                boolean requestSent = false;
                for(int i = 0; i < cardList.size(); i++){
                    if(cardList.get(i).isSelect()){
                        requestSent = true;
                        selectedCardId = cardList.get(i).getId();
                        selectedBankName = cardList.get(i).getBankName();

                        // A linked card is charged through its paystack id; flutterCardId is kept
                        // for the flutter retry in ApiHandlePaystackDepositUseAuth1.
                        if(!CommonUtils.isNullOrEmpty(cardList.get(i).getFlutterId())){
                            flutterCardId = cardList.get(i).getFlutterId();
                            MelnofenApi.depositPaystackUseAuth(messageHandler, String.valueOf(depositAmount), selectedCardId, "ApiHandlePaystackDepositUseAuth1");
                        }else{
                            // A card whose source is "flutter" is charged by token; any other
                            // unlinked card goes through the paystack path whose reply
                            // ApiHandlePaystackDepositUseAuth2 handles.
                            if(!CommonUtils.isNullOrEmpty(cardList.get(i).getSource()) && cardList.get(i).getSource().equals("flutter")){
                                MelnofenApi.depositFlutterByToken(messageHandler, String.valueOf(depositAmount), selectedCardId, "ApiHandleGetFlutterDepositUseAuth1");
                            }else{
                                MelnofenApi.depositPaystackUseAuth(messageHandler, String.valueOf(depositAmount), selectedCardId, "ApiHandlePaystackDepositUseAuth2");
                            }
                        }
                    }
                }
                // isLoading is cleared before the enabled state is requested, since the latch
                // would otherwise block it.
                if(!requestSent){
                    isLoading = false;
                    updateDepositButton(stateEnabled, String.valueOf(depositAmount));
                }
                break;
        }
    }

    /******************** Utilities ********************/

    private void refreshCardList() {
        // The adapter and layout manager are created on the first call; later calls only notify
        // that cardList changed.
        if(cardAdapter == null){
            cardAdapter = new NigeriaChooseYourCardAdapter(getActivity(), cardItemClickListener, cardList, true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            cardRecyclerView.setLayoutManager(linearLayoutManager);
            cardRecyclerView.setAdapter(cardAdapter);
        }else{
            cardAdapter.notifyDataSetChanged();
        }
    }

    /******************** Event Dispatchers ********************/

    public Observable<PaymentMessage> getEventObservable() {
        // Lazily creates the subject; hosts must call this before the fragment can emit anything.
        if(eventSubject == null){
            eventSubject = PublishSubject.create();
        }
        return eventSubject;
    }

    /******************** EventBus Response ********************/

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        // The Object parameter receives every post on the main thread, and each one is cast to
        // Message. Codes 19, 33 and 37 all emit code 0 through resetDepositState, and 19 is also
        // the code this fragment posts after a successful charge.
        final Message msg = (Message) obj;

        switch (msg.what) {
            case 19: {
                resetDepositState();
            }
            break;
            case 33: {
                resetDepositState();
            }
            break;
            case 37: {
                resetDepositState();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call made on the first onCreateView.
        EventBusHelper.unregister(this);
    }

    /******************** Network Response Handler ********************/
    public void ApiHandlePaystackDepositUseAuth1(final Message msg) {
        // Reply to the charge of a linked card. When arg1 is not 1, only the button is reset.
        // Result 1 resets the button and posts what 19. Result 20020 retries by flutter token and
        // keeps the button loading. Any other result resets the button and shows info.
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));

                Message resultMessage = new Message();
                resultMessage.what = 19;
                EventBusHelper.sendEvent(resultMessage);
            }else if(response.result == 20020){
                MelnofenApi.depositFlutterByToken(messageHandler, String.valueOf(depositAmount), flutterCardId, "ApiHandleGetFlutterDepositUseAuth2");
            }else{
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));
                // The error dialog needs an attached activity; once detached, the same text is
                // shown as a toast.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog depositErrorDialog = new DepositErrorDialog(getActivity());
                        depositErrorDialog.setErrorMessage(response.info);
                        depositErrorDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    public void ApiHandlePaystackDepositUseAuth2(final Message msg){
        if(msg.arg1 == 1){
            isLoading = false;
            // The button is reset before the result is read, so every reply with arg1 1 ends the
            // loading state.
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));

            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                Message resultMessage = new Message();
                resultMessage.what = 19;
                EventBusHelper.sendEvent(resultMessage);
            }else if(response.result == 20020){
                // For 20020 the deposit continues in a WebViewActivity loaded from apkWebUrl plus
                // the page path, with the amount and a title as extras.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("payAmount", String.valueOf(depositAmount));
                intent.putExtra("title", "Deposit");
                intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                startActivity(intent);
            }else{
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog depositErrorDialog = new DepositErrorDialog(getActivity());
                        depositErrorDialog.setErrorMessage(response.info);
                        depositErrorDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    public void ApiHandleGetFlutterDepositUseAuth1(Message msg) {
        // Reply to the charge of a flutter-only card. Result 20020 reports a failure; 20021 shows
        // info; any other non-1 result shows a fixed toast and reports failure.
        if(msg.arg1 == 1){
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));

            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                Message resultMessage = new Message();
                resultMessage.what = 19;
                EventBusHelper.sendEvent(resultMessage);
            }else if(response.result == 20020){
                postDepositFailed();
            }else if(response.result == 20021){
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog depositErrorDialog = new DepositErrorDialog(getActivity());
                        depositErrorDialog.setErrorMessage(response.info);
                        depositErrorDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }else{
                ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.ng_fragment_choose_your_card_toast_text));
                postDepositFailed();
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    public void ApiHandleGetFlutterDepositUseAuth2(Message msg) {
        // Reply to the flutter retry. Only result 20020 keeps the button loading, and only when a
        // bank name is known; the bank list reply then finishes the flow.
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));

                Message resultMessage = new Message();
                resultMessage.what = 19;
                EventBusHelper.sendEvent(resultMessage);
            }else if(response.result == 20020){
                // selectedBankName comes from the card tapped for payment and is matched against
                // the bank list in ApiHandlerGetPaystackBanksCardChose; without it the flow goes
                // straight to a bank transfer.
                if(!CommonUtils.isNullOrEmpty(selectedBankName)){
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanksCardChose");
                }else{
                    isLoading = false;
                    updateDepositButton(stateEnabled, String.valueOf(depositAmount));
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(depositAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                }
            }else{
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));

                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog depositErrorDialog = new DepositErrorDialog(getActivity());
                        depositErrorDialog.setErrorMessage(response.info);
                        depositErrorDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    /**
     * Reply to the card reload after a deletion. It repeats parseCardList's merge on
     * response.data, but without a try block, and it needs cardList to exist already. It posts
     * code 6 when either array has cards or both are empty, and does nothing when arg1 or result
     * is not 1.
     */
    public void ApiHandlerGetUserDepositTokenList(Message msg) {
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                JSONObject responseData = (JSONObject) response.data;
                JSONArray jfArray = responseData.getJSONArray("flutter");
                JSONArray jpArray = responseData.getJSONArray("paystack");

                // Both arrays missing or empty leave the displayed list unchanged.
                if((jfArray != null && jfArray.size() > 0) || (jpArray != null && jpArray.size() > 0)){
                    List<BankCard> flutterList = new ArrayList<>();
                    List<BankCard> paystackList = new ArrayList<>();
                    List<BankCard> combineList = new ArrayList<>();

                    if(jfArray != null){
                        flutterList.addAll(JSON.parseArray(jfArray.toString(), BankCard.class));
                    }

                    if(jpArray != null){
                        paystackList.addAll(JSON.parseArray(jpArray.toString(), BankCard.class));
                    }

                    // Link each paystack card to the flutter card with the same bin and last 4 digits
                    if(flutterList.size() > 0 && paystackList.size() > 0){
                        if(paystackList.size() > flutterList.size()){
                            for(int i = paystackList.size() - 1; i >= 0; i--){
                                for(int j = flutterList.size(); j > 0; j--){
                                    String key1 = flutterList.get(j-1).getBin() + flutterList.get(j-1).getLast4();
                                    String key2 = paystackList.get(i).getBin() + paystackList.get(i).getLast4();
                                    if(key1.equals(key2)){
                                        String id = flutterList.get(j-1).getId();
                                        paystackList.get(i).setFlutterId(id);
                                        flutterList.remove(j-1);
                                        break;
                                    }
                                }
                            }
                        }else{
                            for(int i = flutterList.size() - 1; i >= 0; i--){
                                for(int j = paystackList.size(); j > 0; j--){
                                    String key1 = paystackList.get(j-1).getBin() + paystackList.get(j-1).getLast4();
                                    String key2 = flutterList.get(i).getBin() + flutterList.get(i).getLast4();
                                    if(key1.equals(key2)){
                                        String id = flutterList.get(i).getId();
                                        paystackList.get(j-1).setFlutterId(id);
                                        flutterList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    combineList.addAll(paystackList);
                    combineList.addAll(flutterList);

                    for(int i = 0; i < combineList.size(); i++){
                        combineList.get(i).setItemId(i);
                    }

                    for(int i = 0; i < combineList.size(); i++)
                    {
                        if(i == 0){
                            combineList.get(i).setSelect(true);
                        }
                    }

                    cardList.clear();
                    cardList.addAll(combineList);

                    refreshCardList();
                    postMessageWhat(6);
                }else{
                    postMessageWhat(6);
                }
            }
        }
    }

    /**
     * Reply to the bank-transfer request. The button is reset before the result is checked, and
     * only result 1 with data opens the transfer dialog.
     */
    public void ApiHandlerDepositWithBankTransferChoseCard(Message msg) {
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
            if(response.result == 1){
                JSONObject responseData = (JSONObject)response.data;
                String fAccountNo = "";
                String fBank = "";
                String fReference = "";

                if(responseData != null){
                    fAccountNo = responseData.getString("transfer_account");
                    fBank = responseData.getString("transfer_bank");
                    fReference = responseData.getString("reference");

                    // Missing or empty account, bank and reference values are passed as "" so the
                    // dialog always gets strings.
                    instantTransferDialog = ChangeInstantTransferPayDialog.newInstance(String.valueOf(depositAmount), (CommonUtils.isNullOrEmpty(fAccountNo) ? "" : fAccountNo), (CommonUtils.isNullOrEmpty(fBank) ? "" : fBank),
                            (CommonUtils.isNullOrEmpty(fReference) ? "" : fReference), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text));

                    if (getFragmentManager() != null) {
                        instantTransferDialog.show(getFragmentManager(), "ChangeInstantTransfer");
                    }
                }
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    /**
     * Reply to the bank list. Each entry whose bank name equals selectedBankName opens its own
     * USSD dialog. When none match, or the list is empty, a bank transfer is requested instead.
     * Every branch ends the loading state.
     */
    public void ApiHandlerGetPaystackBanksCardChose(Message msg) {
        boolean isUssd = false;

        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                // response.data is cast to a raw ArrayList, and its toString is parsed as
                // BankItem3 entries and also handed whole to the dialog.
                ArrayList arrayList = (ArrayList) response.data;
                if (arrayList != null && arrayList.size() > 0 && !CommonUtils.isNullOrEmpty(selectedBankName)) {
                    List<BankItem3> list = JSON.parseArray(arrayList.toString(), BankItem3.class);
                    for (int i =0; i < list.size(); i++){
                        if(list.get(i).getBankName().equals(selectedBankName)){
                            isUssd = true;
                            String type = list.get(i).getType();
                            BankItem3 item = list.get(i);
                            DialogFragment changeUssdCodePayDialog = ChangeUssdCodePayDialog.newInstance(depositAmount, type, item.getBankName(), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2),
                                    MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_3), arrayList.toString());
                            if(getFragmentManager() != null){
                                changeUssdCodePayDialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                        }
                    }

                    // Reached only after the loop, so a transfer is requested only when no bank
                    // name matched.
                    if(!isUssd){
                        MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(depositAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                    }
                }else{
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(depositAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                }
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));
            }else{
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(depositAmount));
            }
        }else{
            isLoading = false;
            updateDepositButton(stateEnabled, String.valueOf(depositAmount));
        }
    }

    /**
     * Reply to a paystack deletion; on success the saved cards are fetched again and end up in
     * ApiHandlerGetUserDepositTokenList.
     */
    public void ApiHandlerGetPaystackDepositDelUserAuth(Message msg) {
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                MelnofenApi.getPaystackUserDepositTokens(messageHandler,"ApiHandlerGetUserDepositTokenList");
            }else{
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    /**
     * Reply to deleting a flutter-only card; on success the card list is reloaded.
     */
    public void ApiHandlerGetFlutterDepositDelUserAuth1(Message msg){
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                MelnofenApi.getPaystackUserDepositTokens(messageHandler,"ApiHandlerGetUserDepositTokenList");
            }else{
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    /**
     * Reply to deleting the flutter side of a linked card. On success the paystack side of
     * selectedCard is deleted next, and that reply reloads the list, so a linked card is removed
     * in two requests.
     */
    public void ApiHandlerGetFlutterDepositDelUserAuth2(Message msg){
        if(msg.arg1 == 1)
        {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1){
                MelnofenApi.deletePaystackAuth(messageHandler, selectedCard.getId(), "ApiHandlerGetPaystackDepositDelUserAuth");
            }else{
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    /******************** Listening click listener of the card adapter ********************/

    private View.OnClickListener cardItemClickListener = new View.OnClickListener() {
        // Row clicks from the adapter; each row view's tag is read as the BankCard it shows.
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.addLayout:
                    // A double click keeps the previously remembered view, though the dialog is
                    // still shown.
                    if(!ClickUtils.isDoubleClick()){
                        selectedView = v;
                    }
                    showConfirmDialog();
                    break;
                case R.id.removeIconLayout:
                    if(isEditMode){
                        if(!ClickUtils.isDoubleClick()){
                            selectedView = v;
                        }
                        showConfirmDialog();
                        break;
                    }
                    // outside edit mode a tap selects the card
                case R.id.cardItemLayout:
                    // Outside edit mode the tapped card becomes the only selected one, matched by
                    // item id, since ids are unique list positions.
                    if(!isEditMode){
                        BankCard item = (BankCard) v.getTag();
                        for (BankCard bankCard : cardList) {
                            if (bankCard.getItemId() == item.getItemId()) {
                                bankCard.setSelect(true);
                            } else {
                                bankCard.setSelect(false);
                            }
                        }
                        refreshCardList();
                    }
                    break;
            }
        }
    };

    /**
     * Emits code 0 to the host, but only once the observable exists.
     */
    private void resetDepositState() {
        if(eventSubject != null){
            PaymentMessage paymentMessage = new PaymentMessage();
            paymentMessage.msgWhat = 0;
            eventSubject.onNext(paymentMessage);
        }
    }

    /******************** remove card dialog ********************/

    private void showConfirmDialog() {
        // The dialog is built once and reused; while no activity is attached, nothing is built or
        // shown.
        if(confirmDialog == null){
            if(getActivity() != null){
                confirmDialog = new ThreeOptionDialog(getActivity(), dialogClickListener);
                confirmDialog.setHeaderText(getResources().getString(R.string.confirm_dialog_text));
                confirmDialog.setTitle(getResources().getString(R.string.ng_fragment_choose_your_card_title_text));
                confirmDialog.setFirstButtonText(getResources().getString(R.string.confirm_dialog_text_3));
            }
        }

        if(getActivity() != null){
            confirmDialog.show();
        }
    }

    /**
     * The first button deletes the remembered card and emits code 7, even when no view was
     * remembered, before dismissing. The second button only dismisses.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.first_button:
                    if(selectedView != null){
                        selectedCard = (BankCard) selectedView.getTag();

                        // Deletion follows the same routing as payment: linked cards start with
                        // the flutter token, flutter-only cards delete their token, and all others
                        // delete the paystack authorisation.
                        if(!CommonUtils.isNullOrEmpty(selectedCard.getFlutterId())){
                            MelnofenApi.deleteFlutterToken(messageHandler, selectedCard.getFlutterId(), "ApiHandlerGetFlutterDepositDelUserAuth2");
                        }else{
                            if (!CommonUtils.isNullOrEmpty(selectedCard.getSource()) && selectedCard.getSource().equals("flutter")){
                                MelnofenApi.deleteFlutterToken(messageHandler, selectedCard.getId(), "ApiHandlerGetFlutterDepositDelUserAuth1");
                            }else{
                                MelnofenApi.deletePaystackAuth(messageHandler, selectedCard.getId(), "ApiHandlerGetPaystackDepositDelUserAuth");
                            }
                        }
                    }
                    postMessageWhat(7);
                    // falls through to dismiss the dialog
                case R.id.second_button:
                    cancelDialog();
                    break;
            }
        }
    };

    /**
     * Does nothing if the dialog was never built.
     */
    private void cancelDialog() {
        if(confirmDialog != null){
            confirmDialog.cancel();
        }
    }
}
