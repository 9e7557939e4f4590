/*
 * Runs a bottom withdrawal dialog. On creation it asks the server whether opay and palmpay
 * withdrawals are open, then loads the withdrawable balance, and that reply triggers the channel
 * flags and the tip list whose limits bound the amount. The amount arrives from the keypad
 * listener or from EventBus messages. The confirm button runs a KYC check and a balance check,
 * then starts a per-channel chain of MelnofenApi requests. Each reply handler either starts the
 * next request or opens a follow-up dialog, and fields such as amount, fee, feeAmount, isOpay,
 * isPaystack and loading carry state between these steps.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.melnofen.android.R;
import com.melnofen.android.adapter.withdraw.WithdrawTipAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BadgeInfo;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.WithdrawFeeData;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.ui.activity.NGKycDialogActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom dialog for a Nigerian withdrawal: pick a channel (bank, opay, palmpay), enter a
 * whole-number amount, then confirm. The public ApiHandle... methods below are referenced here
 * only by the string names passed to MelnofenApi calls, so renaming one means changing that string
 * too.
 */
public class WithdrawNgDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Only used as case labels in setButtonState; they must stay final with constant initializers,
     * because a switch label has to be a compile-time constant.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;

    private LinearLayout bankOption, opayOption, palmPayOption;

    private LinearLayout progressLayout;

    /**
     * Whole-number amount the user asked for, set by the keypad listener and by setAmountFromInput
     * and reset to 0 when the input is cleared. It is sent to the server as text, so 1500 goes out
     * as "1500".
     */
    private int amount;
    private InputMethodViewNigeria amountInput;
    private LinearLayout confirmButton;
    private TextView confirmText;
    private LoadingView loadingView;
    private RelativeLayout amountLayout;
    private TextView amountText, errorText, headText, balanceText;

    private int selectedChannel;//0 bank, 1 opay, 2 palmpay

    /**
     * minAmount comes from the tip response and maxAmount ends up equal to withdrawable (see
     * showTipList); both stay 0 until that response arrives. fee and feeAmount come from the opay
     * or palmpay fee reply and keep their old values when that reply carries no data.
     */
    private double minAmount, maxAmount, fee, feeAmount;

    /**
     * True while a confirm request chain runs; setButtonState ignores enable and disable requests
     * while it is set, so a path that ends the chain sets it to false first.
     */
    private boolean loading;

    /**
     * Filled by the two withdraw-check handlers. Both start false, so until a reply says "1",
     * tapping that channel disables confirm and shows an unavailable notice.
     */
    private boolean opayAvailable, palmPayAvailable;

    private RecyclerView tipRecycler;
    private WithdrawTipAdapter tipAdapter;

    private ImageView expandAllButton;

    /**
     * Set to true only when the paystack amount check is refused, and passed to the bank, BVN and
     * add-bank dialogs opened afterwards; no code here sets it back to false.
     */
    private boolean isPaystack = false;

    /**
     * Amounts up to and including this value go straight to bank choice or to adding a bank;
     * larger ones need BVN verification unless forceChooseBank is set. For example, with saved
     * recipients 90000 opens the bank chooser and 90001 opens the verification dialog.
     */
    private int bvnThreshold = 90000;
    /**
     * Filled from the paystack pre-withdraw reply and handed on to the bank dialogs; both stay
     * null if that reply is refused or fails.
     */
    private String depositUser, accountName;
    /**
     * Raw recipient list from the recipients reply; only its toString() text is passed on, and a
     * what-47 event expects it to be loaded already.
     */
    private ArrayList bankRecipients;
    /**
     * Set by a what-47 event; after that, a recipients reply above bvnThreshold still opens the
     * bank chooser instead of the verification dialog.
     */
    private boolean forceChooseBank;

    /**
     * Chooses the channel the follow-up dialogs are built for: true gives type 1 to the
     * information dialog and false to the confirm dialog's last argument. The opay fee handler
     * sets it true and the palmpay one sets it false.
     */
    boolean isOpay = true;

    /**
     * Balance the server reports as withdrawable; it is shown in balanceText and becomes maxAmount
     * once the tip list loads.
     */
    private double withdrawable = 0;

    private Disposable balanceDisposable, channelDisposable;//paystack余额查询 ，可提现渠道查询
    /**
     * Subscription for the tip list request; like the two above, it is disposed in onDestroy so no
     * late reply touches the views.
     */
    private Disposable methodsDisposable;

    public WithdrawNgDialog() {
    }


    public static WithdrawNgDialog newInstance() {
        return new WithdrawNgDialog();
    }

    /**
     * The loading case always applies and sets loading. The disabled and enabled cases only change
     * the button while loading is false, so during a request setButtonState(stateEnabled) does
     * nothing until a handler clears loading.
     */
    private void setButtonState(int state) {
        switch (state) {
            case stateDisabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setVisibility(View.VISIBLE);
                    confirmText.setTextColor(getResources().getColor(R.color.txt_gray));
                    confirmButton.setBackgroundResource(R.drawable.selector_corner4_brand);
                    confirmButton.setEnabled(false);
                }

                break;
            case stateEnabled:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setVisibility(View.VISIBLE);
                    confirmText.setTextColor(getResources().getColor(R.color.white));
                    confirmButton.setBackgroundResource(R.drawable.selector_corner4_brand);
                    confirmButton.setEnabled(true);
                }
                break;
            // Hides the label behind the spinner and keeps the button disabled, so a second
            // confirm cannot start while a request runs.
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.GONE);
                confirmText.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setBackgroundResource(R.drawable.select_gray_corner);
                confirmButton.setEnabled(false);
                loading = true;
                break;
            default:
                break;
        }
    }


    /**
     * Docks the dialog at the bottom, full width, at three quarters of the display height over a
     * half-dimmed background; a 2000-pixel-tall display gives a height of 1500. It runs from
     * onCreateView and again on each onResume.
     */
    private void setupWindow() {
        Window win = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (win != null && windowManager != null) {
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = win.getAttributes();
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = windowManager.getDefaultDisplay();
            params.dimAmount = 0.5f;
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point size = new Point();
            display.getSize(size);
            params.height = (int) ((size.y) * 0.75);
            win.setAttributes(params);
        }
        // Together with setCanceledOnTouchOutside(false) in onCreateView, neither back nor an
        // outside tap closes the dialog; the close button's dismiss does.
        setCancelable(false);
    }

    /**
     * Fetches the tip list and limits. It is called only from the withdrawable callbacks, so
     * showTipList sees the final withdrawable value. Errors are dropped, which leaves both limits
     * at 0 and no tips shown.
     */
    private void loadWithdrawMethods() {
        PaymentService.getDepositIntroduce(UserUtils.getToken(), "withdraw").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        methodsDisposable = disposable;
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // Runs for any delivered response; showTipList itself skips results other
                        // than 1.
                        showTipList(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads per-channel flags from the response; a missing key counts as 0, and only 1 preselects
     * a channel. When bank is off, opay is preferred over palmpay. The progress overlay is hidden
     * for any delivered response, and also if the call fails.
     */
    private void loadBankOptions() {
        channelDisposable = PaymentService.airtelPaymentStatus(UserUtils.getToken(), "ngwithdraw").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponse>() {
            @Override
            public void accept(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.result == 1) {
                    Gson gson = new Gson();
                    // The reply data is turned back into a JSON tree and cast to an object, so it
                    // must serialize as a JSON object with numeric channel flags.
                    JsonObject jsonObject = (JsonObject) gson.toJsonTree(apiResponse.data);
                    double bank = jsonObject.get("bank") != null ? jsonObject.get("bank").getAsDouble() : 0;
                    double opay = jsonObject.get("opay") != null ? jsonObject.get("opay").getAsDouble() : 0;
                    double palmpay = jsonObject.get("palmpay") != null ? jsonObject.get("palmpay").getAsDouble() : 0;
                    // Example: {"bank":0,"opay":1,"palmpay":1} hides bank, selects opay with
                    // channel 1, and shows both opay and palmpay.
                    if (bank == 0) {
                        bankOption.setVisibility(View.GONE);
                        if (opay == 1) {
                            opayOption.setSelected(true);
                            selectedChannel = 1;
                        } else if (palmpay == 1) {
                            palmPayOption.setSelected(true);
                            selectedChannel = 2;
                        }
                    } else {
                        bankOption.setVisibility(View.VISIBLE);
                        // selectedChannel is not changed here, so it keeps its current value,
                        // which is 0 (bank) on a fresh dialog.
                        bankOption.setSelected(true);
                    }
                    if (opay == 0) {
                        opayOption.setVisibility(View.GONE);
                    } else {
                        opayOption.setVisibility(View.VISIBLE);
                    }
                    if (palmpay == 0) {
                        palmPayOption.setVisibility(View.GONE);
                    } else {
                        palmPayOption.setVisibility(View.VISIBLE);
                    }
                }
                progressLayout.setVisibility(View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Click handler given to the tip adapter. Each row view carries its PromoItem as a tag, and a
     * tap flips that item's spread flag and redraws the whole list; views without a tag are
     * ignored.
     */
    private View.OnClickListener spreadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                PromoItem item = (PromoItem) view.getTag();
                item.setSpread(!item.getSpread());
                tipAdapter.notifyDataSetChanged();
            }
        }
    };


    //加载可提现余额
    private void loadWithdrawable() {
        // Loads the balance first; both the success and error paths then load the channel flags
        // and the tips, so the tip list always follows the balance value.
        balanceDisposable = PaymentService.getPaystackMaxWithdraw(UserUtils.getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        // Only a Double in data counts. A refused reply, null data or any other
                        // data type sets withdrawable to 0.
                        if (apiResponse != null && apiResponse.result == 1 && apiResponse.data != null && apiResponse.data instanceof Double) {
                            withdrawable = (double) apiResponse.data;
                            loadBankOptions();//获取到可提现就加载可提现渠道
                        } else {
                            withdrawable = 0;
                            loadBankOptions();//获取到可提现就加载可提现渠道
                        }
                        balanceText.setText("Withdrawable:" + CommonUtils.formatMoney((float) withdrawable));
                        // Tips load after withdrawable is set because showTipList copies
                        // withdrawable into maxAmount and into the keypad's maximum.
                        loadWithdrawMethods();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // As for a refused reply: withdrawable stays 0, the channels and tips still load.
                        loadBankOptions();
                        loadWithdrawMethods();
                    }
                });
    }


    /**
     * data is expected as a generic map with min, max, head and list keys. The list is serialized
     * back to JSON and parsed with a TypeToken into typed PromoItem objects, since the map holds
     * only untyped values.
     */
    private void showTipList(ApiResponse apiResponse) {
        if (apiResponse.result == 1) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<PromoItem>>() {
            }.getType();
            // min falls back to 100 when the key is absent; max falls back to 100000, but the next
            // line replaces it.
            minAmount = JsonMapUtils.getDouble((LinkedTreeMap) apiResponse.data, "min", 100.0);
            maxAmount = JsonMapUtils.getDouble((LinkedTreeMap) apiResponse.data, "max", 100000.0);
            // The keypad limit and the onDone over-maximum check therefore both use withdrawable;
            // for example, 2500.7 caps the keypad at 2500 after the int cast.
            maxAmount = withdrawable;//设置最大提现额为可提现额度
            amountInput.setMaxValue((int) maxAmount);
            String head = ((LinkedTreeMap) apiResponse.data).get("head").toString();

            ArrayList<PromoItem> tipList = (ArrayList<PromoItem>) gson.fromJson(gson.toJson(((LinkedTreeMap) apiResponse.data).get("list")), listType);
            headText.setText(head);
            // A new adapter is built on each reply, and expandAllTips and the spread clicks work
            // on this list.
            tipAdapter = new WithdrawTipAdapter(getContext(), tipList, spreadClickListener);
            tipRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            tipRecycler.setAdapter(tipAdapter);
        }
    }

    /**
     * Opens only the tip titled "Withdrawal service charge" (matched ignoring case) with animation
     * and closes every other tip; before the tip list has loaded it does nothing.
     */
    private void expandAllTips() {
        if (tipAdapter != null) {
            for (PromoItem item : tipAdapter.getTips()) {
                if (item.title.equalsIgnoreCase("Withdrawal service charge")) {
                    item.setSpread(true);
                    item.isShowAnimation = true;

                } else {
                    item.setSpread(false);
                    item.isShowAnimation = false;

                }
            }
            tipAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            // Picking bank only hides the error text; unlike opay and palmpay, it leaves the
            // confirm button's enabled state as it was.
            case R.id.root_layout_bank:
                selectedChannel = 0;
                bankOption.setSelected(true);
                opayOption.setSelected(false);
                palmPayOption.setSelected(false);
                errorText.setVisibility(View.GONE);
                break;
            case R.id.root_layout_opay:
                selectedChannel = 1;
                bankOption.setSelected(false);
                opayOption.setSelected(true);
                palmPayOption.setSelected(false);
                // Uses the flag from ApiHandlerOpayWithdrawCheck. Enabling here sets the view
                // directly rather than going through setButtonState, so the label color is not
                // changed.
                if (opayAvailable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.home_withdraw_unavailable));
                }
                break;
            case R.id.root_layout_palm:
                selectedChannel = 2;
                bankOption.setSelected(false);
                opayOption.setSelected(false);
                palmPayOption.setSelected(true);
                if (palmPayAvailable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.palm_withdraw_unavailable_notice));
                }
                break;
            // Opens the keypad and fills the hint from the string resource with the fixed value
            // "100".
            case R.id.amount_layout:
                amountInput.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                amountText.setHint(String.format(getResources().getString(R.string.withdrawal_notice), "100"));
                amountText.setTextColor(getResources().getColor(R.color.txt_red));
                break;
            case R.id.layout_confirm:
                // ClickUtils.isDoubleClick screens out rapid repeat taps; when no user info is
                // stored, nothing happens.
                if (!ClickUtils.isDoubleClick()) {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    if (userInfo != null) {
                        int kycRequired = userInfo.kycRequired;
                        String firstName = userInfo.firstName;
                        String lastName = userInfo.lastName;
                        String email = userInfo.email;
                        String birthday = userInfo.birthday;
                        String bvn = userInfo.bvn;


                        // Each flag is true when the field is filled. The BVN must also not be
                        // ten or eleven zeros.
                        boolean hasFirstName = !CommonUtils.isNullOrEmpty(firstName);
                        boolean hasLastName = !CommonUtils.isNullOrEmpty(lastName);
                        boolean hasEmail = !CommonUtils.isNullOrEmpty(email);
                        boolean hasBirthday = !CommonUtils.isNullOrEmpty(birthday);
                        boolean hasValidBvn = !CommonUtils.isNullOrEmpty(bvn) && !bvn.equals("0000000000") && !bvn.equals("00000000000");

                        // When KYC is required and any of these fields is missing, the KYC
                        // activity opens with CAN_NOT_FINISH set. The break leaves the switch
                        // before the button enters loading or any request is sent.
                        if (kycRequired == 1 && (!hasFirstName || !hasLastName || !hasEmail || !hasBirthday || !hasValidBvn)) {
                            Intent intent = new Intent(getActivity(), NGKycDialogActivity.class);
                            intent.putExtra("CAN_NOT_FINISH", true);
                            startActivity(intent);
                            break;
                        }
                        // Loading starts before the balance check, so each exit below clears
                        // loading before asking for the enabled state.
                        setButtonState(stateLoading);
                        // The stored balance text is parsed as a float; for example, balance
                        // "1200" with amount 1500 shows the balance error and re-enables the
                        // button. An empty balance sends no request.
                        if (!CommonUtils.isNullOrEmpty(userInfo.balance)) {
                            String balance = userInfo.balance;
                            if (!CommonUtils.isNullOrEmpty(balance)) {
                                float balanceAmount = Float.parseFloat(balance);
                                if (amount > balanceAmount) {
                                    amountLayout.setBackgroundResource(R.drawable.background_input_error);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(getResources().getString(R.string.error_balance));
                                    loading = false;
                                    setButtonState(stateEnabled);
                                    break;
                                }
                                // Each channel starts its own request chain; the last argument
                                // names the method below that receives the reply.
                                if (selectedChannel == 0) {//paystack
                                    MelnofenApi.checkWithdrawAmountAlt(apiHandler, "" + amount, "paystack", "ApiHandlecheckWithdrawAmount");
                                } else if (selectedChannel == 1) {
                                    MelnofenApi.getOpayWithdrawFee(apiHandler, "" + amount, "ApiHandlerGetOpayWithdrawFee");
                                } else if (selectedChannel == 2) {
                                    MelnofenApi.checkWithdrawAmountPayType(apiHandler, "" + amount, "palmpay", "ApiHandlerGetPalmPayWithdrawFee");
                                }
                            }
                        } else {
                            loading = false;
                            setButtonState(stateEnabled);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the window size, position and dim each time the dialog resumes.
        setupWindow();
    }

    /**
     * Binds the views and wires the clicks, then starts three requests whose callbacks write to
     * these views, so those requests must stay after the findViewById calls.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        // Registered here and unregistered in onDestroy; onEvent receives the amount and
        // bank-chooser messages.
        EventBusHelper.register(this);
        apiHandler.setTag("WithdrawNigeriaActivity");
        setupWindow();
        View view = inflater.inflate(R.layout.dialog_with_draw_ng_layout, container, false);
        bankOption = view.findViewById(R.id.root_layout_bank);
        opayOption = view.findViewById(R.id.root_layout_opay);
        palmPayOption = view.findViewById(R.id.root_layout_palm);
        progressLayout = view.findViewById(R.id.root_layout_progress);
        ImageView closeButton = view.findViewById(R.id.iv_back);
        amountLayout = view.findViewById(R.id.amount_layout);
        amountText = view.findViewById(R.id.amount_text);
        errorText = view.findViewById(R.id.error_text);

        amountInput = view.findViewById(R.id.amount_input);
        amountInput.setiInputEvent(amountInputEvent);
        confirmButton = view.findViewById(R.id.layout_confirm);
        // Confirm stays off until the keypad listener reports an amount of at least 100.
        confirmButton.setEnabled(false);
        loadingView = view.findViewById(R.id.loading_view);
        confirmText = view.findViewById(R.id.tv_ok);
        headText = view.findViewById(R.id.tv_tip_head);
        tipRecycler = view.findViewById(R.id.rv_tips);
        balanceText = view.findViewById(R.id.tv_balance);

        expandAllButton = view.findViewById(R.id.ic_expand);
        expandAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAllTips();
            }
        });

        closeButton.setOnClickListener(this);
        bankOption.setOnClickListener(this);
        opayOption.setOnClickListener(this);
        palmPayOption.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // These two replies set opayAvailable and palmPayAvailable, independently of the balance
        // chain started by loadWithdrawable.
        MelnofenApi.checkOpayWithdraw(apiHandler, "ApiHandlerOpayWithdrawCheck");
        MelnofenApi.getPalmCheckHistory(apiHandler, "ApiHandlerPalmPayWithdrawCheck");
        loadWithdrawable();//加载可提现
        return view;
    }

    @Override
    public void onDestroy() {
        // Also notifies the dismiss listener and disposes the three Rx subscriptions, so no late
        // reply updates the views of a destroyed dialog.
        super.onDestroy();
        EventBusHelper.unregister(this);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        if (channelDisposable != null) {
            channelDisposable.dispose();
            channelDisposable = null;
        }
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
            balanceDisposable = null;
        }
        if (methodsDisposable != null) {
            methodsDisposable.dispose();
            methodsDisposable = null;
        }
    }

    /**
     * Expects each event to be a Message, and only what 45 and 47 act. This dialog itself posts
     * what 45 from the paystack and palmpay handlers to move an amount returned by the server into
     * the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object ev) {
        Message msg = (Message) ev;
        switch (msg.what) {
            // Null or empty text leaves the amount unchanged.
            case 45:
                String value = (String) msg.obj;
                if (!CommonUtils.isNullOrEmpty(value)) {
                    setAmountFromInput(value);
                }

                break;
            // Reopens the bank chooser with the current amount and the saved recipients, and sets
            // forceChooseBank so later recipient replies skip the BVN threshold.
            case 47:
                forceChooseBank = true;
                DialogFragment dialogFragment = WithdrawNgChooseBankNewDialog.newInstance(amount, bankRecipients.toString(), accountName, depositUser, isPaystack);
                if (getFragmentManager() != null) {
                    dialogFragment.show(getFragmentManager(), "chooseYourBankDialog");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The value is number text, whole ("1500") or with decimals ("4800.0"). For example, "1500"
     * shows "1,500" and sets amount to 1500; decimals are dropped.
     */
    private void setAmountFromInput(String v) {
        // The keypad is then given the truncated whole number, so it agrees with amount rather
        // than with the raw text.
        if (!CommonUtils.isNullOrEmpty(v)) {
            amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(v), "#,##0"));
            amount = (int) Double.parseDouble(v);
            if (amountInput != null) {
                amountInput.setInputValue(String.valueOf(amount));
            }
        }
    }

    /**
     * Keypad callbacks: onValue runs on each change and decides whether confirm is enabled, and
     * onDone runs when input ends and checks the limits.
     */
    private ValueListener amountInputEvent = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                amountLayout.setBackgroundResource(R.drawable.background_input_white);
                errorText.setVisibility(View.GONE);
                amountInput.setInputValue(value);
                // Text "0" counts as empty input. For example, "99" leaves confirm disabled and
                // "150" enables it, because 100 is the lowest accepted value.
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    amount = Integer.parseInt(value);
                    amountText.setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(value), "#,##0"));
                    amountText.setTextColor(getResources().getColor(R.color.txt_red));
                    // loading is cleared first so setButtonState applies the change even if an
                    // earlier request chain left it set.
                    loading = false;
                    if (amount >= 100) {
                        setButtonState(stateEnabled);
                    } else {
                        setButtonState(stateDisabled);
                    }
                } else {
                    amount = 0;
                    amountText.setText("");
                    amountText.setHint(getResources().getString(R.string.withdrawal_amount));
                    amountText.setTextColor(getResources().getColor(R.color.txt_gray));
                    loading = false;
                    setButtonState(stateDisabled);
                }
            } catch (Exception e) {
                // Text that is not a whole number throws in parseInt before amount changes, so
                // amount keeps its previous value and the exception is only logged.
                CommonUtils.logError(e, 333);
            }


        }


        @Override
        public void onDone() {
            // Hides the keypad, then checks the amount against minAmount and maxAmount from
            // showTipList; these checks only mark the field and do not touch the confirm button.
            // For example, with max 2500.0, an amount of 3000 shows the max error with "2500.0"
            // filled in.
            amountInput.setVisibility(View.GONE);
            if (amount < minAmount) {
                amountLayout.setBackgroundResource(R.drawable.background_input_error);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.error_min));
            } else if (amount > maxAmount) {
                amountLayout.setBackgroundResource(R.drawable.background_input_error);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(String.format(getResources().getString(R.string.error_max_new), maxAmount + ""));
            } else {
                amountLayout.setBackgroundResource(R.drawable.background_input_white);
                errorText.setVisibility(View.GONE);

            }

        }
    };


    /**
     * Reply to checkIsNew on the opay path. newFlag picks the information dialog, otherwise the
     * confirm dialog opens; either one gets the smaller of amount and feeAmount, with "matching"
     * when amount is larger. For example, amount 5000 with feeAmount 4950 sends 4950 and
     * "matching", and amount 4000 sends 4000 and "unMatching".
     */
    public void ApiHandleCheckIsNew(Message msg) {
        loading = false;
        setButtonState(stateEnabled);
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                String badgeIcon = badgeInfo.getLabel();
                boolean newFlag = badgeInfo.isNewFlag();
                if (newFlag) {
                    DialogFragment dialogFragment = WithdrawNgInformationDialog.newInstanceWithWithdrawType((amount > feeAmount ? "" + feeAmount : "" + amount), fee + "", badgeIcon, isOpay ? 1 : 2, amount > feeAmount ? "matching" : "unMatching");
                    if (getFragmentManager() != null) {
                        dialogFragment.show(getFragmentManager(), "WithdrawNgInformationDialog");
                    }

                } else {
                    if (amount > feeAmount) {
                        // Only the shown text changes to feeAmount, for example "4950.0"; amount
                        // itself keeps the entered value.
                        amountText.setText(feeAmount + "");

                        DialogFragment dialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(feeAmount), String.valueOf(fee), "matching", !isOpay);
                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");

                        }
                    } else {
                        DialogFragment dialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(amount), String.valueOf(fee), "unMatching", !isOpay);
                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                        }
                        errorText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reply to checkIsNew when the palmpay fee check was accepted; the entered amount and
     * "unMatching" go to whichever dialog newFlag selects.
     */
    public void ApiHandleCheckIsNewPalmPayAmountEnough(Message msg) {
        loading = false;
        setButtonState(stateEnabled);
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                String badgeIcon = badgeInfo.getLabel();
                boolean newFlag = badgeInfo.isNewFlag();
                if (newFlag) {
                    DialogFragment dialogFragment = WithdrawNgInformationDialog.newInstanceWithWithdrawType(amount + "", fee + "", badgeIcon, isOpay ? 1 : 2, "unMatching");
                    if (getFragmentManager() != null) {
                        dialogFragment.show(getFragmentManager(), "WithdrawNgInformationDialog");
                    }
                } else {
                    DialogFragment dialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(amount), String.valueOf(fee), "unMatching", !isOpay);
                    if (getFragmentManager() != null) {
                        dialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");
                    }
                    errorText.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Reply to checkIsNew when the palmpay fee check was refused. feeAmount and "matching" are
     * used, and a what-45 event sent with that request carries feeAmount into amount.
     */
    public void ApiHandleCheckIsNewPalmPayAmountNotEnough(Message msg) {
        loading = false;
        setButtonState(stateEnabled);
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                BadgeInfo badgeInfo = (BadgeInfo) apiResponse.data;
                String badgeIcon = badgeInfo.getLabel();
                boolean newFlag = badgeInfo.isNewFlag();
                if (newFlag) {
                    DialogFragment dialogFragment = WithdrawNgInformationDialog.newInstanceWithWithdrawType(feeAmount + "", fee + "", badgeIcon, isOpay ? 1 : 2, "matching");
                    if (getFragmentManager() != null) {
                        dialogFragment.show(getFragmentManager(), "WithdrawNgInformationDialog");
                    }
                } else {
                    amountText.setText(String.valueOf(feeAmount));
                    DialogFragment dialogFragment = WithdrawNgOpayConfirmDialog.newInstance(String.valueOf(feeAmount), String.valueOf(fee), "matching", !isOpay);
                    if (getFragmentManager() != null) {
                        dialogFragment.show(getFragmentManager(), "mWithdrawNgOpayConfirmDialog");

                    }

                }

            }
        }
    }

    /**
     * Paystack amount check. An accepted reply moves on to the pre-withdraw request. A refused one
     * sets isPaystack, re-enables the button and posts what 45 with the server's amount so onEvent
     * puts it in the input. A failed call only re-enables the button.
     */
    public void ApiHandlecheckWithdrawAmount(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                MelnofenApi.getPreWithdraw(apiHandler, "ApiHandlerPaystackPreWithdraw");
            } else {
                isPaystack = true;
                loading = false;
                setButtonState(stateEnabled);

                // data must be a JSONObject holding an amount here; the user has to tap confirm
                // again to go on with that amount.
                String withdrawAmount = ((com.alibaba.fastjson.JSONObject) apiResponse.data).getString("amount");
                Message message = new Message();
                message.what = 45;
                message.obj = withdrawAmount;
                EventBusHelper.sendEvent(message);
            }
        } else {
            loading = false;
            setButtonState(stateEnabled);
        }
    }

    /**
     * End of the paystack chain. With saved recipients, amounts up to bvnThreshold or a forced
     * choice open the bank chooser and larger amounts the BVN dialog. With none, amounts up to the
     * threshold open add-bank, and larger ones mark the field with the verify hint; for example,
     * 120000 with no recipients shows the hint.
     */
    public void ApiHandlerGetOnlineWithdrawPaystackUserRecipient(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                loading = false;
                setButtonState(stateEnabled);
                bankRecipients = (ArrayList) apiResponse.data;
                if (bankRecipients != null && bankRecipients.size() > 0) {
                    if (forceChooseBank || amount <= bvnThreshold) {
                        DialogFragment dialogFragment = WithdrawNgChooseBankNewDialog.newInstance(amount, bankRecipients.toString(), accountName, depositUser, isPaystack);
                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "chooseYourBankDialog");
                        }
                    } else {
                        DialogFragment dialogFragment = BvnAndBirthVerificationDialog.newInstance(isPaystack);
                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "BvnAndBirthVerificationDialog");
                        }
                    }
                } else {
                    if (amount <= bvnThreshold) {
                        DialogFragment dialogFragment = AddBankWithdrawNewDialog.newInstance(amount, accountName, depositUser, isPaystack);
                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "AddBankWithdrawNewDialog");
                        }
                    } else {
                        amountLayout.setBackgroundResource(R.drawable.background_input_error3);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(getResources().getString(R.string.verify_info_hint));
                    }
                }
            } else {
                loading = false;
                setButtonState(stateEnabled);
            }
        } else {
            loading = false;
            setButtonState(stateEnabled);
        }
    }

    /**
     * Stores fee and feeAmount, then asks checkIsNew which dialog should show them; loading stays
     * set until that reply arrives.
     */
    public void ApiHandlerGetOpayWithdrawFee(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                WithdrawFeeData feeData = (WithdrawFeeData) apiResponse.data;
                if (feeData != null) {
                    fee = feeData.getFee();
                    feeAmount = feeData.getAmount();
                }
                isOpay = true;
                MelnofenApi.checkIsNew(apiHandler, "ApiHandleCheckIsNew");
            } else {
                loading = false;
                setButtonState(stateEnabled);
            }
        } else {
            loading = false;
            setButtonState(stateEnabled);
        }
    }

    /**
     * The result picks the next handler, and data is read as fee data in both branches. Result 1
     * leads to the flow that uses the entered amount; any other result leads to the flow that uses
     * feeAmount.
     */
    public void ApiHandlerGetPalmPayWithdrawFee(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                WithdrawFeeData feeData = (WithdrawFeeData) apiResponse.data;
                if (feeData != null) {
                    fee = feeData.getFee();
                    feeAmount = feeData.getAmount();
                }
                isOpay = false;
                MelnofenApi.checkIsNew(apiHandler, "ApiHandleCheckIsNewPalmPayAmountEnough");
            } else {
                WithdrawFeeData feeData = (WithdrawFeeData) apiResponse.data;
                if (feeData != null) {
                    fee = feeData.getFee();
                    feeAmount = feeData.getAmount();
                }
                isOpay = false;
                MelnofenApi.checkIsNew(apiHandler, "ApiHandleCheckIsNewPalmPayAmountNotEnough");
                // feeAmount goes out as text, so 3000.0 becomes "3000.0", which onEvent turns into
                // amount 3000 and a matching keypad value.
                Message message = new Message();
                message.what = 45;
                message.obj = feeAmount + "";
                EventBusHelper.sendEvent(message);
            }
        } else {
            loading = false;
            setButtonState(stateEnabled);
        }
    }

    /**
     * Recipients are requested whatever the outcome; only an accepted reply hides the keypad and
     * updates accountName and depositUser, otherwise they keep their earlier values.
     */
    public void ApiHandlerPaystackPreWithdraw(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                amountInput.setVisibility(View.GONE);
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                if (responseData != null) {
                    accountName = responseData.getString("bankAccountName");
                    depositUser = responseData.getString("depositUserName");
                }
                MelnofenApi.getPaystackUserRecipients(apiHandler, "ApiHandlerGetOnlineWithdrawPaystackUserRecipient");
            } else {
                MelnofenApi.getPaystackUserRecipients(apiHandler, "ApiHandlerGetOnlineWithdrawPaystackUserRecipient");
            }
        } else {
            MelnofenApi.getPaystackUserRecipients(apiHandler, "ApiHandlerGetOnlineWithdrawPaystackUserRecipient");
        }
    }

    /**
     * Sets palmPayAvailable from a status text of "1"; any other text clears it, while a null
     * status or a failed call leaves it unchanged. An accepted reply also hides the keypad.
     */
    public void ApiHandlerPalmPayWithdrawCheck(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                amountInput.setVisibility(View.GONE);
                String status = (String) apiResponse.data;
                if (status != null) {
                    if (status.equals("1")) {
                        palmPayAvailable = true;
                    } else {
                        palmPayAvailable = false;
                    }
                }
            }
        }
    }

    /**
     * Same rule as the palmpay check, applied to opayAvailable.
     */
    public void ApiHandlerOpayWithdrawCheck(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                amountInput.setVisibility(View.GONE);
                String status = (String) apiResponse.data;
                if (status != null) {
                    if (status.equals("1")) {
                        opayAvailable = true;
                    } else {
                        opayAvailable = false;
                    }
                }
            }
        }
    }


    /**
     * Called from onDestroy, so it fires when the fragment is destroyed; while it is null, no one
     * is notified.
     */
    private PaymentDialogFragment.DismissListener dismissListener = null;

    /**
     * A later call replaces the earlier listener, and it must be set before the dialog is
     * destroyed for the callback to fire.
     */
    public void setDismissListener(PaymentDialogFragment.DismissListener listener) {
        dismissListener = listener;
    }
}
