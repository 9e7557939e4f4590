/*
 * Lets the user pick a country and, once confirmed, switches the app to it by clearing stored
 * session data and restarting the process. initArgs fills regionList from the country config,
 * marks the user's current country and appends a trailing "bottom" marker. The adapter is given
 * that same list. A row click moves the selection flag in place; if the picked name differs from
 * the stored country, it clears DataCache and asks for confirmation. Confirming saves the region
 * and relaunches MainActivity.
 */
package com.melnofen.android.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.me.ChangeRegionAdapter;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;

import java.util.ArrayList;

public class ChangeRegionActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    RecyclerView recyclerView;
    ChangeRegionAdapter adapter;

    /**
     * Built on first use and reused; its title is rewritten on every show.
     */
    private MessageDialog2 confirmDialog = null;
    private String selectedRegion;
    /**
     * Shared by reference with the adapter, so setSelect changes appear after
     * notifyDataSetChanged; holds CountryConfig entries followed by one "bottom" string.
     */
    private ArrayList<Object> regionList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleBar());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.country_layout:
                    for (Object item: regionList) {
                        if (item instanceof AppConfig2.CountryConfig) {
                            AppConfig2.CountryConfig country = (AppConfig2.CountryConfig) item;
                            // The row's tag must hold its CountryConfig; matching is by name, so
                            // rows with that name end up selected and all others cleared.
                            AppConfig2.CountryConfig clickCountry = (AppConfig2.CountryConfig)v.getTag();
                            if (country.getName().equals(clickCountry.getName())) {
                                country.setSelect(true);
                                selectedRegion = country.getName();

                                // Re-picking the stored country only re-marks it; any other
                                // country empties DataCache before the dialog opens.
                                if (!selectedRegion.equals(UserUtils.getCountry())) {
                                    DataCache.clearCache();
                                    showRegionChangeDialog();
                                }
                            } else {
                                country.setSelect(false);
                            }
                        }
                    } 
                    // One refresh after the loop draws every changed flag together.
                    setupAdapter();
                    break;
            }
        }
    };

    @Override
    public void initArgs() {
        super.initArgs();

        AppConfig2 appConfig = CountryManager.getCountryConfig();
        // With no config or no countries the screen closes and regionList stays empty.
        if (appConfig == null || appConfig.getCountryList() == null || appConfig.getCountryList().size() <= 0) {
            finish();
            return;
        }

        regionList.addAll(appConfig.getCountryList());

        // Example: countries [A, B] with stored country B leaves B selected, A cleared and
        // selectedRegion B, then the list becomes [A, B, "bottom"].
        for (Object item: regionList) {
            if (item instanceof AppConfig2.CountryConfig) {
                AppConfig2.CountryConfig countryConfig = (AppConfig2.CountryConfig)item;
                if(countryConfig.getName().equals(UserUtils.getCountry())) {
                    countryConfig.setSelect(true);
                    selectedRegion = countryConfig.getName();
                } else {
                    countryConfig.setSelect(false);
                }
            }
        }

        // Added last so it stays the final item; the loops skip it through their instanceof check.
        regionList.add("bottom");
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_change_region, null);

        recyclerView = view.findViewById(R.id.recyclerView);
        setupAdapter();
        return view;
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_left_button) {
                confirmDialog.dismiss();

            } else if (v.getId() == R.id.dialog_right_button) {
                // Confirming logs the event and resets the language to its saved default before
                // the restart; nothing runs after clearSessionAndRestart because it ends the
                // process.
                clickEvent("General_Region");
                LanguageManager.getInstance().saveDefaultLanguage();
                clearSessionAndRestart();
            }
        }
    };

    private void clearSessionAndRestart() {
        // Drops the stored bet slip data, the selected bet slip tab, the message count and the
        // user info so none of it carries over to the new region.
        PrefsUtil.removeKey("sp_bet_slip_serializable");
        PrefsUtil.removeKey("sp_bet_slip_addtime_serializable");
        PrefsUtil.removeKey("sp_betslip_tab_select");
        PrefsUtil.removeKey("message_num");
        PrefsUtil.removeKey("userInfo");

        // The new region is stored before the socket and login data are torn down.
        UserUtils.setAreaInfo(selectedRegion);

        // 关闭 socket
        PushSocketManager.getInstance().close();
        PushSocketManager.getInstance().disconnect();


        // 清除登录数据 和 App
        UserUtils.clearLoginInfo();

        Intent intent =new Intent(ChangeRegionActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity is issued before killProcess, so the launch request is already with the
        // system when this process ends.
        startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showRegionChangeDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog2(this, dialogClickListener);
            confirmDialog.setLeftButtonText("Cancel");
            confirmDialog.setRightButtonText("OK");
        }

        // Puts the country's alias into the localized message; if no country has that name, a
        // fixed English title is used.
        AppConfig2.CountryConfig country = CountryManager.getCountryByName(selectedRegion);
        if (country != null) {
            confirmDialog.setTitleText(String.format(getResources().getString(R.string.region_change_need_restart), country.getAlias()));
        } else {
            confirmDialog.setTitleText("Change region need restart Melnofen!");
        }

        confirmDialog.show();
    }

    private View createTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.title_change_region, null, false);
        backButton = view.findViewById(R.id.change_region_back);
        backButton.setOnClickListener(this);

        return view;
    }

    /**
     * The first call needs recyclerView assigned; it creates the adapter and attaches it. Later
     * calls only notify it, because the list object never changes.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ChangeRegionAdapter(this, itemClickListener, regionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_region_back:
                finish();
                break;
        }
    }
}
