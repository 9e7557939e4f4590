/*
 * A LinearLayout whose children stand for the current country's navigation bar menus by position:
 * child i is getNavigationBarMenus().get(i), and its tag must hold i as an Integer. Every child
 * added gets the one shared click listener. That listener logs an AppsFlyer event for the
 * "OddsFilter" entry and opens every other entry's target URL through DeepLinkHandler. The "Gifts"
 * entry carries a giftAmount badge: a tap on a gift entry stores the click time per user in
 * PrefsUtil, and setGiftTotalAmount reads it back to keep the badge hidden while
 * CommonUtils.isSameDayTimestamp reports that time and now as the same day.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.R;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;

import java.util.HashMap;

public class NavMenuContainer extends LinearLayout {

    public NavMenuContainer(Context context) {
        super(context);
    }

    public NavMenuContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NavMenuContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Finds the first menu named exactly "Gifts" and hides the badge in the child at the same
     * index; if that child is not added yet, it goes on checking later menus.
     */
    private void hideGiftBadge(){
        if(CountryManager.getCurrentCountry()==null)
            return;
        for(int i=0;i<CountryManager.getCurrentCountry().getNavigationBarMenus().size();i++){
            if(CountryManager.getCurrentCountry().getNavigationBarMenus().get(i).getName().equals("Gifts")){
                View view = getChildAt(i);
                if(view!=null){
                    TextView giftTotalView=view.findViewById(R.id.giftAmount);
                    giftTotalView.setVisibility(GONE);
                    return;
                }
            }
        }
    }
    /**
     * The text is formatted before the country check; with no current country nothing changes.
     * Only the first "Gifts" menu that has a child view is updated, then the method returns.
     */
    public void setGiftTotalAmount(float amount){
        String formatGiftTotal = CommonUtils.formatCompactNumber(amount);
        if(CountryManager.getCurrentCountry()==null)
            return;
        for(int i=0;i<CountryManager.getCurrentCountry().getNavigationBarMenus().size();i++){
            if(CountryManager.getCurrentCountry().getNavigationBarMenus().get(i).getName().equals("Gifts")){
                View view = getChildAt(i);
                if(view!=null){
                    TextView giftTotalView=view.findViewById(R.id.giftAmount);
                    // An empty formatted amount hides the badge and leaves its old text in place.
                    if(TextUtils.isEmpty(formatGiftTotal)){
                        giftTotalView.setVisibility(GONE);
                    }else{
                        // Guests use id 0, so all logged-out clicks share the key
                        // "todayClickGiftsTime0".
                        int userId=0;
                        if(UserUtils.isLogin()&& UserUtils.getUserInfo()!=null){
                            userId= UserUtils.getUserInfo().userId;
                        }
                        // With no stored time the empty default is compared against the current
                        // millisecond timestamp, both passed as decimal strings.
                        String todayClickGiftsTime = PrefsUtil.getString2("todayClickGiftsTime"+userId,"");
                        boolean sameDayTimestamp = CommonUtils.isSameDayTimestamp(todayClickGiftsTime, System.currentTimeMillis() + "");
                        if(sameDayTimestamp){
                            giftTotalView.setVisibility(GONE);
                        }else{
                            giftTotalView.setVisibility(VISIBLE);
                        }
                        // The text is set even when the badge is hidden, so it is current if a
                        // later call shows it.
                        giftTotalView.setText(formatGiftTotal);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Every child, including one added after inflation, is wired to the shared listener, which
     * replaces any click listener the child had.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(menuClickListener);
    }

    private OnClickListener menuClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is unboxed as the menu index, so a child without an Integer tag makes this
            // line throw.
            int index = (int) v.getTag();
            if(CountryManager.getCurrentCountry()!=null){
                // Here the check is startsWith("Gift"), while the badge methods look for the exact
                // name "Gifts".
                if(CountryManager.getCurrentCountry().getNavigationBarMenus().get(index).getName().startsWith("Gift")){
                    int userId=0;
                    if(UserUtils.isLogin()&&UserUtils.getUserInfo()!=null){
                        userId=UserUtils.getUserInfo().userId;
                    }
                    // Stores the click time for this user, which setGiftTotalAmount compares with
                    // now to keep the badge hidden.
                    PrefsUtil.putString("todayClickGiftsTime"+userId,System.currentTimeMillis() + "")  ;
                    hideGiftBadge();
                }
                // The odds filter entry only logs an event with no parameters; every other entry
                // parses its target URL and passes it, with the MainActivity found in
                // ActivityStack, to DeepLinkHandler.
                if(CountryManager.getCurrentCountry().getNavigationBarMenus().get(index).getId().equals("OddsFilter")){
                    AppsFlyerLib.getInstance().logEvent(getContext(),"Nav_Menu_Click_Odds_filter"
                            ,new HashMap<>());
                }else{
                    Uri uri = Uri.parse(CountryManager.getCurrentCountry().getNavigationBarMenus().get(index).getTargetUrl());
                    DeepLinkHandler.handleMelnofenUri((MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class),uri);
                }
            }
        }
    };
}
