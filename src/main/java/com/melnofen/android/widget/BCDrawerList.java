/*
 * Shows a drawer of casino items in a RecyclerView and sends taps on its rows and shortcut buttons
 * either to the host or straight to other screens. The host calls setData with the items and a
 * DrawerListener. That call builds the adapter the first time and refreshes it after that. Taps on
 * the item switch, the enter view and the header go back through the listener. The bursary,
 * deposit, withdraw and about-us buttons open screens themselves, and most of them first check
 * whether the user is logged in.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.BCDrawerAdapter;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.CasinoListItem;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;

public class BCDrawerList extends RelativeLayout {
    private RecyclerView recyclerView;

    private ArrayList<CasinoListItem> drawerItems;

    /**
     * Callback for item and header taps. setData replaces it on every call, and the click handler
     * reads it at tap time, so a tap always reaches the most recently supplied listener.
     */
    DrawerListener listener;

    public BCDrawerList(Context context) {
        super(context);
    }

    public BCDrawerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and binds recyclerView, and setupAdapter needs
        // recyclerView.
        LayoutInflater.from(context).inflate(R.layout.layout_bc_drawer_list, this);
        recyclerView = findViewById(R.id.drawer_list);
    }

    public BCDrawerList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BCDrawerList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stays null until the first setData call; setupAdapter uses that null to decide between
     * building and refreshing.
     */
    BCDrawerAdapter adapter = null;

    /**
     * The adapter is built once, with the list passed on the first call. Later calls hand it the
     * current list and refresh it.
     */
    private void setupAdapter(){
        if(adapter == null) {
            adapter = new BCDrawerAdapter(R.layout.item_bc_drawer,drawerItems);
            // Only child views registered by id here are passed to the click listener below; taps
            // on any other child of a row are not reported.
            adapter.addChildClickViewIds(R.id.drawer_bc_header,R.id.item_drawer_switch, R.id.view_item_drawer_enter);
            adapter.addChildClickViewIds(R.id.drawer_bursary,R.id.drawer_deposit,R.id.drawer_withdraw,R.id.drawer_aboutus);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // The switch and the enter view both report the same adapter position, so the
                    // host cannot tell which of the two was tapped.
                    if(view.getId() == R.id.item_drawer_switch|| view.getId() == R.id.view_item_drawer_enter){
                        if(listener != null){
                            listener.onItemChecked(position);
                        }
                    }else if(view.getId() == R.id.drawer_bursary){
                        // The cast needs the view to have been inflated with an Activity context,
                        // because startActivity is called on it below.
                        Activity context = (Activity) getContext();
                        // A logged-in user goes to the gifts screen; anyone else is sent to login
                        // instead.
                        if(UserUtils.isLogin()){
                            context.startActivity(new Intent(context, GiftsActivityNew.class));
                        }else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }else if(view.getId() == R.id.drawer_deposit){
                        Activity context = (Activity) getContext();
                        if (UserUtils.isLogin()) {
                            // Deposit and withdraw open web pages by path through WebNavigator,
                            // and only for a logged-in user.
                            WebNavigator.openPageByPath(context,"/deposit.html");
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }else if(view.getId() == R.id.drawer_withdraw){
                        Activity context = (Activity) getContext();
                        if (UserUtils.isLogin()) {
                            WebNavigator.openPageByPath(context,"/withdraw.html");
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }else if(view.getId() == R.id.drawer_aboutus){
                        AppConfig2.CountryConfig countryConfig = CountryManager.getCurrentCountry();
                        Activity context = (Activity) getContext();

                        // With no current country there is no base URL, so the tap does nothing.
                        // Otherwise "notice" is appended directly to the country's casino URL.
                        if(countryConfig != null){
                            DeepLinkHandler.openTitledUrl(context,countryConfig.getCasinoTargetUrl()+"notice","Bangcasino");
                        }
                    }else if(view.getId() == R.id.drawer_bc_header){
                        if(listener != null){
                            listener.onHeaderClick();
                        }
                    }
                }
            });
            // The adapter is attached only once. Later refreshes reuse the same adapter instance.
            recyclerView.setAdapter(adapter);

            adapter.removeAllHeaderView();
            // These flags let header and footer views stay visible even when the item list is
            // empty.
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setFooterWithEmptyEnable(true);
        } else {
            // setNewInstance makes the existing adapter use the new list instead of building a
            // second adapter.
            adapter.setNewInstance(drawerItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores both arguments before setupAdapter runs, because setupAdapter and the click handler
     * read these fields rather than parameters.
     */
    public void setData(ArrayList<CasinoListItem> data, DrawerListener listener){
        drawerItems = data;
        this.listener = listener;
        setupAdapter();
    }

    /**
     * Implemented by the host. onItemChecked receives the adapter position of the tapped row.
     */
    public interface DrawerListener{
        void onItemChecked(int position);
        void onHeaderClick();
    }
}
