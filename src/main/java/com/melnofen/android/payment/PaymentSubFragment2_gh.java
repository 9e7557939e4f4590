/*
 * Shows a Ghana mobile-money deposit screen made of a channel menu, a list of expandable help
 * items and a pay button that sends a deposit for the stored phone number. onStart asks the server
 * for the default channel, maps it to a channel code and menu index, then hides the loading box
 * and builds the three-item menu. Picking a menu item changes the channel afterwards.
 * setPaymentData supplies the phone number and help list and readies the button. Each throttled
 * pay click posts a deposit for the current channel and shows a pending dialog on success or the
 * server's info text otherwise, while a shared loading flag keeps the button locked during the
 * request.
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
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.share.ShareHelper;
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

/**
 * sendEvent, used by the help list listener, is not declared here and so comes from
 * PaymentBaseFragment or one of its supertypes.
 */
public class PaymentSubFragment2_gh extends PaymentBaseFragment {
    private FXScrollMenu menuView;
    private RecyclerView introduceList;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout payButton;
    private LoadingView loadingView;
    private TextView statusText;
    private TextView headText;

    /**
     * Set only by setPaymentData. It is formatted into the ready status text and sent with every
     * deposit, and it is null until that call.
     */
    private String phoneNumber;
    /**
     * Channel code sent to the deposit service. It is set from the server default in
     * loadChannelType or from a menu choice, and it is null until one of them runs, so a click
     * before the load finishes passes null.
     */
    private String channel;
    /**
     * True from setButtonState(0) until the reply or error handler clears it. While it is true,
     * button states 1 and 2 are ignored, so no outside call can re-enable the button in the middle
     * of a request.
     */
    private Boolean loading = false;

    private PaymentResultDialog pendingDialog;
    private ArrayList<FXScrollMenu.MenuItem2> menuItems;
    private RcvIntroduceAdapter introduceAdapter;

    /**
     * Menu index of the current channel: 0 MTN, 1 Vodafone, 2 AirtelTigo, matching both the order
     * in buildMenu and the mapping in loadChannelType. It is handed to setData as the initial
     * selection and compared in onMenuSelected.
     */
    int selectedIndex = 0;
    private Disposable loadDisposable;
    private Disposable timerDisposable;
    /**
     * Held so that the reply handlers and onDestroy can dispose the running deposit request.
     */
    private Disposable payDisposable;

