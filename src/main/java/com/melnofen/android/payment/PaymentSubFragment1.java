/*
 * Runs a deposit screen: it loads preset amounts, introduction items and, per region, bonus
 * ranges, a reference threshold and a status flag from PaymentService, checks the typed amount by
 * region rules, and turns a submit into a direct payment request or a PaymentMessage on the stream
 * from getEvents. onCreateView binds views and wires validation, the throttled submit button and
 * the recent pay type request. onStart loads data through a ChainedFetcher for ng, otherwise
 * through a chain where each loaded step starts the next. All paths share the submitting flag and
 * setSubmitState's three button states. getEvents must run before anything emits, since only it
 * creates eventSubject.
 */
package com.melnofen.android.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.AmountRange;
import com.melnofen.android.payment.deposit.BillingInfo;
import com.melnofen.android.payment.deposit.DiscountInfo;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.payment.deposit.PaymentMethod;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.payment.fetch.ChainedFetcher;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.payment.limits.ToastHelper;
import com.melnofen.android.payment.views.FXScrollMenu;
import com.melnofen.android.payment.views.FXSingleLineScrollMenu;
import com.melnofen.android.payment.views.RcvIntroduceAdapter;
import com.melnofen.android.payment.views.RcvProductAdapter;
import com.melnofen.android.share.ShareHelper;
import com.melnofen.android.uitls.BonusConfig;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.PaymentResultDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Request callbacks that touch views move to the main thread with observeOn, except in
 * observeCombinedData, where threading is left to ChainedFetcher.
 */
public class PaymentSubFragment1 extends Fragment {
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private RecyclerView productList;
    private RecyclerView introduceList;
    private TextView introHeadText;
    private LinearLayout payTypeLayout;
    private FXSingleLineScrollMenu payTypeMenu;
    private TextView confirmView;
    private LinearLayout amountLayout;
    private EditText amountInput;
    private ImageView clearButton;
    private TextView amountErrorText;
    private TextView supportLink;
    private LinearLayout submitLayout;
    /**
     * Spinner inside the submit button, shown in state 0 of setSubmitState and hidden by states 1
     * and 2.
     */
    private LoadingView loadingView;
    /**
     * Label of the submit button; setSubmitState and applyBonusRules write the bill text and any
     * added bonus into it.
     */
    private TextView amountText;
    /**
     * Bonus tip for the typed amount; showBonusHint shows it only for a reward above 0, and
     * finishSubmit(true) hides it.
     */
    private TextView bonusText;

    private RcvProductAdapter productAdapter;
    private RcvIntroduceAdapter introduceAdapter;

    /**
     * Handles for one-shot requests; each request's own callbacks dispose its handle once it
     * answers or fails, and onDestroy also disposes mpesaPaySubscription, amountSubscription and
     * clearSubscription.
     */
    private Disposable productListSubscription;
    private Disposable introduceSubscription;
    private Disposable toggleValueSubscription;
    private Disposable bonusRangeSubscription;
    private Disposable depositFailedSubscription;
    private Disposable depositConfigSubscription;
    private Disposable mpesaPaySubscription;
    private Disposable airtelPaySubscription;
    private Disposable ghPaySubscription;
    private Disposable hubTelPaySubscription;
    private Disposable amountSubscription;
    private Disposable clearSubscription;

    /**
     * True from setSubmitState(0) until finishSubmit or a tips dialog button resets it; while
     * true, states 1 and 2 of setSubmitState change nothing and product taps are ignored.
     */
    private Boolean submitting = false;
    private Disposable disposable = null;
    /**
     * Latest dialog from showPendingDialog; onDestroy dismisses it if it is still showing.
     */
    private PaymentResultDialog pendingDialog;
    MessageDialog2 tipsDialog;
    /**
     * Amount handed in through setPendingDeposit; showContent types it into the field, submits it
     * once and then clears it so later loads do not submit it again.
     */
    private String pendingDeposit = null;
    private String lastDepositInfo;
    /**
     * Created lazily by getEvents; every emit dereferences it, so emitting before getEvents has
     * been called throws a NullPointerException.
     */
    private PublishSubject<PaymentMessage> eventSubject;

    /**
     * Bonus ranges for ke from requestKeBonusRange; while null, applyBonusRules' loop throws
     * inside its try and no bonus is shown.
     */
    ArrayList<AmountRange> bonusRules = null;
    /**
     * Set after getRecentPayTypeMobile returns result 1, and by the confirm button after each tap;
     * while true, submitDeposit sends every region except ng to payWithSelectedType. Cleared on
     * result 20027 or when no method is marked default.
     */
    private boolean secondDepositEnabled = false;
    /**
     * Taken from the item flagged default in setupPayTypeMenu, then replaced whenever the user
     * picks another entry in payTypeMenu.
     */
    private int selectedPayTypeIndex = 0;
    private ArrayList<FXScrollMenu.MenuItem2> payTypeItems;
    private FXScrollMenu.MenuItem2 selectedPayType;
    /**
     * Channel chosen by payWithSelectedType; requestHubTelPay does nothing while it is empty.
     */
    private String paymentChannel = "";

    public PaymentSubFragment1() {
    }

    /**
     * Only showContent reads pendingDeposit, after each successful product list load, so an amount
     * set here is submitted on the next such load.
     */
    public void setPendingDeposit(String amount) {
        this.pendingDeposit = amount;
        this.lastDepositInfo = pendingDeposit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.payment_subfragment1, null);

