/*
 * Lets the user pick a region and start an SMS-based password reset. onCreate reads the country
 * config, puts the stored country first in the region list and shows its avatar and alias. Picking
 * a different region in the dialog clears the cache and offers a restart, which wipes saved
 * session data and relaunches MainActivity in a fresh process. The verify button calls the API
 * with a callback name, and the handler reflects the result into ApiHandlerGetVerifyNumber, which
 * opens ResetPasswordInfoActivity with the area code and returned SMS number.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.cache.DataCache;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.MobileWayData;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.RegisterCountryDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout regionButton;
    private LinearLayout forgotButton;
    private LinearLayout verifyButton;
    private LinearLayout backButton;
    private ImageView avatarView;
    private TextView aliasView;
    private RegisterCountryDialog regionDialog;
    /**
     * Filled by initArgs, which finishes the activity if it stays empty; it is forwarded to both
     * follow-up screens.
     */
    private String areaCode = "";
    /**
     * Set to 1 when the activity starts without extras, otherwise to the "from" extra, which
     * defaults to 0.
     */
    private int fromSource;
    private MobileWayData mobileWayData;
    private MessageDialog2 restartDialog;
    /**
     * Built in onCreate with the stored country first; stays null when the config or its country
     * list is missing, and is handed to the region dialog when that is first created.
     */
    private ArrayList<AppConfig2.CountryConfig> countryList;
    /**
     * Starts as the entry whose name matches UserUtils.getCountry(), is replaced by the tapped
     * dialog row, and supplies the name that restartApp saves.
     */
    private AppConfig2.CountryConfig selectedCountry;
    /**
     * Every API result posted here is routed through handleApiMessage, so callback methods run on
     * this handler's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleApiMessage(msg);
        }
    };
    View.OnClickListener regionItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each dialog row carries its CountryConfig as its tag; choosing the already stored
            // country only closes the dialog, with no cache clearing or restart prompt.
            selectedCountry = (AppConfig2.CountryConfig) view.getTag();
            if (!selectedCountry.getName().equals(UserUtils.getCountry())) {
                DataCache.clearCache();
                showRestartDialog();
            }
            dismissRegionDialog();
        }
    };

    /**
     * A new dialog is built on each call, and this listener decides what happens on the two
     * buttons.
     */
    private void showRestartDialog() {
        restartDialog = new MessageDialog2(ResetPasswordActivity.this, dialogClickListener);
        restartDialog.setTitleText("Change region need restart ExampleApp!");
        restartDialog.setLeftButtonText("Cancel");
        restartDialog.setRightButtonText("Restart");
        restartDialog.show();
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dialog_left_button) {
                restartDialog.dismiss();
            } else if (view.getId() == R.id.dialog_right_button) {
                // The default language is saved before restartApp, because restartApp ends the
                // process.
                clickEvent("Register_Region");
                LanguageManager.getInstance().saveDefaultLanguage();
                restartApp();
            }
        }
    };

    // Dispatches an API result to the public method named by the "callback" entry
    private void handleApiMessage(Message msg) {
        // The "callback" string names the method to run; getMethod finds only public methods
        // taking a Message, which is why ApiHandlerGetVerifyNumber is public. For example,
        // "ApiHandlerGetVerifyNumber" invokes that method with this message.
        String backMethod = msg.getData().getString("callback");
        try {
            Method method = ResetPasswordActivity.this.getClass().getMethod(backMethod, Message.class);
            method.invoke(ResetPasswordActivity.this, msg);
            // This check runs only after the callback returned normally; an arg1 of -4 finishes
            // every activity above MainActivity on ActivityStack.
            int errorStatus = msg.arg1;
            if (errorStatus == -4) {
                ActivityStack.getInstance().finishAbove(MainActivity.class);
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 175);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 176);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 177);
        } catch (Exception e) {
            CommonUtils.logError(e, 178);
        }
    }

    private void dismissRegionDialog() {
        if (regionDialog != null) {
            regionDialog.cancel();
        }
    }

    private View createTitleView() {
        // The back button in this title bar is routed to onClick, which finishes the activity.
        View titleView = LayoutInflater.from(this).inflate(R.layout.activity_titile_view, null, false);
        backButton = titleView.findViewById(R.id.title_view_back_button_layout);
        backButton.setOnClickListener(this);
        return titleView;
    }

    /**
     * The order matters: stored bet-slip, message and user keys are removed, and the new region is
     * saved. Bets, the push socket and login info are then cleared, MainActivity is started, and
     * only then is the process killed.
     */
    public void restartApp() {
        PrefsUtil.removeKey("sp_bet_slip_serializable");
        PrefsUtil.removeKey("sp_bet_slip_addtime_serializable");
        PrefsUtil.removeKey("sp_betslip_tab_select");
        PrefsUtil.removeKey("message_num");
        PrefsUtil.removeKey("userInfo");
        UserUtils.setAreaInfo(selectedCountry.getName());
        BetSlipManager.clearAllBets();
        PushSocketManager.getInstance().close();
        PushSocketManager.getInstance().disconnect();
        UserUtils.clearLoginInfo();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Killing the process drops all in-memory state, so the relaunched app rebuilds everything
        // from the persisted settings saved above.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Messages with arg1 other than 1 are ignored. Only a response with result 1 and non-null data
     * opens the info screen, carrying the current area code and the SMS number from MobileWayData.
     */
    public void ApiHandlerGetVerifyNumber(Message msg) {
        if (msg.arg1 != 1) {
            return;
        }
        ApiResponse apiResponse = (ApiResponse) msg.obj;
        if (apiResponse.result == 1 && apiResponse.data != null) {
            mobileWayData = (MobileWayData) apiResponse.data;
            String smsNum = mobileWayData.getSmsIn();
            Intent intent = new Intent(this, ResetPasswordInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("area_code", areaCode);
            bundle.putString("smsin", smsNum);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //----------------------------------- 系统回调 -------------------------------//

    @Override
    public void initArgs() {
        super.initArgs();
        // The area code comes from the "area_code" extra, or from CountryManager when there are no
        // extras at all. For example, with no extras and an empty country code, or with extras
        // lacking "area_code" (which gives ""), the activity finishes.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            String areaCodeinfo = CountryManager.getCountryCode();
            if (TextUtils.isEmpty(areaCodeinfo)) {
                finish();
                return;
            }
            fromSource = 1;
            areaCode = areaCodeinfo;
        } else {
            areaCode = bundle.getString("area_code", "");
            fromSource = bundle.getInt("from", 0);
        }
        if (TextUtils.isEmpty(areaCode)) {
            finish();
            return;
        }

    }

    @Override
    protected View initContentView() {
        // The region, forgot and verify views all report to this class's onClick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_reset_password, null, false);
        regionButton = contentView.findViewById(R.id.reset_password_region_layout);
        forgotButton = contentView.findViewById(R.id.reset_password_info_forgot_button);
        verifyButton = contentView.findViewById(R.id.reset_password_info_verify_button);
        avatarView = contentView.findViewById(R.id.reset_password_region_iv_layout);
        aliasView = contentView.findViewById(R.id.reset_password_region_tv);
        regionButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_password_region_layout:
                // The dialog is created once and reused, so it keeps the countryList reference it
                // was given on the first tap.
                if (regionDialog == null) {
                    regionDialog = new RegisterCountryDialog(this, countryList, regionItemClickListener);
                }
                regionDialog.show();
                break;
            case R.id.title_view_back_button_layout:
                finish();
                break;
            case R.id.reset_password_info_forgot_button:
                clickEvent("Login_Forgot");
                Intent forgotIntent = new Intent(this, FindAccountForMobileActivity.class);
                Bundle forgotBundle = new Bundle();
                // The account-lookup screen gets the same area code, with "from" set to 1.
                forgotBundle.putString("area_code", areaCode);
                forgotBundle.putInt("from", 1);
                forgotIntent.putExtras(forgotBundle);
                startActivity(forgotIntent);
                break;
            case R.id.reset_password_info_verify_button:
                // Repeated taps are dropped so that only one request is sent; the result comes
                // back later through the handler under the named callback.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                MelnofenApi.getVerifyTemplate(handler, "ApiHandlerGetVerifyNumber");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.red));
        AppConfig2 appConfig = CountryManager.getCountryConfig();
        // Without a config, the avatar and alias are left unset and countryList stays null.
        if (appConfig == null) {
            return;
        }
        if (appConfig.getCountryList() != null) {
            countryList = new ArrayList<>();
            ArrayList<AppConfig2.CountryConfig> list = new ArrayList<>();
            // Only the matching country is marked selected; the others keep their order. For
            // example, with the stored country B and the list [A, B, C], countryList becomes [B,
            // A, C].
            for (AppConfig2.CountryConfig country : appConfig.getCountryList()) {
                if (UserUtils.getCountry().equals(country.getName())) {
                    country.setSelect(true);
                    selectedCountry = country;
                } else {
                    country.setSelect(false);
                    list.add(country);
                }
            }
            // If no country matches, countryList stays empty and the avatar and alias are not set.
            if (selectedCountry != null) {
                countryList.add(selectedCountry);
                countryList.addAll(list);
                // Below API 23 the image is preloaded and the listener sets it as the view's
                // background at full alpha, posting to the UI thread when the callback runs on a
                // thread not named "main". From API 23 on, Glide loads the image straight into the
                // view.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Glide.with(this).load(selectedCountry.getAvatar()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, final com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            if (!Thread.currentThread().getName().equals("main")) {
                                ResetPasswordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resource.setAlpha(255);
                                        avatarView.setBackground(resource);
                                    }
                                });
                            } else {
                                resource.setAlpha(255);
                                avatarView.setBackground(resource);
                            }
                            // Returning true tells Glide the resource was handled here, so it does
                            // not deliver it to the preload target.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself; the avatar
                            // view is left unchanged.
                            return false;
                        }
                    }).preload();
                } else {
                    Glide.with(this).load(selectedCountry.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarView);
                }
                aliasView.setText(selectedCountry.getAlias());
            }
        }
    }
}
