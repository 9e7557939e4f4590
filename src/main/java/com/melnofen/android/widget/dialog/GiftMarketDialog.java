/*
 * Shows one of two gift layouts: a coupon view when giftType is 0, and otherwise an account view
 * that can show a claim amount and a live countdown to a coupon's expiry. The factory methods put
 * the type and a serializable coupon or account record into the arguments. onCreateView picks the
 * layout, fills it and tags the button with that record. The countdown runs on delayed messages on
 * apiHandler, which HandlerDownTime reschedules once a second until zero. Every button uses the
 * listener from setClickListener, which must be set before the view is created.
 */
package com.melnofen.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.AccountData;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;

public class GiftMarketDialog extends BaseDialogFragment {


    public static GiftMarketDialog newCouponDialog(int giftType,Coupon coupon){
        GiftMarketDialog fragment = new GiftMarketDialog() ;
        Bundle args = new Bundle() ;
        args.putInt("giftType",giftType) ;
        args.putSerializable("coupon",coupon);
        fragment.setArguments(args);
        return fragment ;
    }

    public static GiftMarketDialog newAccountDialog(int giftType,AccountData data){
        GiftMarketDialog fragment = new GiftMarketDialog() ;
        Bundle args = new Bundle() ;
        args.putInt("giftType",giftType) ;
        args.putSerializable("accountData",data);
        fragment.setArguments(args);
        return fragment ;
    }

    /**
     * Seconds left until the coupon expires, computed once in onCreateView; after that, each tick
     * carries the count in its message's arg1.
     */
    private int remainingSeconds ;
    private int giftType ;

    private TextView couponButton ;
    private TextView claimButton ;
    private TextView reduceAmountText ;

    private TextView amountText ;
    private TextView countdownText ;
    private TextView titleText ;
    private View.OnClickListener clickListener ;

    /**
     * Each tick shows one second less than arg1, then schedules the next tick with that value
     * after 1000 ms, naming this method under the "callback" key. With arg1 of 3 it shows 2 and
     * queues 2. With arg1 of 1 it shows 0 and clears every pending message on the handler, which
     * ends the loop.
     */
    public void HandlerDownTime(Message msg){
        int seconds = msg.arg1 - 1;
        String timerStr = CommonUtils.formatDuration(seconds) ;
        countdownText.setText(timerStr);

        if(seconds <= 0){
            apiHandler.removeCallbacksAndMessages(null);
        }else{
            Message newMsg = new Message() ;
            newMsg.arg1 = seconds ;
            Bundle bundle = new Bundle();
            bundle.putString("callback","HandlerDownTime");
            newMsg.setData(bundle);
            apiHandler.sendMessageDelayed(newMsg, 1000);
        }
    }

    public void setClickListener(View.OnClickListener listener){
        clickListener = listener ;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        apiHandler.setTag(getClass().getName()) ;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_market,null);
        ConstraintLayout couponContainer = view.findViewById(R.id.couponMarketContainer) ;
        ConstraintLayout accountContainer = view.findViewById(R.id.accountMarketContainer) ;

        Bundle args = getArguments() ;
        // A missing type counts as 0, the coupon layout.
        giftType = args.getInt("giftType",0) ;
        AccountData accountData = (AccountData) args.getSerializable("accountData");
        Coupon coupon = (Coupon) args.getSerializable("coupon") ;

        if(giftType == 0){
            couponContainer.setVisibility(View.VISIBLE);
            accountContainer.setVisibility(View.GONE);
            // The amount, claim and countdown views are found only in the account branch, so the
            // accountData and account-coupon steps below rely on a non-zero giftType.
            couponButton = view.findViewById(R.id.couponMarketButton) ;;
            couponButton.setOnClickListener(clickListener) ;
            titleText = view.findViewById(R.id.alreadyGetCouponContent) ;
            reduceAmountText = view.findViewById(R.id.couponMarketAmount) ;
        }else{
            couponContainer.setVisibility(View.GONE);
            accountContainer.setVisibility(View.VISIBLE);
            claimButton = view.findViewById(R.id.accountMarketButton) ;
            claimButton.setOnClickListener(clickListener) ;
            titleText = view.findViewById(R.id.alreadyGetCouponTitle) ;
            amountText = view.findViewById(R.id.alreadyGetCouponAmount) ;
            countdownText = view.findViewById(R.id.countdownText) ;
        }

        // Both layouts put the currency unit into their title view.
        titleText.setText(CountryManager.getCurrencyUnit());

        View closeIcon = view.findViewById(R.id.cancelButton) ;
        closeIcon.setOnClickListener(clickListener);

        if(accountData != null){
            amountText.setText(accountData.getAmount());
            // Tagging the claim button with the record lets a listener read it from the view it
            // receives, and the countdown is hidden for account gifts.
            claimButton.setTag(accountData);
            countdownText.setVisibility(View.GONE);
        }

        if(coupon != null){
            if(giftType == 0){
                reduceAmountText.setText("" + coupon.getReduceAmount());
                couponButton.setTag(coupon);
            }else{
                amountText.setText("" + coupon.getReduceAmount());
                claimButton.setTag(coupon);
                countdownText.setVisibility(View.VISIBLE);

                // The expiry is in seconds, so the current milliseconds are divided by 1000. An
                // expiry 60 seconds ahead gives 60, which is shown at once.
                remainingSeconds = (int)(coupon.getExpireTime() - System.currentTimeMillis() / 1000) ;
                String timerStr = CommonUtils.formatDuration(remainingSeconds) ;
                countdownText.setText(timerStr);

                Message upCountTimerMsg = new Message() ;
                upCountTimerMsg.arg1 = remainingSeconds ;
                Bundle bundle = new Bundle();
                bundle.putString("callback","HandlerDownTime");
                upCountTimerMsg.setData(bundle);
                // The first tick fires a second later with the full count, and HandlerDownTime
                // then subtracts one.
                apiHandler.sendMessageDelayed(upCountTimerMsg, 1000);
            }
        }

        return view ;
    }

    @Override
    public void onStart() {
        super.onStart();


        setCancelable(true);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



        getDialog().getWindow().setGravity(Gravity.CENTER);

        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay() ;
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // The width is set to the display's width in pixels, so the dialog spans the screen
        // horizontally.
        wlp.width = display.getWidth();
        getDialog().getWindow().setAttributes(wlp);
    }
}
