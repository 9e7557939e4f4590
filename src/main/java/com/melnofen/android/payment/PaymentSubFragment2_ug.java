/*
 * Lets a user pick a Uganda mobile-money operator and submit a deposit request for a phone number
 * given through onPaymentInfo. On each start, loadDepositChannels asks the server which operators
 * are enabled. If MTN is enabled, loadMpesaChannels makes a second check before the menu is built.
 * The chosen operator is kept in paymentChannel, which the throttled submit click passes to
 * requestPayment. setSubmitState drives the button, spinner and status text through the shared
 * submitting flag, and onDestroy disposes every stored subscription and dismisses the pending
 * dialog.
 */
package com.melnofen.android.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.share.ShareHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.deposit.PromoItem;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.payment.limits.ToastHelper;
import com.melnofen.android.payment.views.FXScrollMenu;
import com.melnofen.android.payment.views.RcvIntroduceAdapter;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.PaymentResultDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PaymentSubFragment2_ug extends PaymentBaseFragment {
    /**
     * Set only by onPaymentInfo; it is both sent with the deposit request and shown in the
     * ready-state status text.
     */
    private String phoneNumber;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView statusText;
    private Disposable requestDisposable;
    /**
     * True from setSubmitState(0) until a request callback clears it; while true, states 1 and 2
     * leave the views unchanged.
     */
    private Boolean submitting = false;
    private RcvIntroduceAdapter introAdapter;
    private Disposable scheduleDisposable;
    private TextView headText;

    private RecyclerView introList;
    private Disposable channelDisposable;
    private FXScrollMenu operatorMenu;
    private LinearLayout contentLayout;
    private LinearLayout progressLayout;
    private ArrayList<FXScrollMenu.MenuItem2> menuItems;
    private PaymentResultDialog pendingDialog;
    /**
     * Position in menuItems shown as selected. It is reset to 0 whenever the menu is rebuilt,
     * which matches the channel picked first because both follow the order MTN, Airtel, YoPay.
     */
    int selectedIndex = 0;

    /**
     * Written by the channel-status callbacks and read again by loadMpesaChannels when it builds
     * the menu.
     */
    private boolean mtnEnabled;
    private boolean airtelEnabled;
    private boolean yoEnabled;
    /**
     * Provider code passed as the type argument of depositByProvider: "mtn", "airtelbackend" or
     * "yo".
     */
    private String paymentChannel;

    /**
     * Maps a menu pick to a channel; a repeat tap on the already selected index does nothing. Any
     * text other than "MTN" or "Airtel", including "YoPay", selects yo.
     */
    private void onOperatorSelected(int index, String name) {
        if (selectedIndex != index) {
            selectedIndex = index;

            if (name.equals("MTN")) {
                selectMtn();
            }
            else if (name.equals("Airtel")) {
                selectAirtel();
            }
            else {
                selectYo();
            }
        }
    }


    private FXScrollMenu.OnItemSelectListener menuListener = new FXScrollMenu.OnItemSelectListener() {
        @Override
        public void onItemSelected(int section, int index, FXScrollMenu.MenuItem2 item) {
            PaymentSubFragment2_ug.this.onOperatorSelected(index, item.m_menuText);
        }
    };

    // Submit clicks are throttled to one per 3 seconds
    private void scheduleSubmit() {
        // Disposing the previous click subscription keeps a recreated view from leaving a second
        // handler bound to an older button. throttleFirst passes the first click and drops further
        // clicks for 3 seconds, so taps at 0s, 1s and 3.5s send two requests.
        if (scheduleDisposable != null) {
            scheduleDisposable.dispose();
        }
        scheduleDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(submitButton).throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        requestPayment(paymentChannel);
                    }
                });
    }


    private void showMenu(boolean mtn, boolean airtel, boolean yo) {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        buildMenuItems(mtn, airtel, yo);
    }

    /**
     * Adds an item for each enabled operator only, in the fixed order MTN, Airtel, YoPay, so
     * positions shift: with MTN off and both others on, index 0 is Airtel and index 1 is YoPay.
     */
    private void buildMenuItems(boolean mtn, boolean airtel, boolean yo) {
        menuItems = new ArrayList<FXScrollMenu.MenuItem2>();

        if (mtn) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.ic_mtn);
            item.m_menuText = "MTN";
            menuItems.add(item);
        }

        if (airtel) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.ic_airtel);
            item.m_menuText = "Airtel";
            menuItems.add(item);
        }

        if (yo) {
            FXScrollMenu.MenuItem2 item = new FXScrollMenu.MenuItem2();
            item.m_menuIconImage = getResources().getDrawable(R.drawable.ic_yopay);
            item.m_menuText = "YoPay";
            menuItems.add(item);
        }

        // The listener goes in with the data, so picks are reported through onOperatorSelected.
        operatorMenu.setData(menuItems, selectedIndex, menuListener);
    }


    private void selectAirtel() {
        paymentChannel = "airtelbackend";
    }

    private void selectMtn() {
        paymentChannel = "mtn";
    }

    private void selectYo() {
        paymentChannel = "yo";
    }


    /**
     * Marks the fragment as submitting, then sends the token, phone number and channel on an io
     * thread and handles the reply on the main thread.
     */
    private void requestPayment(String type) {
        setSubmitState(0);

        requestDisposable = PaymentService.depositByProvider(UserUtils.getToken(), phoneNumber, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                        Log.i("PSF", "requestHubTelPay-Observable-accept");
                        // Result 1 means accepted, and the pending dialog is shown. In every
                        // branch submitting is cleared before setSubmitState(1), because that
                        // state is ignored while submitting is true.
                        if (response != null && response.result == 1) {
                            showPendingDialog();
                            submitting = false;
                            setSubmitState(1);
                        }
                        else if (response != null && response.info != null) {
                            submitting = false;
                            setSubmitState(1);
                            ToastHelper.showToast(response.info);
                        }
                        else {
                            submitting = false;
                            setSubmitState(1);
                        }

                        // The stored subscription is disposed once the reply has been handled.
                        if (requestDisposable != null) {
                            requestDisposable.dispose();
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the button is re-enabled, and the failure goes only to the log.
                        Log.i("PSF", "requestHubTelPay-Observable-onError "+throwable.toString());
                        submitting = false;
                        setSubmitState(1);
                        if (requestDisposable != null) {
                            requestDisposable.dispose();
                        }
                    }

                });
    }


    /**
     * Asks for deposit availability per operator. data is turned into a JSON tree and its mtn,
     * airtel and yo fields are read as ints, where 0 disables an operator and any other value
     * enables it.
     */
    private void loadDepositChannels() {
        channelDisposable = PaymentService.airtelPaymentStatus(UserUtils.getToken(), "deposit")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {

                        if (response != null && response.result == 1) {
                            Gson gson = new Gson();

                            // The cast expects data to serialize to a JSON object carrying all
                            // three keys.
                            JsonObject jsonObject = (JsonObject)gson.toJsonTree(response.data);

                            int mtnEnable = jsonObject.get("mtn").getAsInt();
                            int airtelEnable = jsonObject.get("airtel").getAsInt();
                            int yoEnable = jsonObject.get("yo").getAsInt();


                            mtnEnabled = true;
                            airtelEnabled = true;
                            yoEnabled = true;

                            if (mtnEnable == 0) {
                                mtnEnabled = false;
                            }
                            else {
                                // The airtel and yo flags are cleared only after this call. Its
                                // reply is delivered on the main thread after the current callback
                                // returns, so it sees the final values. In this case the menu is
                                // built by loadMpesaChannels, not here.
                                loadMpesaChannels();
                            }

                            if (airtelEnable == 0) {
                                airtelEnabled = false;
                            }

                            if (yoEnable == 0) {
                                yoEnabled = false;
                            }

                            // Without MTN, the first enabled of Airtel then Yo becomes the
                            // channel, matching index 0 of the menu built next. Example: mtn 0,
                            // airtel 0, yo 1 gives channel yo and a one-item YoPay menu.
                            if (!mtnEnabled) {
                                if (airtelEnabled) {
                                    paymentChannel = "airtelbackend";
                                }
                                else {
                                    if (yoEnabled) {
                                        paymentChannel = "yo";
                                    }
                                }

                                selectedIndex = 0;

                                showMenu(mtnEnabled, airtelEnabled, yoEnabled);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error showMenu is not called, so the progress and content layouts
                        // keep whatever visibility they had.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Makes the second check, which runs only when MTN is enabled. Result 1 keeps MTN as the first
     * channel; anything else turns MTN off and falls back to Airtel then Yo, as
     * loadDepositChannels does. It overwrites channelDisposable, so onDestroy disposes this
     * request.
     */
    private void loadMpesaChannels() {
        channelDisposable = PaymentService.checkMtnActivity(UserUtils.getToken(), "deposit")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                        if (response != null && response.result == 1) {
                            paymentChannel = "mtn";

                            selectedIndex = 0;

                            showMenu(mtnEnabled, airtelEnabled, yoEnabled);
                        }
                        else {
                            mtnEnabled = false;

                            if (airtelEnabled) {
                                paymentChannel = "airtelbackend";
                            }
                            else {
                                if (yoEnabled) {
                                    paymentChannel = "yo";
                                }
                            }

                            selectedIndex = 0;

                            showMenu(mtnEnabled, airtelEnabled, yoEnabled);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged here too, leaving the menu unbuilt.
                        throwable.printStackTrace();
                    }
                });
    }


    // 0: submitting, 1: ready, 2: disabled
    private void setSubmitState(int state) {
        // State 0 always applies and sets submitting. States 1 and 2 apply only when submitting is
        // false, so a late setSubmitState(1) from onPaymentInfo cannot re-enable the button during
        // a request.
        switch (state) {
            case 0:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.label_submitting));
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_90));
                submitButton.setBackgroundResource(R.drawable.bg_orange_alpha20_4dp);
                submitButton.setEnabled(false);
                break;

            case 1:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    // The status tip is formatted with phoneNumber; state 2 formats it with an
                    // empty string and a gray colour instead.
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.label_mpesa_deposit_tip), phoneNumber));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_90));
                    submitButton.setBackgroundResource(R.drawable.bg_orange_4dp);
                    submitButton.setEnabled(true);
                }
                break;

            case 2:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.label_mpesa_deposit_tip), ""));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray60));
                    submitButton.setBackgroundResource(R.drawable.bg_orange_4dp);
                    submitButton.setEnabled(false);
                }
                break;

        }
    }


    private void showPendingDialog() {
        // Skipped when the fragment is no longer attached to an activity by the time the reply
        // arrives.
        if (getActivity() != null) {
            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            response.put("param", "pending");
            // The dialog receives a serialized object with a param key and markup content text.
            response.put("content", "<p>\n <myfont color=\"#32333D\" size=\"19\">Pending Request</myfont>\n <br><br>\n <myfont color=\"#32333D\" size=\"13\" nobold=\"yes\">Your deposit request has been submitted, awaiting for confirmation. You can check the deposit records in a short while.</myfont>\n</p >");

            // Kept in a field so onDestroy can dismiss it.
            pendingDialog = new PaymentResultDialog(getActivity(), response.toJSONString());
            pendingDialog.show();
        }
    }



    private RcvIntroduceAdapter.OnIntroduceActionListener introListener = new RcvIntroduceAdapter.OnIntroduceActionListener() {
        @Override
        public void onItemClick(PromoItem item, int position) {
            // The lower-cased title is compared with fixed text, so the item that sends event 3 is
            // found by its title, not its position. Other items toggle expansion and redraw only
            // that row.
            if (item.title.toLowerCase().equals("deposit unsuccessful")) {
                sendEvent(3);
            }
            else {
                item.isSpread = !item.isSpread;
                introAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onDetailClick(int position) {
            CommonUtils.showSupportChat();
        }

        @Override
        public void onContactClick(int position) {
            // With WhatsApp installed, the support number is sent as plain text to the WhatsApp
            // app; otherwise CallSmsHelper is used with the same number.
            if (ShareHelper.isWhatsAppInstalled()) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, CountryManager.getWhatsAppNumber());
                startActivity(whatsappIntent);
            }
            else {
                CallSmsHelper.callPhone(getActivity(), CountryManager.getWhatsAppNumber());
            }
        }



    };

    /**
     * Ignored unless result is 1. data is read as a Gson LinkedTreeMap: head becomes the header
     * text, and list is written back to JSON and parsed with a TypeToken so its untyped map
     * entries become PromoItem objects.
     */
    private void showIntro(ApiResponse response) {
        if (response != null && response.result == 1) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<PromoItem>>(){}.getType();

            String title = ((LinkedTreeMap)response.data).get("head").toString();
            ArrayList<PromoItem> items = gson.fromJson(gson.toJson(((LinkedTreeMap)response.data).get("list")), listType);
            headText.setText(title);

            // Outside region ng, an extra item built from string resources is appended after the
            // server list.
            if (!PaymentLimits.isRegion("ng")) {
                PromoItem item = new PromoItem();
                item.title = getResources().getString(R.string.deposit_unsuccessful);
                item.content = getResources().getString(R.string.deposit_unsuccessful_wrong_phone_head);
                items.add(item);
            }


            // The adapter is created once and reused; on each call its items are replaced and
            // fully redrawn.
            if (introAdapter == null) {
                introAdapter = new RcvIntroduceAdapter(getContext(), introListener);
            }
            introList.setAdapter(introAdapter);
            introAdapter.setItems(items);
            introAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the phone first because setSubmitState(1) formats the status text with it.
     */
    public void onPaymentInfo(ApiResponse response, String phone) {
        phoneNumber = phone;
        showIntro(response);
        setSubmitState(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The view fields assigned below are used by every other method
        // that touches the UI, so those methods need this one to have run first.
        View view = inflater.inflate(R.layout.fragment_payment_uganda, null);

        operatorMenu = view.findViewById(R.id.menu_operators);
        contentLayout = view.findViewById(R.id.layout_content2);
        progressLayout = view.findViewById(R.id.layout_progress);
        headText = view.findViewById(R.id.text_head);
        introList = view.findViewById(R.id.list_intro);
        submitButton = view.findViewById(R.id.button_deposit);
        loadingView = view.findViewById(R.id.loading_deposit);
        statusText = view.findViewById(R.id.text_deposit_status);

        // Binding the throttled click here ties it to the button of this view.
        scheduleSubmit();

        return view;
    }



    @Override
    public void onDestroy() {
        // Disposing the three subscriptions stops callbacks from updating views after destruction,
        // and the dialog is dismissed so it is not left open.
        super.onDestroy();

        if (channelDisposable != null) {
            channelDisposable.dispose();
            channelDisposable = null;
        }

        if (scheduleDisposable != null) {
            scheduleDisposable.dispose();
            scheduleDisposable = null;
        }

        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Channels are requested again on every start; a successful reply rebuilds the menu and
        // resets the selection to 0.
        loadDepositChannels();
    }
}