        loadingLayout = view.findViewById(R.id.ll_loadingView);
        contentLayout = view.findViewById(R.id.ll_content);
        productList = view.findViewById(R.id.productList);
        introduceList = view.findViewById(R.id.introList);
        introHeadText = view.findViewById(R.id.txt_introHead);
        payTypeLayout = view.findViewById(R.id.ll_payMethod);
        payTypeMenu = view.findViewById(R.id.payTypeMenu);
        confirmView = view.findViewById(R.id.tv_confirm);
        // Clears secondDepositEnabled so submitDeposit takes the region-specific path instead of
        // payWithSelectedType; afterwards the flag is set to true whatever it was before, so later
        // submitLayout taps go to payWithSelectedType, except in ng, which submitDeposit checks
        // first.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondDepositEnabled = false;
                submitDeposit();
                secondDepositEnabled = true;
            }
        });
        amountLayout = view.findViewById(R.id.layout_amount);
        amountInput = view.findViewById(R.id.edt_subfragment1_amount);
        clearButton = view.findViewById(R.id.img_clear_payment_amount);
        amountErrorText = view.findViewById(R.id.tv_depositMinHint);

        // The clear icon resets the whole submit state through finishSubmit(true): submitting
        // false, button disabled, field emptied and bonus tip hidden. Emptying the field also
        // reruns the validation in observeAmountInput.
        clearSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(clearButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                finishSubmit(true);
            }
        });

        // ke, ug and ng accept whole numbers, matching isPositiveInteger; gh adds the decimal flag
        // to match isDecimalAmount. Other regions keep the input type from the layout.
        if (PaymentLimits.isRegion("ke") || PaymentLimits.isRegion("ug") || PaymentLimits.isRegion("ng")) {
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (PaymentLimits.isRegion("gh")) {
            amountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly while the field holds text.
                if (!s.toString().isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        supportLink = view.findViewById(R.id.tv_supportLink);
        // Emits message code 3 to whoever subscribed through getEvents; the "deposit unsuccessful"
        // introduction item sends the same code.
        supportLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentMessage message = new PaymentMessage();
                message.msgWhat = 3;
                eventSubject.onNext(message);
            }
        });
        submitLayout = view.findViewById(R.id.ll_submit);
        loadingView = view.findViewById(R.id.loadingView);
        amountText = view.findViewById(R.id.txt_amount);
        bonusText = view.findViewById(R.id.txb_bonustip);

        // Starts with the button disabled; this takes effect because submitting is still false.
        setSubmitState(2);
        // Both must run after every view above is bound: the validation pass fires right away and
        // touches amountLayout, amountErrorText, amountText and submitLayout.
        setupSubmitDebounce();
        observeAmountInput();

        // Only ke fetches the deposit status here that decides whether supportLink is shown; ng
        // gets the same status through observeCombinedData.
        if (PaymentLimits.isRegion("ke")) {
            initKeExtras();
            observeDepositFailed();
        }

        // Runs for every region; its answer decides whether the pay type section and the confirm
        // button are shown.
        requestSecondDepositConfig();

        return view;
    }

    private void initKeExtras() {
    }

    @SuppressLint("CheckResult")
    private void setupSubmitDebounce() {
        // throttleFirst passes the first tap and drops the rest for 3 seconds: taps at 0 s, 1 s
        // and 3.5 s submit only at 0 s and 3.5 s. States 0 and 2 of setSubmitState disable
        // submitLayout, so taps then produce no click here.
        com.jakewharton.rxbinding2.view.RxView.clicks(submitLayout).throttleFirst(3L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                submitDeposit();
            }
        });
    }

    /**
     * Validity and focus are combined so the field background, the error hint and the submit
     * button are recomputed on every text or focus change. RxBinding's textChanges and
     * focusChanges emit their current value on subscribe, so this also runs once immediately with
     * the initial empty text.
     */
    private void observeAmountInput() {
        // maps every text change to whether the amount is valid
        io.reactivex.Observable<Boolean> validity = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(amountInput).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence s) {
                // gh rejects a lone "0" here because the pattern accepts it; "0.5" still passes.
                if (PaymentLimits.isRegion("gh")) {
                    String string = s.toString();
                    if (string.equals("0")) {
                        return false;
                    }
                    return isDecimalAmount(s.toString());
                } else {
                    // Other regions need digits forming an int above zero.
                    return isPositiveInteger(s.toString());
                }
            }
        });
        io.reactivex.Observable<Boolean> focus = com.jakewharton.rxbinding2.view.RxView.focusChanges(amountInput);

        amountSubscription = io.reactivex.Observable.combineLatest(focus, validity, new io.reactivex.functions.BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean hasFocus, Boolean isValid) {
                Log.i("PSF","addEditTextObservable-subscribe-accept");
                String amountAsString = amountInput.getText().toString();

                // Priority: non-empty invalid text gets the error background and hint; otherwise
                // focus picks the selected background; otherwise the normal one. Empty text never
                // shows an error.
                if (!isValid && amountAsString.length() > 0) {
                    setAmountBackground(2);
                    amountErrorText.setVisibility(View.VISIBLE);
                } else if (hasFocus) {
                    setAmountBackground(1);
                    amountErrorText.setVisibility(View.GONE);
                } else {
                    setAmountBackground(0);
                    amountErrorText.setVisibility(View.GONE);
                }
                if (!isValid) {
                    if (PaymentLimits.isRegion("gh")) {
                        // gh invalid text longer than 4 characters is cut to two decimals, not
                        // rounded: "12.345" gives 1234.5, (int) 1234, 12.34 and "12.34", one
                        // character shorter, so the field is rewritten; that emits a new text
                        // change and reruns this function. Text that does not parse, such as
                        // "1.2.3", is logged with code 408 and left as typed.
                        if (amountAsString.length() > 4) {
                            try {
                                //get scaled amount
                                double scaledValue = Double.parseDouble(amountAsString);
                                // The int cast truncates toward zero, so 12.349 becomes 12.34, not
                                // 12.35.
                                double newAmount = (int) (scaledValue * 100) / 100.0;
                                String newAmountString = new DecimalFormat("0.00").format(newAmount);
                                int diff = amountAsString.length() - newAmountString.length();
                                // Only a shorter result is written back: "0012" formats to
                                // "12.00", which is longer, so the field stays "0012" and stays
                                // invalid.
                                if (diff > 0) {
                                    amountInput.setText(newAmountString);
                                    amountInput.setSelection(newAmountString.length());
                                }
                            } catch (Exception ex) {
                                CommonUtils.logError(ex, 408);
                            }
                        }
                    }
                } else {
                    // A valid amount goes through PaymentLimits.clampToMax; when the returned
                    // string differs, the field is replaced and the cursor moved to its end, which
                    // triggers another pass through this function.
                    String clampedAmount = PaymentLimits.clampToMax(amountAsString);

                    if (!clampedAmount.equals(amountAsString)) {
                        amountInput.setText(clampedAmount);
                        amountInput.setSelection(clampedAmount.length());
                    }
                }
                // This check never rewrites the field: if clampToMin would change the text, the
                // amount only counts as invalid for the button below.
                String clampedAmount = PaymentLimits.clampToMin(amountAsString);
                isValid = isValid && clampedAmount.equals(amountAsString);

                // For ke a valid amount sets the button through applyBonusRules, which also
                // updates the bonus; an invalid one disables it.
                if (PaymentLimits.isRegion("ke")) {
                    bonusEligible = isValid;

                    if (isValid) {
                        applyBonusRules();
                    } else {
                        setSubmitState(2);
                    }
                } else if (PaymentLimits.isRegion("gh")) {
                    // gh, ug and ng enable or disable the button straight from the result; regions
                    // outside these four leave the button untouched.
                    setSubmitState(isValid ? 1 : 2);
                } else if (PaymentLimits.isRegion("ug") || PaymentLimits.isRegion("ng")) {
                    setSubmitState(isValid ? 1 : 2);
                }
                // The boolean is unused; subscribe() with no consumers keeps the combine running
                // for its side effects only.
                return true;
            }
        }).subscribe();
    }

    private boolean isDecimalAmount(String candidate) {
        // A plain number with no leading zero and at most two decimals: "0", "10", "10.5" and
        // "3.25" match; "01", "1.", ".5" and "1.234" do not. Length is not bounded here.
        final String pattern = "^(?:0|[1-9][0-9]*)(?:\\.[0-9]{1,2})?$";

        return candidate.matches(pattern);
    }

    private boolean isPositiveInteger(String candidate) {
        final String pattern = "[0-9]+";

        // Digits only, so signs, spaces and decimal points fail before parsing.
        if (!candidate.matches(pattern)) {
            return false;
        }
        try {
            // "0" and "000" parse to 0 and fail; "007" passes as 7; text past int range, such as
            // "3000000000", throws and counts as invalid.
            return Integer.parseInt(candidate) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * showContent disables typing and product taps for ke until requestKeBonusRange has loaded the
     * ranges; productListener checks productList.isEnabled, which is how product taps are blocked.
     */
    private void disableInputs() {
        productList.setEnabled(false);
        amountInput.setEnabled(false);
    }

    private void enableInputs() {
        productList.setEnabled(true);
        amountInput.setEnabled(true);
    }

    /**
     * Builds one menu item per payment method in the order received; an item is preselected when
     * isDefault equals 1, and if several are, the last of them becomes selectedPayType. An icon is
     * attached only when payTypeIcons has the method's type.
     */
    private void setupPayTypeMenu(ArrayList<PaymentMethod> payTypeList) {
        payTypeItems = new ArrayList<>();
        int index = 0;
        for (PaymentMethod payTypeModel : payTypeList) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuText = payTypeModel.name;
            item.m_isSelected = payTypeModel.isDefault==1;
            item.m_strType = payTypeModel.type;
            if(payTypeIcons.get(item.m_strType)!=null) {
                item.m_menuIconImage = getResources().getDrawable(payTypeIcons.get(payTypeModel.type));
            }
            payTypeItems.add(item);
            if (item.m_isSelected) {
                selectedPayTypeIndex = index;
                selectedPayType = item;
            }
            ++index;
        }

        // With no default method and none chosen earlier, the pay type section and confirm button
        // are hidden and secondDepositEnabled cleared, undoing what requestSecondDepositConfig set
        // just before calling here.
        if (selectedPayType == null) {
            secondDepositEnabled = false;
            payTypeLayout.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
            return;
        }

        // The menu reports user picks through this listener, keeping selectedPayTypeIndex and
        // selectedPayType in step with what payWithSelectedType reads.
        payTypeMenu.setData(payTypeItems, selectedPayTypeIndex, new FXSingleLineScrollMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int evtCode, int position, FXScrollMenu.MenuItem2 item) {
                selectedPayTypeIndex = position;
                selectedPayType = item;
            }
        });
    }

    private void requestKeBonusRange() {
        // Outside ke there are no bonus ranges: inputs are re-enabled and the chain ends without a
        // reference value request.
        if (!PaymentLimits.isRegion("ke")) {
            enableInputs();

            return;
        }
        bonusRangeSubscription = PaymentService.getDepositRangeBonus(UserUtils.getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        Log.i("PSF","requestKeBonusRange-Observable-accept");
                        // data arrives as Gson's generic maps, so it is serialized back to JSON
                        // and parsed again with a TypeToken into AmountRange objects. Only result
                        // 1 re-enables the inputs and fetches the reference value; any other
                        // result or an error leaves ke inputs disabled.
                        if (apiResponse != null && apiResponse.result == 1) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<AmountRange>>(){}.getType();
                            String jsonString = gson.toJson(apiResponse.data);
                            bonusRules =  gson.fromJson(jsonString, type);
                            enableInputs();
                            requestInterSwitchToggleValue();
                        }

						// Each one-shot request disposes its own subscription after its first
						// result or error. The field is assigned only after subscribe returns, hence the
						// null check.
						if (bonusRangeSubscription != null) {
							bonusRangeSubscription.dispose();
						}
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF","requestKeBonusRange-Observable-accept " + throwable.toString());
						if (bonusRangeSubscription != null) {
							bonusRangeSubscription.dispose();
						}
                    }
                });
    }

    /**
     * After the introduction list, requestKeBonusRange runs whatever the result was; only an error
     * ends the chain here.
     */
    private void loadMpesaOnlineIntroduce() {
        introduceSubscription = PaymentService.getDepositIntroduce(UserUtils.getToken(), "deposit")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        Log.i("PSF","loadMPESAOnlineIntroduce-Observable-accept");
                        handleIntroduceList(apiResponse);
                        requestKeBonusRange();
						if (introduceSubscription != null) {
							introduceSubscription.dispose();
						}
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
						Log.i("PSF","loadMPESAOnlineIntroduce-Observable-onError " + throwable.toString());
						if (introduceSubscription != null) {
							introduceSubscription.dispose();
						}
                    }
                });
    }

    /**
     * First step of the load chain that onStart starts outside ng; onProductListLoaded moves on to
     * the introduction only on result 1.
     */
    private void loadMpesaOnlineProductList() {
        productListSubscription = PaymentService.getDepositLevel(UserUtils.getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        onProductListLoaded(apiResponse);
						if (productListSubscription != null) {
							productListSubscription.dispose();
						}
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
						Log.i("PSF","loadMPESAOnlineProductList-Observable-onError " + throwable.toString());
						if (productListSubscription != null) {
							productListSubscription.dispose();
						}
                    }
                });
    }

    /**
     * The typed amount is stored in PaymentLimits before branching. Order matters: ng always emits
     * code 5, even with a pay type selected; otherwise a selected pay type wins; then ug sends
     * code 10 and gh code 9. For ke, an amount above a positive referenceValue goes to
     * requestInterSwitchPay and the rest to code 11: with referenceValue 70000, 75000 takes the
     * first path and 70000 the second. While referenceValue is 0, every ke amount gets code 11.
     */
    private void submitDeposit() {
        PaymentLimits.setDepositAmount(amountInput.getText().toString());
        if (PaymentLimits.isRegion("ng")){
            emitInterSwitchDeposit();
        } else if (secondDepositEnabled) {
            payWithSelectedType();
        } else if (PaymentLimits.isRegion("ug")) {
            emitUgDeposit();
        } else if (PaymentLimits.isRegion("gh")) {
            emitGhDeposit();
        } else if (PaymentLimits.isRegion("ke")) {
            int amount = Integer.parseInt(amountInput.getText().toString());

            if (referenceValue > 0 && amount > referenceValue) {
                requestInterSwitchPay();
            } else {
                emitKeDeposit();
            }
        }
    }

    /**
     * The emit methods send the raw field text as param1; all except the code 5 one also send the
     * last introduction response as object1, which is null if the introduction never loaded.
     */
    private void emitKeDeposit() {
        PaymentMessage message = new PaymentMessage();

        message.msgWhat = 11;
        message.object1 = introduceResponse;
        message.param1 = amountInput.getText().toString();
        eventSubject.onNext(message);
    }

    private void emitInterSwitchDeposit() {
        PaymentMessage message = new PaymentMessage();

        message.msgWhat = 5;
        message.param1 = amountInput.getText().toString();
        eventSubject.onNext(message);
    }

    private void emitGhDeposit() {
        PaymentMessage message = new PaymentMessage();

        message.msgWhat = 9;
        message.object1 = introduceResponse;
        message.param1 = amountInput.getText().toString();
        eventSubject.onNext(message);
    }

    private void emitUgDeposit() {
        PaymentMessage message = new PaymentMessage();

        message.msgWhat = 10;
        message.object1 = introduceResponse;
        message.param1 = amountInput.getText().toString();
        eventSubject.onNext(message);
    }

    /**
     * Maps the chosen pay type to a channel name per country. ke and gh send the request here. ug
     * only shows the tips dialog, whose Accept button calls requestHubTelPay with channel "yo".
     */
    private void payWithSelectedType() {
        // Reads selectedPayType, so setupPayTypeMenu must have set it; setSubmitState(0) marks the
        // request busy before the channel is known.
        String strType = selectedPayType.m_strType;
        String amountStr = amountInput.getText().toString();
        setSubmitState(0);
        // The country comes from UserUtils.getCountry, compared ignoring case, while the rest of
        // the class asks PaymentLimits.isRegion; a type outside the listed ones returns without a
        // request.
        if (UserUtils.getCountry().equalsIgnoreCase("ke")) {
            if (strType.equalsIgnoreCase("AirtelU")) {
                paymentChannel = "airtel";
            } else if (strType.equalsIgnoreCase("mpesa")) {
                paymentChannel = "m-pesa";
            } else {
                return;
            }
        } else if (UserUtils.getCountry().equalsIgnoreCase("gh")) {
            if (strType.equalsIgnoreCase("HbVodafone")) {
                paymentChannel = "vodafone-gh-ussd";
            } else if (strType.equalsIgnoreCase("HbMtn")) {
                paymentChannel = "mtn-gh";
            } else if (strType.equalsIgnoreCase("HbAirtelTigo")) {
                paymentChannel = "tigo-gh";
            } else {
                return;
            }
        } else if (UserUtils.getCountry().equalsIgnoreCase("ug")) {
            showYopaymentTips();
            paymentChannel = "yo";
            return;
        } else {
            return;
        }
        // "m-pesa" calls mpesaOnlinePay with the amount only; "airtel" calls airtelDeposit with
        // the channel; every other channel, here the three gh ones, goes to hubtelDeposit.
        if (paymentChannel.equals("m-pesa")) {
            mpesaPaySubscription = PaymentService.mpesaOnlinePay(UserUtils.getToken(), amountStr)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse apiResponse) {
                            Log.i("PSF", "requestMPESAOnlinePay-accept");
							// All three requests are handled alike: result 1 opens the pending
							// dialog, any other result carrying info shows it as a toast, and both
							// call setSubmitState(1); a null response or an error is only logged.
							if (apiResponse != null && apiResponse.result == 1) {
                                showPendingDialog();
                                setSubmitState(1);
							} else if (apiResponse != null && apiResponse.info != null) {
                                setSubmitState(1);
                                ToastHelper.showToast(apiResponse.info);
							}
							if (mpesaPaySubscription != null) {
								mpesaPaySubscription.dispose();
							}
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
							Log.i("PSF", "loadMPESAData-Observable-onError " + throwable.toString());
							if (mpesaPaySubscription != null) {
								mpesaPaySubscription.dispose();
							}
                        }
                    });
        } else if (paymentChannel.equals("airtel")) {
            airtelPaySubscription = PaymentService.airtelDeposit(UserUtils.getToken(), amountStr, paymentChannel)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse apiResponse) {
                            Log.i("PSF", "requestHubTelPay-Observable-accept");
                            if (apiResponse != null && apiResponse.result == 1) {
                                showPendingDialog();
                                setSubmitState(1);
                            } else if (apiResponse != null && apiResponse.info != null) {
                                setSubmitState(1);
                                ToastHelper.showToast(apiResponse.info);
                            }

                            if (airtelPaySubscription != null) {
                                airtelPaySubscription.dispose();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.i("PSF", "requestHubTelPay-Observable-onError " + throwable.toString());
                            if (airtelPaySubscription != null) {
                                airtelPaySubscription.dispose();
                            }
                        }
                    });
        } else {
            ghPaySubscription = PaymentService.hubtelDeposit(UserUtils.getToken(), amountStr, paymentChannel)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse apiResponse) {
                            Log.i("PSF", "requestHubTelPay-Observable-accept");
                            if (apiResponse != null && apiResponse.result == 1) {
                                showPendingDialog();
                                setSubmitState(1);
                            } else if (apiResponse != null && apiResponse.info != null) {
                                setSubmitState(1);
                                ToastHelper.showToast(apiResponse.info);
                            }

                            if (ghPaySubscription != null) {
                                ghPaySubscription.dispose();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.i("PSF", "requestHubTelPay-Observable-onError " + throwable.toString());
                            if (ghPaySubscription != null) {
                                ghPaySubscription.dispose();
                            }
                        }
                    });
        }
    }

    private void requestSecondDepositConfig() {
        depositConfigSubscription = PaymentService.getRecentPayTypeMobile(UserUtils.getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        Log.i("PSF","requestSecondDepositConfigInfo-accept");
                        // Result 1 shows the pay type section and parses data.payType into
                        // PaymentMethod objects; setupPayTypeMenu may hide the section again when
                        // no method is marked default.
                        if (apiResponse != null && apiResponse.result == 1) {
                            secondDepositEnabled = true;
                            confirmView.setVisibility(View.VISIBLE);
                            payTypeLayout.setVisibility(View.VISIBLE);
                            String jsonString = ((LinkedTreeMap)apiResponse.data).get("payType").toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<PaymentMethod>>(){}.getType();
                            ArrayList<PaymentMethod>payTypeList = gson.fromJson(jsonString, type);
                            setupPayTypeMenu(payTypeList);
                            setSubmitState(1);
                        } else if (apiResponse != null && apiResponse.result == 20027) {
                            secondDepositEnabled = false;
                            payTypeLayout.setVisibility(View.GONE);
                            confirmView.setVisibility(View.GONE);
                        } else if (apiResponse != null && apiResponse.info != null) {
                            setSubmitState(1);
                            ToastHelper.showToast(apiResponse.info);
                        }
                        if (depositConfigSubscription != null) {
                            depositConfigSubscription.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF","requestSecondDepositConfigInfo-Observable-onError " + throwable.toString());
                        if (depositConfigSubscription != null) {
                            depositConfigSubscription.dispose();
                        }
                    }
                });
    }

    private void showYopaymentTips() {
        // The dialog gets two listeners: dialogClickListener, which handles the ids tv_hint_ok and
        // tv_hint_cancel, and the one given to showHintMessage, which like cancel resets
        // submitting, re-enables the button and dismisses.
        tipsDialog = new MessageDialog2(getActivity(), dialogClickListener);
        tipsDialog.showHintMessage("Tips", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitting = false;
                setSubmitState(1);
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setTitleText("Depositing by Yopayment now, All depositing charges are subjected to Yopayment.");
        tipsDialog.setLeftButtonText("Cancel");
        tipsDialog.setRightButtonText("Accept");
        tipsDialog.show();
    }

    /**
     * Accept starts requestHubTelPay with the channel stored by payWithSelectedType; cancel resets
     * submitting and restores the enabled button, keeping the amount as typed.
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_hint_ok://accept
                    requestHubTelPay();
                    tipsDialog.dismiss();
                    break;
                case R.id.tv_hint_cancel://cancel
                    submitting = false;
                    setSubmitState(1);
                    tipsDialog.dismiss();
                    break;
            }
        }
    };

    private void requestHubTelPay() {
        // paymentChannel starts empty, so this stops a request when payWithSelectedType never
        // chose a channel.
        if ( paymentChannel == null || paymentChannel.length() == 0 ) {
            return;
        }
        String amountStr = amountInput.getText().toString();
        // depositByProvider gets the channel set by payWithSelectedType ("yo" for ug); the answer
        // is handled like the other payment requests.
        hubTelPaySubscription = PaymentService.depositByProvider(UserUtils.getToken(), amountStr, paymentChannel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        Log.i("PSF","requestHubTelPay-Observable-accept");
                        if (apiResponse != null && apiResponse.result == 1) {
                            showPendingDialog();
                            setSubmitState(1);
                        } else if (apiResponse != null && apiResponse.info != null) {
                            setSubmitState(1);
                            ToastHelper.showToast(apiResponse.info);
                        }

                        if (hubTelPaySubscription != null) {
                            hubTelPaySubscription.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF","requestHubTelPay-Observable-onError " + throwable.toString());
                        if (hubTelPaySubscription != null) {
                            hubTelPaySubscription.dispose();
                        }
                    }
                });
    }

    private void observeDepositFailed() {
        // Fetches the deposit status for ke; handleStatusResponse shows supportLink unless the
        // status is "1".
        depositFailedSubscription = PaymentService.getMpesaBillInfo(UserUtils.getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        handleStatusResponse(apiResponse);

						if (depositFailedSubscription != null) {
							depositFailedSubscription.dispose();
						}
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF","requestDepositFailedShowOrHide-Observable-onError" + throwable.toString());
						if (depositFailedSubscription != null) {
							depositFailedSubscription.dispose();
						}
                    }
                });
    }

    /**
     * Marks the button busy, fetches billing details and, on result 1, emits code 1 carrying them;
     * finishSubmit(false) then ends the busy state. An error also ends it through
     * finishSubmit(false).
     */
    private void requestInterSwitchPay() {
        setSubmitState(0);
        io.reactivex.Observable<ApiResponse> observable = PaymentService.getInterswitchCustomInfo(UserUtils.getToken());

        if (observable != null) {
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {

                @Override
                public void onSubscribe(Disposable d) {
                    Log.i("PSF","requestInterSwitchPay-Observable-onSubscribe");
                }

                @Override
                public void onNext(ApiResponse apiResponse) {
                    Log.i("PSF","requestInterSwitchPay-Observable-onNext");
                    if (apiResponse != null && apiResponse.result == 1) {
                        BillingInfo billingInfo = new BillingInfo();
                        JsonObject jsonObject = null;
                        Object object = apiResponse.data;

                        // Only a Gson map in data is read; anything else leaves the billing fields
                        // unset, though amount is still filled in.
                        if (apiResponse.data != null && (object instanceof com.google.gson.internal.LinkedTreeMap)) {
                            Gson gson = new Gson();

                            jsonObject = gson.toJsonTree(apiResponse.data).getAsJsonObject();
                        }
                        if (jsonObject != null) {
                            // A missing key becomes an empty string; the key "userid" fills
                            // userID.
                            billingInfo.country = jsonObject.get("country") != null ? jsonObject.get("country").getAsString() : "";
                            billingInfo.firstname = jsonObject.get("firstname") != null ? jsonObject.get("firstname").getAsString() : "";
                            billingInfo.phone = jsonObject.get("phone") != null ? jsonObject.get("phone").getAsString() : "";
                            billingInfo.city = jsonObject.get("city") != null ? jsonObject.get("city").getAsString() : "";
                            billingInfo.postalcode = jsonObject.get("postalcode") != null ? jsonObject.get("postalcode").getAsString() : "";
                            billingInfo.street = jsonObject.get("street") != null ? jsonObject.get("street").getAsString() : "";
                            billingInfo.state = jsonObject.get("state") != null ? jsonObject.get("state").getAsString() : "";
                            billingInfo.userID = jsonObject.get("userid") != null ? jsonObject.get("userid").getAsString() : "";
                            billingInfo.email = jsonObject.get("email") != null ? jsonObject.get("email").getAsString() : "";
                            billingInfo.lastname = jsonObject.get("lastname") != null ? jsonObject.get("lastname").getAsString() : "";
                        }
                        billingInfo.amount = amountInput.getText().toString();
                        PaymentMessage message = new PaymentMessage();

                        message.msgWhat = 1;
                        message.m_customInfo = billingInfo;
                        // Emitted before finishSubmit, so subscribers receive it while submitting
                        // is still true.
                        eventSubject.onNext(message);
                        finishSubmit(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("PSF","requestInterSwitchPay-Observable-onError");
                    finishSubmit(false);
                }

                @Override
                public void onComplete() {
                    Log.i("PSF","requestInterSwitchPay-Observable-onComplete");
                }
            });
        }
    }

    /**
     * Amount threshold for ke: deposits above it go through requestInterSwitchPay; 0 means unknown
     * and turns the threshold off.
     */
    private int referenceValue = 0;

    private void requestInterSwitchToggleValue() {
        // Reset before each fetch, so a failed or non-1 answer leaves 0 and every ke deposit takes
        // emitKeDeposit.
        referenceValue = 0;
        toggleValueSubscription = PaymentService.getInterswitchReferenceValue(UserUtils.getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        Log.i("PSF","requestInterSwitchToggleValue-Observable-accept");
                        if (apiResponse != null && apiResponse.result == 1) {
                            Gson gson = new Gson();
                            // data is turned into a JsonObject and referenceValue read from it as
                            // an int.
                            JsonObject jsonObject = gson.fromJson(apiResponse.data.toString(), JsonObject.class);

                            referenceValue = jsonObject.get("referenceValue").getAsInt();
                        }

						if (toggleValueSubscription != null) {
							toggleValueSubscription.dispose();
						}
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
						Log.i("PSF","requestInterSwitchToggleValue-Observable-onError " + throwable.toString());
						if (toggleValueSubscription != null) {
							toggleValueSubscription.dispose();
						}
                    }
                });
    }

    /**
     * submitting is cleared first because setSubmitState ignores states 1 and 2 while it is true.
     * true: button disabled, field emptied (rerunning validation), bonus hidden; false: button
     * re-enabled with the bill text for the current amount.
     */
    private void finishSubmit(Boolean clearAmount) {
        submitting = false;
        if (clearAmount) {
            setSubmitState(2);
            amountInput.setText("");
            bonusText.setVisibility(View.GONE);
        } else {
            setSubmitState(1);
        }
    }

    /**
     * 0 normal, 1 focused, 2 error; other values are ignored. The null check covers calls made
     * before onCreateView binds amountLayout.
     */
    private void setAmountBackground(int state) {
        if (amountLayout == null) {
            return;
        }
        switch (state) {
            case 0:
                amountLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_item_edittext_selector));
                break;
            case 1:
                amountLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_item_edittext_selected));
                break;
            case 2:
                amountLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_item_edittext_error));
                break;
            default:
                break;
        }
    }

    /**
     * Tied to fragment destruction, not the view; besides these handles and the pending dialog,
     * the one-shot requests dispose themselves when they answer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (mpesaPaySubscription != null) {
            mpesaPaySubscription.dispose();
            mpesaPaySubscription = null;
        }

        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }

        if (amountSubscription != null) {
            amountSubscription.dispose();
            amountSubscription = null;
        }
        if (clearSubscription != null) {
            clearSubscription.dispose();
            clearSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen reloads the data and, through
        // showContent, submits a pendingDeposit that is still set. ng loads products, introduction
        // and status together; other regions start the sequential chain.
        if (PaymentLimits.isRegion("ng")) {
            observeCombinedData();
        } else {
            loadMpesaOnlineProductList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private Boolean bonusEligible = false;

    /**
     * State 0 sets submitting, shows the spinner and the submitting label, switches to the
     * disabled background, disables both buttons and hides the bonus tip; states 1 and 2 do
     * nothing while submitting is true.
     */
    private void setSubmitState(int state) {
        switch (state) {
            case 0:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                amountText.setText(MyApp.appInstance.getResources().getString(R.string.submitting));
                amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                submitLayout.setBackgroundResource(R.drawable.bg_btn_disable);
                submitLayout.setEnabled(false);
                confirmView.setEnabled(false);
                showBonusHint(null);
                break;
            case 1:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    if (PaymentLimits.isRegion("gh")) {
                        // gh amounts are decimal and shown with two places; bonusAdd is amount
                        // times units over 100, capped at getDepositMaxBonus: 12.5 with units 10
                        // gives 1.25.
                        float amount = Float.parseFloat(amountInput.getText().toString());
                        String billText = String.format(MyApp.appInstance.getResources().getString(R.string.deposit_bill), CommonUtils.formatFloatWithPattern(amount, "#,##0.00"));
                        amountText.setText(billText);
                        //当前充值时加赠的奖金值bonusAdd＝充值金额×units\100
                        float bonusAdd = amount * BonusConfig.getDepositBonusAddValue() / 100;

                        if (bonusAdd > BonusConfig.getDepositMaxBonus())
                            bonusAdd = BonusConfig.getDepositMaxBonus();
                        // The added bonus is appended only when the feature is on, the minimum is
                        // not negative, the maximum is positive and bonusAdd reaches the minimum.
                        if (BonusConfig.isShowDepositBonusAdd() && BonusConfig.getDepositMinBonus()>=0 && BonusConfig.getDepositMaxBonus() > 0 && bonusAdd >= BonusConfig.getDepositMinBonus()) {
                            billText = billText + " added " + bonusAdd + " Bonus";
                            amountText.setText(billText);
                        }
                    } else {
                        // Other regions use int arithmetic: 950 with units 10 gives 9500 / 100 =
                        // 95, while 95 gives 950 / 100 = 9 after truncation. amount × units is
                        // computed before dividing and wraps past Integer.MAX_VALUE.
                        int amount = Integer.parseInt(amountInput.getText().toString());
                        String billText = String.format(MyApp.appInstance.getResources().getString(R.string.deposit_bill), CommonUtils.formatFloatWithPattern(amount, "#,###"));
                        amountText.setText(billText);
                        //当前充值时加赠的奖金值bonusAdd＝充值金额×units\100
                        int bonusAdd = amount * BonusConfig.getDepositBonusAddValue() / 100;
                        // With units 10, max 30 and min 0, amount 500 gives 50, capped to 30, so
                        // the label ends with " added 30 Bonus".
                        if (bonusAdd > BonusConfig.getDepositMaxBonus())
                            bonusAdd = BonusConfig.getDepositMaxBonus();
                        if (BonusConfig.isShowDepositBonusAdd() && BonusConfig.getDepositMinBonus()>=0 && BonusConfig.getDepositMaxBonus() > 0 && bonusAdd >= BonusConfig.getDepositMinBonus()) {
                            billText = billText + " added " + bonusAdd + " Bonus";
                            amountText.setText(billText);
                        }
                    }
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white));
                    submitLayout.setBackgroundResource(R.drawable.orange_btn_bg);
                    submitLayout.setEnabled(true);
                    confirmView.setEnabled(true);
                }
                break;
            case 2:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    // ng shows a plain deposit label, other regions the bill string with an empty
                    // amount, both in a dimmed colour; the orange background is kept while both
                    // buttons are disabled.
                    if (PaymentLimits.isRegion("ng")) {
                        amountText.setText(MyApp.appInstance.getResources().getString(R.string.deposit));
                    } else {
                        amountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.deposit_bill), ""));
                    }
                    amountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_40));
                    submitLayout.setBackgroundResource(R.drawable.orange_btn_bg);
                    submitLayout.setEnabled(false);
                    confirmView.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty input only hides the tip and never calls setSubmitState, so the call from
     * state 0 cannot loop. Non-empty text first resets the bill label with setSubmitState(1), then
     * shows the tip only for a value above 0; text that does not parse is logged with code 409 and
     * counts as 0.
     */
    private void showBonusHint(String bonusStr) {
        if (bonusStr != null && bonusStr.length() > 0) {
            Double bonus = 0.0;
            try {
                bonus = Double.valueOf(bonusStr);
            } catch (Exception ex) {
                CommonUtils.logError(ex, 409);
            }
            setSubmitState(1);
            if (bonus > 0) {
                String tipText = String.format(MyApp.appInstance.getString(R.string.deposit_bonus_tip1), bonusStr);
                bonusText.setText(tipText);
                bonusText.setVisibility(View.VISIBLE);
            } else {
                bonusText.setVisibility(View.GONE);
            }
        } else {
            bonusText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the tip and bill label, then checks the whole amount against every range, inclusive
     * at both ends; each match shows its reward, so with overlapping ranges the last match wins.
     * Parse failures and a null bonusRules are logged with code 404.
     */
    private void applyBonusRules() {
        String amountStr = amountInput.getText().toString();
        showBonusHint(null);
        setSubmitState(1);
        Integer amount;

        try {
            amount = Integer.parseInt(amountStr);
            for (AmountRange rule : bonusRules) {
                if (amount >= rule.startAmount && amount <= rule.endAmount) {
                    // The reward is truncated to int: 50.9 becomes 50.
                    Integer rewardAmount = (int)(rule.rewardAmount);
                    String rewardAmountString = rewardAmount.toString();
                    showBonusHint(rewardAmountString);
                    //当前充值时加赠的奖金值bonusAdd＝充值金额×units\100
                    if (BonusConfig.isShowDepositBonusAdd() && BonusConfig.getDepositMaxBonus() > 0) {
                        String billText = String.format(MyApp.appInstance.getResources().getString(R.string.deposit_bill), CommonUtils.formatFloatWithPattern(amount, "#,###"));
                        // The added bonus counts the range reward and is not capped: amount 1000
                        // in a range 500 to 1500 with reward 50 and units 10 gives (1050 × 10) /
                        // 100 = 105, shown as " added 105 Bonus".
                        int bonusAdd = (amount + rewardAmount) * BonusConfig.getDepositBonusAddValue() / 100;
                        billText = billText + " added " + bonusAdd + " Bonus";
                        amountText.setText(billText);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logError(ex, 404);
        }
    }

    /**
     * The three requests go to ChainedFetcher in a fixed order, and onNext dispatches on that
     * position: 0 products, 1 introduction, 2 status. Nothing here fetches bonus ranges or a
     * reference value, and errors are ignored.
     */
    private void observeCombinedData() {
        io.reactivex.Observable<ApiResponse> productListObservable = PaymentService.getDepositLevel(UserUtils.getToken());
        io.reactivex.Observable<ApiResponse> introduceObservable = PaymentService.getDepositIntroduce(UserUtils.getToken(), "deposit");
        io.reactivex.Observable<ApiResponse> statusObservable = PaymentService.getMpesaBillInfo(UserUtils.getToken());
        ChainedFetcher fetcher = new ChainedFetcher();
        fetcher.addSource(productListObservable)
                .addSource(introduceObservable)
                .addSource(statusObservable);

        io.reactivex.Observable<ChainedFetcher.IndexedResult> observables = fetcher.build(true);
        observables.subscribe(new Observer<ChainedFetcher.IndexedResult>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChainedFetcher.IndexedResult value) {
                if (value.index == 0) {
                    handleProductList(value.response);
                } else if (value.index == 1) {
                    handleIntroduceList(value.response);
                } else if (value.index == 2) {
                    handleStatusResponse(value.response);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Status "1" hides supportLink, any other value shows it; a missing status or non-object data
     * throws and is logged with code 407. Other results carrying info show a toast.
     */
    private void handleStatusResponse(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            try {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.toJsonTree(apiResponse.data).getAsJsonObject();

                if (jsonObject.get("status").getAsString().equals("1")) {
                        supportLink.setVisibility(View.GONE);
                } else {
                    supportLink.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 407);
            }
        } else if (apiResponse != null && apiResponse.info != null) {
            ToastHelper.showToast(apiResponse.info);
        }
    }

    /**
     * ng counterpart of onProductListLoaded: the same rendering without starting the introduction
     * request. The adapter is created once and reused across reloads.
     */
    private void handleProductList(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DiscountInfo>>(){}.getType();
            String jsonString = gson.toJson(apiResponse.data);
            ArrayList<DiscountInfo> productList = gson.fromJson(jsonString, type);

            if (productAdapter == null) {
                productAdapter = new RcvProductAdapter(getContext(), productListener);
            }
            this.productList.setAdapter(productAdapter);
            productAdapter.setItems(productList);
            productAdapter.notifyDataSetChanged();

            showContent();
        }
    }

    // shows the product list, then loads the deposit introduction
    private void onProductListLoaded(ApiResponse apiResponse) {
        // On any other result the loading layout stays visible, since only this branch calls
        // showContent.
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DiscountInfo>>(){}.getType();
            String jsonString = gson.toJson(apiResponse.data);
            ArrayList<DiscountInfo> productList = gson.fromJson(jsonString, type);

            if (productAdapter == null) {
                productAdapter = new RcvProductAdapter(getContext(), productListener);
            }
            this.productList.setAdapter(productAdapter);
            productAdapter.setItems(productList);
            productAdapter.notifyDataSetChanged();

            showContent();
            loadMpesaOnlineIntroduce();
        }
    }

    /**
     * Ignored while a request is busy or while ke inputs are disabled. The product amount is added
     * to the typed one, empty counting as 0: gh "10.5" plus 20 gives "30.5"; elsewhere "100" plus
     * 50 gives "150", the product amount first truncated to int. Setting the text reruns
     * observeAmountInput.
     */
    private RcvProductAdapter.OnProductClickListener productListener = new RcvProductAdapter.OnProductClickListener() {
        @Override
        public void onProductClick(DiscountInfo productInfo) {
            if (!submitting && productList.isEnabled()) {
                String amountAsString = amountInput.getText().toString();
                String finalAmount;

                if (PaymentLimits.isRegion("gh")) {
                    double amount = amountAsString.isEmpty() ? 0 : Double.parseDouble(amountAsString);

                    finalAmount = Double.toString(amount + productInfo.amount);
                } else {
                    int amount = amountAsString.isEmpty() ? 0 : Integer.parseInt(amountAsString);

                    finalAmount = "" + (amount + (int)productInfo.amount);
                }

                amountInput.setText(finalAmount);
            }
        }
    };

    /**
     * Last successful introduction response, forwarded as object1 by the emit methods; null until
     * loaded.
     */
    private ApiResponse introduceResponse;

    /**
     * data is a Gson map with "head" for the header text and "list" for the items; the list is
     * re-serialized and parsed into PromoItem objects. Outside ng a fixed customer service item is
     * appended at the end.
     */
    private void handleIntroduceList(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            introduceResponse = apiResponse;
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PromoItem>>(){}.getType();
            String head = ((LinkedTreeMap)apiResponse.data).get("head").toString();
            String jsonString = gson.toJson(((LinkedTreeMap)apiResponse.data).get("list"));
            ArrayList<PromoItem> introduceList = gson.fromJson(jsonString, type);

            introHeadText.setText(head);

            if (!PaymentLimits.isRegion("ng")) {
                PromoItem item = new PromoItem();
                item.title = "Customer Service";
                item.content = "Reach out to us anytime and our 24/7 support will help in any way possible to ensure your happiness!";
                introduceList.add(item);
            }

            if (introduceAdapter == null) {
                introduceAdapter = new RcvIntroduceAdapter(getContext(), introduceListener);
            }
            this.introduceList.setAdapter(introduceAdapter);
            introduceAdapter.setItems(introduceList);
            introduceAdapter.notifyDataSetChanged();
        }
    }

    private RcvIntroduceAdapter.OnIntroduceActionListener introduceListener = new RcvIntroduceAdapter.OnIntroduceActionListener() {
        // A title equal to "deposit unsuccessful" in any letter case emits code 3, as supportLink
        // does; any other item toggles isSpread and redraws only its row.
        @Override
        public void onItemClick(PromoItem item, int position) {
            if (item.title.toLowerCase().equals("deposit unsuccessful")) {
                PaymentMessage message = new PaymentMessage();

                message.msgWhat = 3;
                eventSubject.onNext(message);
            } else {
                item.isSpread = !item.isSpread;
                introduceAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onDetailClick(int position) {
            CommonUtils.showSupportChat();
        }

        // With WhatsApp installed, the number goes out as plain text through ACTION_SEND limited
        // to package com.whatsapp; otherwise CallSmsHelper.callPhone gets the same number.
        @Override
        public void onContactClick(int position) {
            if (ShareHelper.isWhatsAppInstalled()) {
                Intent sendIntent = new Intent();
                String phoneNumber = CountryManager.getWhatsAppNumber();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, phoneNumber);
                startActivity(sendIntent);
            } else {
                CallSmsHelper.callPhone(getActivity(), CountryManager.getWhatsAppNumber());
            }
        }
    };

    private void showPendingDialog() {
        // Skips the dialog once the fragment has no activity, since answers can arrive after that.
        // The content uses custom myfont tags and is passed to PaymentResultDialog inside a
        // fastjson object with param "pending". Each call replaces pendingDialog, so onDestroy can
        // dismiss only the latest one.
        if (getActivity() != null) {
            String content = "<p>\n" +
                    " <myfont color=\"#32333D\" size=\"19\">Pending Request</myfont>\n" +
                    " <br><br>\n" +
                    " <myfont color=\"#32333D\" size=\"13\" nobold=\"yes\">Your deposit request has been submitted, awaiting for confirmation. You can check the deposit records in a short while.</myfont>\n" +
                    "</p >";

            com.alibaba.fastjson.JSONObject responseData = new com.alibaba.fastjson.JSONObject();
            responseData.put("param", "pending");
            responseData.put("content", content);
            pendingDialog = new PaymentResultDialog(getActivity(), responseData.toJSONString());
            pendingDialog.show();
        }
    }

    /**
     * Called after each successful product list load. A pending deposit is typed in, which runs
     * validation synchronously, and then submitted directly without the button; for ke the inputs
     * are disabled afterwards until the bonus ranges load.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (!CommonUtils.isNullOrEmpty(pendingDeposit)) {
            amountInput.setText(pendingDeposit);
            submitDeposit();
            pendingDeposit = null;
        }
        if (PaymentLimits.isRegion("ke")) {
            disableInputs();
        }
    }

    /**
     * PublishSubject does not replay, so messages emitted before the caller subscribes are lost.
     */
    public io.reactivex.Observable<PaymentMessage> getEvents() {
        if(eventSubject==null) {
            eventSubject = PublishSubject.create();
        }

        return eventSubject;
    }

    /**
     * Icons keyed by PaymentMethod.type for setupPayTypeMenu; types not listed get no icon. The
     * double-brace form builds an anonymous HashMap subclass filled in its instance initializer.
     */
    static final HashMap<String, Integer> payTypeIcons = new HashMap<String, Integer>() {
        {
            put("mpesa", R.drawable.mpes_icon);
            put("mtn", R.drawable.mtn_icon);
            put("yo", R.drawable.tigo_icon);
            put("yoAirteU", R.drawable.airtel_icon);
            put("yoMtn", R.drawable.mtn_icon);
            put("AirtelU", R.drawable.airtel_icon);
            put("HbVodafone", R.drawable.vodaphone_icon);
            put("HbAirtelTigo", R.drawable.tigo_icon);
            put("HbMtn", R.drawable.mtn_icon);
        }
    };
}
