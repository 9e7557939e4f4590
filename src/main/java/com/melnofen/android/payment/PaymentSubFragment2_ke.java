/*
 * Shows a Kenya deposit screen that offers M-PESA and Airtel only when the server reports each one
 * as available. onStart fetches availability, sets the default channel to M-PESA if offered and
 * otherwise to Airtel, and builds a menu holding just the offered items. Menu choices switch the
 * channel afterwards. setPaymentData supplies the phone number and help list, and each throttled
 * pay click sends either an M-PESA online payment or an Airtel deposit, depending on the channel.
 * A shared loading flag keeps the button locked during a request, and onDestroy releases the
 * subscriptions and the dialog.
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
public class PaymentSubFragment2_ke extends PaymentBaseFragment {

    private FXScrollMenu menuView;
    private RecyclerView introduceList;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout payButton;
    private LoadingView loadingView;
    private TextView statusText;
    private TextView headText;

    /**
     * Set only by setPaymentData. It is sent with both payment kinds and formatted into the ready
     * status text.
     */
    private String phoneNumber;
    /**
     * Holds "mpesa" or "airtelbackend". It stays unset when the server offers neither, and
     * requestPayment refuses to send in that case.
     */
    private String channel;
    /**
     * True between setButtonState(0) and the reply or error handler. While it is set, button
     * states 1 and 2 do nothing.
     */
    private Boolean loading = false;

    private PaymentResultDialog pendingDialog;
    private ArrayList<FXScrollMenu.MenuItem2> menuItems;
    private RcvIntroduceAdapter introduceAdapter;

    /**
     * Index into the menu as built, which depends on what is offered: with only Airtel offered,
     * Airtel sits at 0. loadChannelInfo resets it to 0, the first offered item, which is also the
     * default channel.
     */
    int selectedIndex = 0;
    private Disposable loadDisposable;
    private Disposable timerDisposable;
    /**
     * The M-PESA and Airtel requests keep separate disposables so that onDestroy can release
     * whichever one is running.
     */
    private Disposable mpesaDisposable;
    private Disposable hubDisposable;
    /**
     * Set by loadChannelInfo from the server's numbers, and they decide which menu items exist.
     */
    private boolean airtelAvailable;
    private boolean mpesaAvailable;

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
     * Acts only when the value differs from the stored one. Only "M-PESA" and "Airtel" map to a
     * channel, and any other text leaves the channel unchanged.
     */
    private void onMenuSelected(int measuredWidth, String menuText) {
        if(selectedIndex != measuredWidth) {
            selectedIndex = measuredWidth;
            if(menuText.equals("M-PESA")){
                selectMpesa();
            }else if(menuText.equals("Airtel")){
                selectAirtel();
            }
        }
    }

    /**
     * Handles taps inside the help list built by showIntroduceList.
     */
    private RcvIntroduceAdapter.OnIntroduceActionListener introduceListener = new RcvIntroduceAdapter.OnIntroduceActionListener() {
        @Override
        public void onItemClick(PromoItem item, int position) {
            // A title of "Deposit Unsuccessful" in any case raises event 3. Any other item toggles
            // isSpread, and only its row is redrawn.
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
            // When WhatsApp is installed, the support number is shared to it as plain text.
            // Otherwise the number is dialled through CallSmsHelper.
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
        // The first click passes and further clicks are dropped for 3 seconds, so clicks at 0 s, 2
        // s and 4 s send at 0 s and 4 s. The channel is read at click time.
        timerDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(payButton).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                requestPayment(channel);
            }
        });
    }

    /**
     * This is called only after a successful availability load, so the content stays hidden until
     * then.
     */
    private void showChannelMenu(boolean mepsa, boolean airtel){
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        buildMenu(mepsa, airtel);
    }

    /**
     * An item is added only when its flag is true, with M-PESA ahead of Airtel. Both offered gives
     * M-PESA 0 and Airtel 1, one offered puts it at 0, and none hands the menu an empty list.
     */
    private void buildMenu(boolean mepsa, boolean airtel){
        menuItems = new ArrayList<FXScrollMenu.MenuItem2>();

        if(mepsa){
            FXScrollMenu.MenuItem2 menuItemM = new FXScrollMenu.MenuItem2();
            menuItemM.m_menuIconImage = getResources().getDrawable(R.mipmap.menu_item_m_icon);
            menuItemM.m_menuText = "M-PESA";
            menuItems.add(menuItemM);
        }

        if(airtel){
            FXScrollMenu.MenuItem2 menuItemA = new FXScrollMenu.MenuItem2();
            menuItemA.m_menuIconImage = getResources().getDrawable(R.mipmap.menu_item_a_icon);
            menuItemA.m_menuText = "Airtel";
            menuItems.add(menuItemA);
        }

        // selectedIndex is 0 at this point, so the first offered item shows as selected, which
        // agrees with the default channel.
        menuView.setData(menuItems, selectedIndex, menuListener);
    }

    private void selectAirtel() {
        channel = "airtelbackend";
    }

    private void selectMpesa() {
        channel = "mpesa";
    }

    private void requestPayment(String channel) {
        // Sets loading and locks the button before any check, so the early exit below has to undo
        // both.
        setButtonState(0);

        // No request goes out without a channel, for example when the server offered neither. The
        // button is made ready again.
        if(CommonUtils.isNullOrEmpty(channel)){
            // loading is cleared first because case 1 is skipped while it is true.
            loading = false;
            setButtonState(1);
            return;
        }

        // Only the exact code "mpesa" goes to mpesaOnlinePay, which is called without a channel.
        // Every other code, which here means "airtelbackend", goes to airtelDeposit with the code
        // passed on.
        if(channel.equals("mpesa")){
            mpesaDisposable = PaymentService.mpesaOnlinePay(UserUtils.getToken(), phoneNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<ApiResponse>() {
                                @Override
                                public void accept(ApiResponse response) {
                                    Log.i("PSF", "requestMPESAOnlinePay-accept");
                                    // loading must be false before setButtonState(1), or the
                                    // button stays locked.
                                    loading = false;
                                    // A reply with neither success nor info only makes the
                                    // button ready again.
                                    if (response != null && response.result == 1) {
                                        // A result of 1 opens the pending dialog, and the button
                                        // is readied for another payment.
                                        showPendingDialog();
                                        setButtonState(1);
                                    } else if (response!=null && response.info != null) {
                                        setButtonState(1);
                                        ToastHelper.showToast(response.info);
                                    } else {
                                        setButtonState(1);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    Log.i("PSF", "loadMPESAData-Observable-onError " + throwable.toString());
                                    // An error unlocks the button without showing anything beyond
                                    // the log line.
                                    loading = false;
                                    setButtonState(1);
                                    if (mpesaDisposable != null) {
                                        mpesaDisposable.dispose();
                                    }
                                }
                            });
        }else{
            hubDisposable = PaymentService.airtelDeposit(UserUtils.getToken(), phoneNumber, channel)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse>() {
                        @Override
                        public void accept(ApiResponse response) {
                            Log.i("PSF", "requestHubTelPay-Observable-accept");
                            // Cleared first so that setButtonState(1) can re-enable the button.
                            loading = false;
                            if (response != null && response.result == 1) {
                                showPendingDialog();
                                setButtonState(1);
                            } else if (response!=null && response.info != null) {
                                setButtonState(1);
                                ToastHelper.showToast(response.info);
                            } else {
                                setButtonState(1);
                            }

                            // The single reply has been delivered at this point, so the
                            // subscription is disposed.
                            if (hubDisposable != null) {
                                hubDisposable.dispose();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.i("PSF", "requestHubTelPay-Observable-onError " + throwable.toString());
                            // An error leaves no visible message and only makes the button ready
                            // again.
                            loading = false;
                            setButtonState(1);

                            if (hubDisposable != null) {
                                hubDisposable.dispose();
                            }
                        }
                    });
        }
    }

    /**
     * Requests the "kedeposit" status on the io scheduler and handles it on the main thread. A
     * result other than 1 or an error leaves the loading box showing, and errors are only printed.
     */
    private void loadChannelInfo() {
        loadDisposable = PaymentService.airtelPaymentStatus(UserUtils.getToken(), "kedeposit")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) {
                        if(apiResponse != null && apiResponse.result == 1) {
                            Gson gson = new Gson();
                            JsonObject data = (JsonObject) gson.toJsonTree(apiResponse.data);

                            // The "mepsa" and "airtel" values are read as numbers, and a missing
                            // key counts as 0.0.
                            double mepsa = data.get("mepsa") != null ?
                                    data.get("mepsa").getAsDouble() : 0.0;

                            double airtel = data.get("airtel") != null ?
                                    data.get("airtel").getAsDouble() : 0.0;

                            // Each method counts as available unless its value is exactly 0.0. For
                            // example, mepsa 2 and airtel 0 give M-PESA only, so the channel
                            // becomes mpesa and the menu has one item.
                            mpesaAvailable = true;
                            airtelAvailable = true;

                            if(mepsa == 0.0){
                                mpesaAvailable = false;
                            }

                            if(airtel == 0.0){
                                airtelAvailable = false;
                            }

                            // M-PESA wins when both are offered. When neither is offered the
                            // channel keeps its earlier value, which on a first load is unset.
                            if(mpesaAvailable) {
                                channel = "mpesa";
                            }else if(airtelAvailable) {
                                channel = "airtelbackend";
                            }

                            // Index 0 always points at the first offered item, which is the one
                            // chosen as default just above.
                            selectedIndex = 0;

                            showChannelMenu(mpesaAvailable, airtelAvailable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable ex) {
                        ex.printStackTrace();
                    }
                });

    }

    // 0: request running, 1: ready to deposit, 2: disabled
    private void setButtonState(int type) {
        // Case 0 always applies, while cases 1 and 2 act only when loading is false. For example,
        // a setPaymentData call during a request leaves the button locked.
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
                    // Formats the status with an empty string in place of the number and keeps the
                    // button disabled.
                    statusText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.status_text_3), ""));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.status_text_color_3));
                    payButton.setBackgroundResource(R.drawable.pay_button_bg);
                    payButton.setEnabled(false);
                }
                break;
         }
    }

    /**
     * Returns early without an activity, because the dialog needs one. The fastjson payload
     * carries "param" = "pending" and the markup text, and the dialog is kept for onDestroy to
     * dismiss.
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
     * Acts only when the result is 1. "head" fills headText, and "list" is serialized again and
     * parsed into PromoItem objects through the TypeToken. The customer-service entry here takes
     * its title and text from string resources, and the adapter is created once and then reused.
     */
    private void showIntroduceList(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PromoItem>>() {}.getType();
            String head = ((LinkedTreeMap) apiResponse.data).get("head").toString();
            ArrayList<PromoItem> promoItems = gson.fromJson(gson.toJson(((LinkedTreeMap) apiResponse.data).get("list")), type);
            headText.setText(head);

            // Customer service entry for all regions except "ng"
            if(!PaymentLimits.isRegion("ng")) {
                PromoItem specialItem = new PromoItem();
                specialItem.title = getResources().getString(R.string.special_item_text);
                specialItem.content = getResources().getString(R.string.special_item_text_2);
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
     * Must run after onCreateView, since it touches views. The number is stored before
     * setButtonState(1) so that the status text shows it.
     */
    public void setPaymentData(final ApiResponse response, final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        showIntroduceList(response);
        setButtonState(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied.
        final View rootView = inflater.inflate(R.layout.payment_sub_fragment2_ke_layout, null);

        menuView = rootView.findViewById(R.id.menu);

        contentLayout = rootView.findViewById(R.id.llContla);
        loadingLayout = rootView.findViewById(R.id.lllLoadingBox);

        headText = rootView.findViewById(R.id.tvPaySubTitle);
        introduceList = rootView.findViewById(R.id.rvPayIntroduce);
        payButton = rootView.findViewById(R.id.llPaySubButton);
        loadingView = rootView.findViewById(R.id.pbPaySubButtonLoading);
        statusText = rootView.findViewById(R.id.tvPaySubStatus);
        // Subscribes to clicks only once payButton exists, because RxView.clicks needs the view.
        scheduleLoad();

        return rootView;
    }

    /**
     * Besides the load and click subscriptions and the dialog, this also releases the M-PESA
     * and Airtel requests.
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

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        // Whichever payment request is still running is disposed here, so its handler does not
        // touch views after destruction.
        if (mpesaDisposable != null) {
            mpesaDisposable.dispose();
            mpesaDisposable = null;
        }

        if (hubDisposable != null) {
            hubDisposable.dispose();
            hubDisposable = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Availability is fetched again on every start, so the menu and default channel follow the
        // server's current state.
        loadChannelInfo();
    }
}