    /**
     * Forwards the listener's second argument, not position, as the value compared with
     * selectedIndex.
     */
    private FXScrollMenu.OnItemSelectListener menuListener = new FXScrollMenu.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position, int measuredWidth, FXScrollMenu.MenuItem2 item) {
            onMenuSelected(measuredWidth, item.m_menuText);
        }
    };

    /**
     * Acts only when the value differs from the stored one, so selecting the current item again
     * changes nothing. Any text other than "MTN" or "Vodafone" selects tigo-gh, and here that can
     * only be "AirtelTigo".
     */
    private void onMenuSelected(int measuredWidth, String menuText) {
        if(selectedIndex != measuredWidth) {
            selectedIndex = measuredWidth;
            if (menuText.equals("MTN")) {
                selectMtn();
            } else if (menuText.equals("Vodafone")) {
                selectVodafone();
            } else {
                selectTigo();
            }
        }
    }

    /**
     * Handles taps inside the help list built by showIntroduceList.
     */
    private RcvIntroduceAdapter.OnIntroduceActionListener introduceListener = new RcvIntroduceAdapter.OnIntroduceActionListener() {
        @Override
        public void onItemClick(PromoItem item, int position) {
            // Lower-casing makes the match ignore case, so a title of "Deposit Unsuccessful"
            // raises event 3 instead of expanding. Any other item toggles its isSpread flag, and
            // only that row is redrawn.
            if (item.title.toLowerCase().equals("deposit unsuccessful")) {
                sendEvent(3);
            } else {
                item.isSpread = !item.isSpread;
                introduceAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onDetailClick(int position) {
            CommonUtils.showSupportChat();
        }

        @Override
        public void onContactClick(int position) {
            // When WhatsApp is installed, the support number is sent to it as plain shared text.
            // Otherwise the same number is dialled through CallSmsHelper.
            if (ShareHelper.isWhatsAppInstalled()) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, CountryManager.getWhatsAppNumber());
                startActivity(sharingIntent);
            } else {
                CallSmsHelper.callPhone(getActivity(), CountryManager.getWhatsAppNumber());
            }
        }
    };

    // Pay button clicks, at most one every 3 seconds
    private void scheduleLoad(){
        // Disposing the previous click subscription first means that a second onCreateView does
        // not leave two subscriptions, each of which would send a payment per click.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // throttleFirst lets the first click through and drops the others for 3 seconds. For
        // example, clicks at 0 s, 1 s and 3.5 s send two requests, at 0 s and at 3.5 s. The
        // channel is read at click time, so a later menu choice applies to the next click.
        timerDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(payButton).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                requestPayment(channel);
            }
        });
    }

    /**
     * This is called only after a successful channel load, so until then the content stays hidden
     * behind the loading box.
     */
    private void showChannelMenu(){
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        buildMenu();
    }

    /**
     * Builds a fresh list on every call. The add order fixes the indices MTN 0, Vodafone 1 and
     * AirtelTigo 2, which must stay in step with the indices set in loadChannelType.
     */
    private void buildMenu(){
        menuItems = new ArrayList<FXScrollMenu.MenuItem2>();

        FXScrollMenu.MenuItem2 menuItemMTN = new FXScrollMenu.MenuItem2();
        menuItemMTN.m_menuIconImage = getResources().getDrawable(R.mipmap.menu_item_mtn_icon);
        menuItemMTN.m_menuText = "MTN";
        menuItems.add(menuItemMTN);

        FXScrollMenu.MenuItem2 menuItemVodafone = new FXScrollMenu.MenuItem2();
        menuItemVodafone.m_menuIconImage = getResources().getDrawable(R.mipmap.menu_item_vodafone_icon);
        menuItemVodafone.m_menuText = "Vodafone";
        menuItems.add(menuItemVodafone);

        FXScrollMenu.MenuItem2 menuItemAirtelTigo = new FXScrollMenu.MenuItem2();
        menuItemAirtelTigo.m_menuIconImage = getResources().getDrawable(R.mipmap.menu_item_airtel_tigo_icon);
        menuItemAirtelTigo.m_menuText = "AirtelTigo";

        menuItems.add(menuItemAirtelTigo);
        // selectedIndex has already been set by loadChannelType, so the server's default item
        // shows as selected.
        menuView.setData(menuItems, selectedIndex, menuListener);
    }

    private void selectTigo() {
        channel = "tigo-gh";
    }

    private void selectMtn() {
        channel = "mtn-gh";
    }

    private void selectVodafone() {
        channel = "vodafone-gh-ussd";
    }

    /**
     * Runs the request on the io scheduler and handles the reply on the main thread. For result 1,
     * the "type" value is matched ignoring case: "Vodafone" gives vodafone-gh-ussd and index 1. An
     * unknown type leaves channel and index as they were but still shows the menu. Any other
     * result or an error leaves the loading box showing, and errors are only printed.
     */
    private void loadChannelType() {
        String userToken = UserUtils.getToken();
            loadDisposable = PaymentService.getDefaultWithdrawType(userToken)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse apiResponse) {
                            if(apiResponse != null && apiResponse.result == 1) {
                                Gson gson = new Gson();
                                // Converts the untyped data into a Gson tree and casts it to
                                // JsonObject, so the data is expected to be a JSON object.
                                JsonObject data = (JsonObject) gson.toJsonTree(apiResponse.data);
                                // This local variable hides the field, which is why the
                                // assignments below name the field through
                                // PaymentSubFragment2_gh.this.
                                String channel = data.get("type").getAsString();
                                if (channel.equalsIgnoreCase("mtn")) {
                                    PaymentSubFragment2_gh.this.channel = "mtn-gh";
                                    selectedIndex = 0;
                                } else if (channel.equalsIgnoreCase("vodafone")) {
                                    PaymentSubFragment2_gh.this.channel = "vodafone-gh-ussd";
                                    selectedIndex = 1;
                                } else if (channel.equalsIgnoreCase("tigo")) {
                                    PaymentSubFragment2_gh.this.channel = "tigo-gh";
                                    selectedIndex = 2;
                                }
                                showChannelMenu();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable ex) {
                            ex.printStackTrace();
                        }
                    });

    }

    private void requestPayment(String channel) {
        // The button is locked before the request goes out, so that a setPaymentData call arriving
        // mid-request sees loading set and leaves the button disabled.
        setButtonState(0);

        payDisposable = PaymentService.hubtelDeposit(UserUtils.getToken(), phoneNumber, channel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                        Log.i("PSF", "requestHubTelPay-Observable-accept");
                        // loading must be cleared before setButtonState(1), because case 1 is
                        // skipped while loading is true and the button would stay disabled.
                        loading = false;
                        // A reply that neither succeeds nor carries info only makes the button
                        // ready again.
                        if (response != null && response.result == 1) {
                            // A result of 1 opens the pending dialog and then readies the button
                            // for another deposit.
                            showPendingDialog();
                            setButtonState(1);
                        } else if (response!=null && response.info != null) {
                            setButtonState(1);
                            ToastHelper.showToast(response.info);
                        } else {
                            setButtonState(1);
                        }

                        // The subscription has already delivered its single reply at this point,
                        // so it is disposed here.
                        if (payDisposable != null) {
                            payDisposable.dispose();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF", "requestHubTelPay-Observable-onError " + throwable.toString());
                        // An error unlocks the button in the same way as a reply, but shows
                        // nothing to the user apart from the log line.
                        loading = false;
                        setButtonState(1);

                        if (payDisposable != null) {
                            payDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Returns early when the fragment has no activity, because the dialog needs one. Otherwise it
     * packs "param" = "pending" and the markup text into a fastjson object and passes it to
     * PaymentResultDialog as a JSON string. The dialog is kept so that onDestroy can dismiss it.
     */
    private void showPendingDialog() {
        if (getActivity() == null) {
            return;
        }

        com.alibaba.fastjson.JSONObject dialogData = new com.alibaba.fastjson.JSONObject();
        dialogData.put("param", "pending");
        String content = "<p>\n" +
                " <myfont color=\"#32333D\" size=\"19\">Pending Request</myfont>\n <br><br>\n" +
                " <myfont color=\"#32333D\" size=\"13\" nobold=\"yes\">Your deposit request has been submitted, awaiting for confirmation. You can check the deposit records in a short while.</myfont>\n" +
                "</p >";
        dialogData.put("content", content);

        pendingDialog = new PaymentResultDialog(getActivity(), dialogData.toJSONString());
        pendingDialog.show();
    }

    /**
     * Acts only when the result is 1. The data is read as Gson's LinkedTreeMap: "head" fills
     * headText and "list" becomes the PromoItem list. A customer-service entry is appended, and
     * the adapter is created once and then reused with the new items.
     */
    private void showIntroduceList(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PromoItem>>() {}.getType();
            String head = ((LinkedTreeMap) apiResponse.data).get("head").toString();
            // Serializing the "list" value back to JSON and parsing it with the TypeToken turns
            // the generic maps into PromoItem objects.
            ArrayList<PromoItem> promoItems = gson.fromJson(gson.toJson(((LinkedTreeMap) apiResponse.data).get("list")), type);
            headText.setText(head);

            // Customer service entry for all regions except "ng"
            if(!PaymentLimits.isRegion("ng")) {
                PromoItem specialItem = new PromoItem();
                specialItem.title = "Customer Service";
                specialItem.content = "Reach out to us anytime and our 24/7 support will help in any way possible to ensure your happiness!";
                promoItems.add(specialItem);
            }

            if (introduceAdapter == null) {
                introduceAdapter = new RcvIntroduceAdapter(getContext(), introduceListener);
            }

            introduceList.setAdapter(introduceAdapter);
            introduceAdapter.setItems(promoItems);
            introduceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Touches views, so it has to be called after onCreateView. The phone number is stored before
     * setButtonState(1) so that the ready status text formats the new number.
     */
    public void setPaymentData(final ApiResponse response, final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        showIntroduceList(response);
        setButtonState(1);
    }

    // 0: request running, 1: ready to deposit, 2: disabled
    private void setButtonState(int type) {
        // Case 0 always applies, while cases 1 and 2 act only when loading is false. For example,
        // during a request setPaymentData calls state 1 and nothing changes until the reply clears
        // loading.
        switch (type) {
            case 0:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.status_text));
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                payButton.setBackgroundResource(R.drawable.pay_button_bg_2);
                payButton.setEnabled(false);
                break;

            case 1:
                if(!loading) {
                    loadingView.setVisibility(View.GONE);
                    // status_text_3 is a format string that takes the phone number.
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.status_text_3), phoneNumber));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.stake_text_color_3));
                    payButton.setBackgroundResource(R.drawable.pay_button_bg);
                    payButton.setEnabled(true);
                }
                break;

            case 2:
                if(!loading) {
                    loadingView.setVisibility(View.GONE);
                    // Formats the status with an empty string in place of the number and leaves
                    // the button disabled.
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.status_text_3), ""));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.status_text_color_3));
                    payButton.setBackgroundResource(R.drawable.pay_button_bg);
                    payButton.setEnabled(false);
                }
                break;
         }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        final View rootView = inflater.inflate(R.layout.payment_sub_fragment2_gh_layout, null);

        menuView = rootView.findViewById(R.id.menu);

        contentLayout = rootView.findViewById(R.id.llContla);
        loadingLayout = rootView.findViewById(R.id.lllLoadingBox);

        headText = rootView.findViewById(R.id.tvPaySubTitle);
        introduceList = rootView.findViewById(R.id.rvPayIntroduce);
        payButton = rootView.findViewById(R.id.llPaySubButton);
        loadingView = rootView.findViewById(R.id.pbPaySubButtonLoading);
        statusText = rootView.findViewById(R.id.tvPaySubStatus);
        // The click subscription is set up only after payButton has been found, because
        // RxView.clicks needs the view.
        scheduleLoad();

        return rootView;
    }

    /**
     * Releases the channel-load, click and payment subscriptions and closes any open pending
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        if(timerDisposable!=null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (payDisposable != null) {
            payDisposable.dispose();
            payDisposable = null;
        }

        // Dismissing here keeps the pending dialog from outliving the fragment.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The channel is reloaded on every start, so returning to the screen rebuilds the menu
        // from the server's current default.
        loadChannelType();
    }
}
