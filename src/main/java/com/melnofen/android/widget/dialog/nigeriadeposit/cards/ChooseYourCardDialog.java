/*
 * Shows a bottom-anchored dialog that lists the user's saved deposit cards, lets the user pick,
 * delete or add a card, and starts a deposit of payAmount with the picked card. The card list is a
 * JSON object with "flutter" and "paystack" arrays. It comes either from the arguments in
 * onCreateView or from a reload after a delete, and both paths merge cards sharing bin plus last4
 * into one paystack entry carrying a flutterId. Submitting takes one of three branches by
 * flutterId and source, and each MelnofenApi request is tagged with the name of one of the handler
 * methods below. Those handlers may chain further requests, open follow-up dialogs or unlock the
 * button. The loading flag and the selected* fields are shared across that chain, and the dialog
 * registers with EventBus in onCreateView so that events 19, 33 and 37 close it.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.cards;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.NigeriaChooseYourCardAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankCard;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.ThreeOptionDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加已存在的卡
 */

public class ChooseYourCardDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Whole deposit amount from the arguments; every request sends it as
     * String.valueOf(payAmount), so 1500 is sent as "1500".
     */
    private int payAmount;
    /**
     * Raw JSON object text with optional "flutter" and "paystack" arrays, parsed once in
     * onCreateView.
     */
    private String cardsJson;
    /**
     * Backing list handed to the adapter when it is built; later rebuilds refill it with clear and
     * addAll instead of reassigning it.
     */
    private List<BankCard> cards;
    /**
     * Dialog heights in dp, converted to pixels in setDialogHeight: 351 for exactly one card, 433
     * for any other count.
     */
    private int singleCardHeight = 351;
    private int multiCardHeight = 433;
    private RelativeLayout closeLayout, addCardLayout;
    private NigeriaChooseYourCardAdapter adapter;
    private RecyclerView cardList;
    /**
     * Built lazily on the first delete tap and reused for later deletes.
     */
    private ThreeOptionDialog deleteDialog;
    private AddYourCardDialog addCardDialog;
    /**
     * Delete button tapped last; its tag holds the BankCard that the confirm button deletes.
     */
    private View pendingDeleteView;
    private LinearLayout submitLayout;
    private LoadingView loadingView;
    private TextView amountText;
    /**
     * Not used here beyond being passed unchanged to AddYourCardDialog.
     */
    private boolean retainPop;
    private String bankAccountName, depositUserName, payMethod, depositType;
    /**
     * Modes for updateSubmitButton; final ints with constant initializers are constant variables
     * in Java, which is what lets them serve as switch case labels.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * True from the moment submit is tapped until a reply handler clears it; while true, the
     * disabled and enabled modes of updateSubmitButton do nothing, so handlers reset it before
     * asking for stateEnabled.
     */
    private boolean loading = false;
    /**
     * Captured from the selected card on submit and read by later reply handlers:
     * selectedFlutterId for the flutter fallback, selectedBankName to find a USSD bank.
     */
    private String selectedCardId, selectedBankName, selectedFlutterId;
    /**
     * Card taken from pendingDeleteView when a delete is confirmed;
     * ApiHandlerGetFlutterDepositDelUserAuth2 reads it again to delete the paystack side of the
     * same card.
     */
    private BankCard selectedCard;
    private ChangeInstantTransferPayDialog instantTransferDialog;
    private boolean processing = false;
    private boolean closing = false;

    /**
     * Sizes the window to the full screen width and the given height in dp; does nothing until the
     * dialog and its window exist.
     */
    private void setDialogHeight(int height) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                int width = DeviceUtils.getScreenWidth();
                window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, height));
            }
        }
    }

    /**
     * Picks the add-card row visibility and the height from the card count: 1 card shows the row
     * at 351dp, 2 cards show it at 433dp, and 3 or more hide it at 433dp. An empty list falls into
     * the last branch, so 0 cards also hides the row.
     */
    private void updateLayoutForCardCount() {
        if (cards.size() == 1) {
            addCardLayout.setVisibility(View.VISIBLE);
            setDialogHeight(singleCardHeight);
        } else if (cards.size() == 2) {
            addCardLayout.setVisibility(View.VISIBLE);
            setDialogHeight(multiCardHeight);
        } else if (cards.size() == 3) {
            addCardLayout.setVisibility(View.GONE);
            setDialogHeight(multiCardHeight);
        } else {
            addCardLayout.setVisibility(View.GONE);
            setDialogHeight(multiCardHeight);
        }
    }

    private void cancelDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
    }

    /**
     * Renders the submit button in one of the three modes. In the disabled and enabled modes,
     * number must be a non-null decimal string: "0" is shown as is, and anything else goes through
     * Float.parseFloat and CommonUtils.formatFloatWithPattern with the pattern "#,##0". The
     * loading mode never reads number, which is why onClick passes null.
     */
    private void updateSubmitButton(final int mode, String number) {
        switch (mode) {
            case stateDisabled:
                // Skipped while a request is in flight, so a refresh that arrives in the middle of
                // a request cannot re-enable the button.
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    amountText.setText(String.format(getResources().getString(R.string.tv_confirm_text), number.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(number), "#,##0")));
                    amountText.setTextColor(getResources().getColor(R.color.status_text_color_3));
                    submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitLayout.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    amountText.setText(String.format(getResources().getString(R.string.tv_confirm_text), number.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(number), "#,##0")));
                    amountText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitLayout.setEnabled(true);
                }
                break;
            case stateLoading:
                // Set before the view changes so that any later disabled or enabled refresh is
                // ignored until a handler clears the flag.
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(getResources().getString(R.string.status_text));
                amountText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                submitLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                submitLayout.setEnabled(false);
                loading = true;
                break;
        }
    }

    /**
     * Builds the adapter and layout manager on the first call only; every later call just notifies
     * the existing adapter that the refilled list changed.
     */
    private void refreshCardList() {
        if (adapter == null) {
            adapter = new NigeriaChooseYourCardAdapter(getActivity(), cardItemListener, cards);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            cardList.setLayoutManager(layoutManager);
            cardList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the arguments into a Bundle, which the fragment keeps across recreation; onCreateView
     * reads them back under the same keys, with the card JSON stored under "jsonList".
     */
    public static ChooseYourCardDialog newInstance(int payAmount, String cardsString, String bankAccountName, String depositUserName, String payMethod, Boolean retainPop, String depositType) {
        ChooseYourCardDialog chooseYourCardDialog = new ChooseYourCardDialog();
        Bundle args = new Bundle();
        args.putInt("payAmount", payAmount);
        args.putString("jsonList", cardsString);
        args.putString("bankAccountName", bankAccountName);
        args.putString("depositUserName", depositUserName);
        args.putString("pay_method", payMethod);
        args.putBoolean("mIsRetainPop", retainPop);
        args.putString("mDepositType", depositType);
        chooseYourCardDialog.setArguments(args);
        return chooseYourCardDialog;
    }

    /**
     * Opens AddYourCardDialog, substituting empty strings for missing names and "backend" for a
     * missing pay method. fromFlutter is true only when called from the flutter-token reply, which
     * also passes the bank name remembered at submit. The dialog object is created even when no
     * fragment manager is attached, but it is then not shown.
     */
    private void showAddCardDialog(Boolean fromFlutter, String bankName){
        addCardDialog = AddYourCardDialog.newInstance(payAmount, CommonUtils.isNullOrEmpty(bankAccountName) ? "" : bankAccountName, CommonUtils.isNullOrEmpty(depositUserName) ? "" : depositUserName, CommonUtils.isNullOrEmpty(payMethod) ? "backend" : payMethod, retainPop, fromFlutter, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, CommonUtils.isNullOrEmpty(depositType) ? "" : depositType);
        if(getFragmentManager() != null) {
            addCardDialog.show(getFragmentManager(), "addYourCard");
        }
    }

    /**
     * Sets the header and two button labels on first use; deleteDialogListener treats the first
     * button as confirm and the second as cancel.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            if (getActivity() != null) {
                deleteDialog = new ThreeOptionDialog(getActivity(), deleteDialogListener);
                deleteDialog.setHeaderText(getResources().getString(R.string.confirm_dialog_text));
                deleteDialog.setSecondButtonText(getResources().getString(R.string.ng_fragment_choose_your_card_title_text));
                deleteDialog.setFirstButtonText(getResources().getString(R.string.confirm_dialog_text_3));
            }
        }
        if (getActivity() != null) {
            deleteDialog.show();
        }
    }

    private View.OnClickListener deleteDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.first_button:
                    // Chooses the delete request by the card's shape. A merged card with a
                    // flutterId deletes its flutter token first and its paystack authorization
                    // afterwards. A card whose source is "flutter" deletes only its flutter token,
                    // by its own id, and any other card deletes only its paystack authorization.
                    if (pendingDeleteView != null) {
                        selectedCard = (BankCard) pendingDeleteView.getTag();
                        if (!CommonUtils.isNullOrEmpty(selectedCard.getFlutterId())) {
                            MelnofenApi.deleteFlutterToken(apiHandler, selectedCard.getFlutterId(), "ApiHandlerGetFlutterDepositDelUserAuth2");
                        } else {
                            if (!CommonUtils.isNullOrEmpty(selectedCard.getSource()) && selectedCard.getSource().equals("flutter")) {
                                MelnofenApi.deleteFlutterToken(apiHandler, selectedCard.getId(), "ApiHandlerGetFlutterDepositDelUserAuth1");
                            } else {
                                MelnofenApi.deletePaystackAuth(apiHandler, selectedCard.getId(), "ApiHandlerGetPaystackDepositDelUserAuth");
                            }
                        }
                    }
                // The first button has no break, so after sending the delete it falls through here
                // and closes the confirmation as well.
                case R.id.second_button:
                    cancelDeleteDialog();
                    break;
            }
        }
    };

    private View.OnClickListener cardItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.delete_btn:
                    // A quick second tap leaves the earlier pendingDeleteView in place, but the
                    // confirmation is still shown.
                    if (!ClickUtils.isDoubleClick()) {
                        pendingDeleteView = view;
                    }
                    showDeleteDialog();
                    break;
                case R.id.select_layout:
                    // Local variable that shadows the selectedCard field; the field keeps the
                    // value set by the last confirmed delete.
                    BankCard selectedCard = (BankCard) view.getTag();
                    // Flags only the tapped card by matching itemId, which is unique because
                    // itemIds are assigned 0, 1, 2 and so on when the list is built; submit then
                    // sends whichever card carries the flag.
                    for (BankCard card : cards) {
                        if (card.getItemId() == selectedCard.getItemId()) {
                            card.setSelect(true);
                        } else {
                            card.setSelect(false);
                        }
                    }
                    refreshCardList();
                    break;
            }
        }
    };

    /**
     * Reply to a deposit with a card whose source is "flutter". Result 1 posts event 19, a code
     * onEvent answers by dismissing. Result 20021 shows the server's info in DepositErrorDialog,
     * or as a toast when the fragment is detached. Result 20020, and any other non-1 result after
     * a toast, replaces this dialog with the add-card flow marked fromFlutter.
     */
    public void ApiHandleGetFlutterDepositUseAuth1(Message msg) {
        if (msg.arg1 == 1) {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                Message message = new Message();
                message.what = 19;
                EventBusHelper.sendEvent(message);
            } else if (apiResponse.result == 20020) {
                showAddCardDialog(true, selectedBankName);
                dismiss();
            } else if (apiResponse.result == 20021) {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog dialog = new DepositErrorDialog(getActivity());
                        dialog.setErrorMessage(apiResponse.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            } else {
                ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.ng_fragment_choose_your_card_toast_text));
                showAddCardDialog(true, selectedBankName);
                dismiss();
            }
        } else {
            // Any arg1 other than 1 leaves msg.obj unread and only unlocks the button, so the user
            // can retry.
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Second step after ApiHandlePaystackDepositUseAuth1 returned 20020 for a merged card. A
     * further 20020 with a bank name known from submit keeps loading set while the USSD bank list
     * is fetched. Without a bank name, the button is unlocked and a bank-transfer deposit is
     * requested instead.
     */
    public void ApiHandleGetFlutterDepositUseAuth2(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
                Message message = new Message();
                message.what = 19;
                EventBusHelper.sendEvent(message);
            } else if (apiResponse.result == 20020) {
                if (!CommonUtils.isNullOrEmpty(selectedBankName)) {
                    MelnofenApi.getPaystackUssds(apiHandler, "ApiHandlerGetPaystackBanksCardChose");
                } else {
                    loading = false;
                    updateSubmitButton(stateEnabled, String.valueOf(payAmount));
                    MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                }
            } else {
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog dialog = new DepositErrorDialog(getActivity());
                        dialog.setErrorMessage(apiResponse.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply for a merged card, charged through its paystack authorization first. On 20020, loading
     * stays set and the same amount is retried through the flutter token saved in
     * selectedFlutterId, with the reply tagged for ApiHandleGetFlutterDepositUseAuth2. Other
     * failures unlock the button and show info when present.
     */
    public void ApiHandlePaystackDepositUseAuth1(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
                Message message = new Message();
                message.what = 19;
                EventBusHelper.sendEvent(message);
            } else if (apiResponse.result == 20020) {
                MelnofenApi.depositFlutterByToken(apiHandler, String.valueOf(payAmount), selectedFlutterId, "ApiHandleGetFlutterDepositUseAuth2");
            } else {
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog dialog = new DepositErrorDialog(getActivity());
                        dialog.setErrorMessage(apiResponse.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply for a card with neither a flutterId nor the "flutter" source. Result 20020 opens
     * WebViewActivity on apkWebUrl plus "/ngFlutterInline.html", passing the amount and a
     * "Deposit" title. Other failures show info, and nothing at all appears when info is empty.
     */
    public void ApiHandlePaystackDepositUseAuth2(Message msg) {
        if (msg.arg1 == 1) {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                Message message = new Message();
                message.what = 19;
                EventBusHelper.sendEvent(message);
            } else if (apiResponse.result == 20020) {
                Intent intentUrl = new Intent(getActivity(), WebViewActivity.class);
                intentUrl.putExtra("payAmount", String.valueOf(payAmount));
                intentUrl.putExtra("title", "Deposit");
                intentUrl.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                startActivity(intentUrl);
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if (getActivity() != null) {
                        DepositErrorDialog dialog = new DepositErrorDialog(getActivity());
                        dialog.setErrorMessage(apiResponse.info);
                        dialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }
                }
            }
        } else {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Reply to the bank-transfer deposit. On result 1 it reads transfer_account, transfer_bank and
     * reference from data, substituting empty strings for missing ones, and shows them in
     * ChangeInstantTransferPayDialog. A non-1 result only unlocks the button, with no message.
     */
    public void ApiHandlerDepositWithBankTransferChoseCard(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
            if (apiResponse.result == 1) {
                JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    String transferTo = data.getString("transfer_account");
                    String transferBank = data.getString("transfer_bank");
                    String referenceCode = data.getString("reference");
                    instantTransferDialog = ChangeInstantTransferPayDialog.newInstance(String.valueOf(payAmount), CommonUtils.isNullOrEmpty(transferTo) ? "" : transferTo, CommonUtils.isNullOrEmpty(transferBank) ? "" : transferBank, CommonUtils.isNullOrEmpty(referenceCode) ? "" : referenceCode, MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text));
                    if(getFragmentManager() != null) {
                        instantTransferDialog.show(getFragmentManager(), "ChangeInstantTransfer");
                    }
                }
            }
        } else {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Result of deleting a card whose source is "flutter". Success reloads the token list, which
     * rebuilds this dialog's cards, and failure only toasts info when present. Deletes never set
     * loading, so this handler leaves the button alone.
     */
    public void ApiHandlerGetFlutterDepositDelUserAuth1(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                MelnofenApi.getPaystackUserDepositTokens(apiHandler, "ApiHandlerGetUserDepositTokenList");
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }
    }

    /**
     * First half of deleting a merged card: once the flutter token is gone, the paystack
     * authorization is deleted by the id of the selectedCard captured when the delete was
     * confirmed.
     */
    public void ApiHandlerGetFlutterDepositDelUserAuth2(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                MelnofenApi.deletePaystackAuth(apiHandler, selectedCard.getId(), "ApiHandlerGetPaystackDepositDelUserAuth");
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }
    }

    /**
     * Looks up the bank named at submit in the USSD bank list. data is read as a list and turned
     * back into BankItem3 objects through its toString text. The loop does not stop at a match, so
     * every entry with exactly that name opens a ChangeUssdCodePayDialog. With no match, an empty
     * list or no bank name, a bank-transfer deposit is requested instead.
     */
    public void ApiHandlerGetPaystackBanksCardChose(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                ArrayList<BankItem3> banks = (ArrayList<BankItem3>) apiResponse.data;
                if (banks != null && banks.size() > 0 && !CommonUtils.isNullOrEmpty(selectedBankName)) {
                    boolean canContinueToUssd = false;
                    List<BankItem3> bankItems = JSON.parseArray(banks.toString(), BankItem3.class);
                    for (int i = 0; i < bankItems.size(); i++) {
                        if (bankItems.get(i).getBankName().equals(selectedBankName)) {
                            canContinueToUssd = true;
                            String type = bankItems.get(i).getType();
                            DialogFragment ussdCodePayDialog = ChangeUssdCodePayDialog.newInstance(payAmount, type, bankItems.get(i).getBankName(), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_2), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text), MyApp.appInstance.getResources().getString(R.string.change_ussd_code_pay_dialog_text_3), banks.toString());
                            if(getFragmentManager() != null) {
                                ussdCodePayDialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
                            }
                        }
                    }
                    if (!canContinueToUssd) {
                        MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                    }
                } else {
                    MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount), "ApiHandlerDepositWithBankTransferChoseCard");
                }
                // The button is unlocked as soon as any follow-up request is issued, without
                // waiting for its reply.
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
            } else {
                loading = false;
                updateSubmitButton(stateEnabled, String.valueOf(payAmount));
            }
        } else {
            loading = false;
            updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        }
    }

    /**
     * Paystack delete result; success reloads the list the same way as the flutter-only delete
     * does.
     */
    public void ApiHandlerGetPaystackDepositDelUserAuth(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                MelnofenApi.getPaystackUserDepositTokens(apiHandler, "ApiHandlerGetUserDepositTokenList");
            } else {
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    ToastUtil.showMessage(apiResponse.info);
                }
            }
        }
    }

    /**
     * Rebuilds the card list after a delete. When both arrays are empty or absent, no saved cards
     * remain, so the dialog hands over to the add-card flow and closes. A non-1 result, or arg1
     * other than 1, changes nothing.
     */
    public void ApiHandlerGetUserDepositTokenList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                JSONObject cardData = (JSONObject) (apiResponse.data);
                JSONArray flutterCardData = cardData.getJSONArray("flutter");
                JSONArray paystackCardData = cardData.getJSONArray("paystack");
                if ((flutterCardData != null && flutterCardData.size() > 0) || (paystackCardData != null && paystackCardData.size() > 0)) {
                    // 取出 flutter 数据
                    List<BankCard> flutterCards = new ArrayList<>();
                    List<BankCard> paystackCards = new ArrayList<>();
                    List<BankCard> resultCards = new ArrayList<>();
                    if (flutterCardData != null) {
                        flutterCards.addAll(JSON.parseArray(flutterCardData.toString(), BankCard.class));
                    }
                    if (paystackCardData != null) {
                        paystackCards.addAll(JSON.parseArray(paystackCardData.toString(), BankCard.class));
                    }
                    // 重新组装返回的数据
                    if (flutterCards.size() > 0 && paystackCards.size() > 0) {
                        // 取出 flutterId, 放入 Paystack card 的 flutterId 当中
                        if (paystackCards.size() > flutterCards.size()) {
                            // Pairs cards whose bin plus last4 match, with the larger list in the
                            // outer loop. Each matched flutter card is removed, so it pairs at
                            // most once and is not listed a second time, and walking both lists
                            // downward keeps the indices still to be visited valid after a remove.
                            // Example: paystack [A, B, C] and flutter [X], where X and B share bin
                            // plus last4: B gets X's id as its flutterId and the flutter list ends
                            // up empty.
                            for (int i = paystackCards.size() - 1; i >= 0; i--) {
                                for (int j = flutterCards.size(); j > 0; j--) {
                                    BankCard card = flutterCards.get(j - 1);
                                    String flutterCardKey = card.getBin() + card.getLast4();
                                    if (flutterCardKey.equals(paystackCards.get(i).getBin() + paystackCards.get(i).getLast4())) {
                                        String flutterId = flutterCards.get(j - 1).getId();
                                        paystackCards.get(i).setFlutterId(flutterId);
                                        flutterCards.remove(j - 1);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // When flutter has at least as many cards, the outer loop walks
                            // flutter instead, and removing index i while counting down only
                            // shifts entries already visited. A matched paystack card stays in its
                            // list, so a second flutter card with the same key overwrites its
                            // flutterId and is dropped as well.
                            for (int i = flutterCards.size() - 1; i >= 0; i--) {
                                for (int j = paystackCards.size(); j > 0; j--) {
                                    BankCard card = paystackCards.get(j - 1);
                                    String paystackCardKey = card.getBin() + card.getLast4();
                                    if (paystackCardKey.equals(flutterCards.get(i).getBin() + flutterCards.get(i).getLast4())) {
                                        String flutterId = flutterCards.get(i).getId();
                                        paystackCards.get(j - 1).setFlutterId(flutterId);
                                        flutterCards.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // 两个接口的全部数据都返回到 resultCards
                    resultCards.addAll(paystackCards);
                    // Paystack cards come first, followed by the flutter cards left unpaired, so
                    // each merged card appears once.
                    resultCards.addAll(flutterCards);
                    // itemIds follow list order from 0 to size minus 1, and only index 0 is
                    // preselected; for example, 3 cards get ids 0, 1 and 2, with card 0 selected.
                    for (int i = 0; i < resultCards.size(); i++) {
                        resultCards.get(i).setItemId(i);
                    }
                    for (int i = 0; i < resultCards.size(); i++) {
                        if (i == 0) {
                            resultCards.get(i).setSelect(true);
                        }
                    }
                    // Refilled in place so the existing adapter can be notified, and the layout
                    // then follows the new count; dropping from 3 cards to 2 brings the add-card
                    // row back.
                    cards.clear();
                    cards.addAll(resultCards);
                    refreshCardList();
                    updateLayoutForCardCount();
                } else {
                    showAddCardDialog(false, "");
                    dismiss();
                }
            }
        }
    }

    /**
     * Routes the close, add-card and submit views to onClick below.
     */
    public void bindClickListeners() {
        closeLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
    }

    /**
     * Closing through here drops the EventBus registration from onCreateView at once. Every other
     * close path drops it in onDestroyView.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * The add-card tap opens the add flow on top of this dialog without closing it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.add_card_layout:
                showAddCardDialog(false, "");
                break;
            case R.id.submit_layout:
                // Locks the button before any request goes out; the reply handlers clear loading
                // and unlock it again.
                updateSubmitButton(stateLoading, null);
                // select card
                for (int i = 0; i < cards.size(); i++) {
                    // A request is sent only for a card carrying the select flag; if none carries
                    // it, nothing is sent and the button stays in the loading state. A merged card
                    // tries paystack first and falls back to its flutter token on 20020. A card
                    // with source "flutter" goes straight to its token, and any other card uses
                    // only its paystack authorization.
                    if (cards.get(i).isSelect()) {
                        selectedCardId = cards.get(i).getId();
                        // Kept for the USSD lookup in case the flutter fallback later returns
                        // 20020.
                        selectedBankName = cards.get(i).getBankName();
                        if (!CommonUtils.isNullOrEmpty(cards.get(i).getFlutterId())) {
                            selectedFlutterId = cards.get(i).getFlutterId();
                            MelnofenApi.depositPaystackUseAuth(apiHandler, String.valueOf(payAmount), selectedCardId, "ApiHandlePaystackDepositUseAuth1");
                        } else {
                            if (!CommonUtils.isNullOrEmpty(cards.get(i).getSource()) && cards.get(i).getSource().equals("flutter")) {
                                MelnofenApi.depositFlutterByToken(apiHandler, String.valueOf(payAmount), selectedCardId, "ApiHandleGetFlutterDepositUseAuth1");
                            } else {
                                MelnofenApi.depositPaystackUseAuth(apiHandler, String.valueOf(payAmount), selectedCardId, "ApiHandlePaystackDepositUseAuth2");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_your_card_dialog_layout, null);
        // The arguments must have been set by newInstance, because the bundle is used without a
        // null check and read under the same keys.
        Bundle bundle = getArguments();
        payAmount = bundle.getInt("payAmount");
        cardsJson = bundle.getString("jsonList");
        bankAccountName = bundle.getString("bankAccountName");
        depositUserName = bundle.getString("depositUserName");
        payMethod = bundle.getString("pay_method");
        retainPop = bundle.getBoolean("mIsRetainPop");
        depositType = bundle.getString("mDepositType");
        // Taps outside the window no longer dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("chooseYourCard");
        closeLayout = view.findViewById(R.id.close_dialog);
        cardList = view.findViewById(R.id.card_list);
        addCardLayout = view.findViewById(R.id.add_card_layout);
        submitLayout = view.findViewById(R.id.submit_layout);
        loadingView = view.findViewById(R.id.processing_loading);
        amountText = view.findViewById(R.id.pay_amount);
        // Created before parsing so that onStart's updateLayoutForCardCount has a list even when
        // parsing fails.
        cards = new ArrayList<>();
        // 解析卡片列表
        try {
            // Same pairing and ordering as in ApiHandlerGetUserDepositTokenList; any exception
            // during parsing, such as one from malformed JSON, lands in the catch below.
            JSONObject cardData = JSON.parseObject(cardsJson);
            JSON flutterCardData = cardData.getJSONArray("flutter");
            JSON paystackCardData = cardData.getJSONArray("paystack");
            // 取出 flutter 数据
            List<BankCard> flutterCards = new ArrayList<>();
            List<BankCard> paystackCards = new ArrayList<>();
            List<BankCard> resultCards = new ArrayList<>();
            if (flutterCardData != null) {
                flutterCards.addAll(JSON.parseArray(flutterCardData.toString(), BankCard.class));
            }
            if (paystackCardData != null) {
                paystackCards.addAll(JSON.parseArray(paystackCardData.toString(), BankCard.class));
            }
            // 重新组装返回的数据
            if (flutterCards.size() > 0 && paystackCards.size() > 0) {
                // 取出 flutterId, 放入 Paystack card 的 flutterId 当中
                if (paystackCards.size() > flutterCards.size()) {
                    for (int i = paystackCards.size() - 1; i >= 0; i--) {
                        for (int j = flutterCards.size(); j > 0; j--) {
                            BankCard card = flutterCards.get(j - 1);
                            String flutterCardKey = card.getBin() + card.getLast4();
                            if (flutterCardKey.equals(paystackCards.get(i).getBin() + paystackCards.get(i).getLast4())) {
                                String flutterId = flutterCards.get(j - 1).getId();
                                paystackCards.get(i).setFlutterId(flutterId);
                                flutterCards.remove(j - 1);
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = flutterCards.size() - 1; i >= 0; i--) {
                        for (int j = paystackCards.size(); j > 0; j--) {
                            BankCard card = paystackCards.get(j - 1);
                            String paystackCardKey = card.getBin() + card.getLast4();
                            if (paystackCardKey.equals(flutterCards.get(i).getBin() + flutterCards.get(i).getLast4())) {
                                String flutterId = flutterCards.get(i).getId();
                                paystackCards.get(j - 1).setFlutterId(flutterId);
                                flutterCards.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            // 两个接口的全部数据都返回到 resultCards
            resultCards.addAll(paystackCards);
            resultCards.addAll(flutterCards);
            for (int i = 0; i < resultCards.size(); i++) {
                resultCards.get(i).setItemId(i);
            }
            for (int i = 0; i < resultCards.size(); i++) {
                if (i == 0) {
                    resultCards.get(i).setSelect(true);
                }
            }
            cards.clear();
            cards.addAll(resultCards);
            refreshCardList();
            // Unlike the reload handler, an empty result is not handed to the add-card flow here:
            // the list stays empty and the add row is hidden at 433dp.
            updateLayoutForCardCount();
        } catch (Exception e) {
            // On a parsing failure the dialog closes and the add-card flow opens in its place, yet
            // execution continues below, binding listeners and registering for events.
            dismiss();
            showAddCardDialog(false, "");
        }
        bindClickListeners();
        // loading is still false at this point, so the enabled mode applies and the amount is
        // shown.
        updateSubmitButton(stateEnabled, String.valueOf(payAmount));
        // Pairs with the unregister calls in dismiss and onDestroyView.
        EventBusHelper.register(this);
        return view;
    }

    /**
     * Delivered on the main thread. Every event is cast to Message, so this subscriber expects
     * only Message events; codes 19, 33 and 37 close the dialog, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message message = (Message) event;
        switch (message.what) {
            case 19: {
                dismiss();
                break;
            }
            case 33: {
                dismiss();
                break;
            }
            case 37: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Runs once the dialog window exists: it anchors the window to the bottom with a transparent
     * background and the animation style, then reapplies the height for the current card count.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.service_call_dialog_anim_style);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        updateLayoutForCardCount();
    }
}
