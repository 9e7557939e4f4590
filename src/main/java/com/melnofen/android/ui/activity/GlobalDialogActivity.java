/*
 * A transparent host that picks one dialog from the "from" intent extra and usually finishes when
 * that dialog is dismissed. Unknown or missing values finish at once. Network replies come back
 * through apiCallbackHandler, which calls the public method whose name the request carried as
 * "callback". ApiHandleCouponList, for example, picks the best usable coupon and shows it in a
 * GiftMarketDialog. Market dialogs carry no dismiss listener; couponClickListener finishes the
 * activity instead. The static reportEvent sends an analytics record through a separate static
 * handler.
 */
package com.melnofen.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.AccountData;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BenefitCouponInfo;
import com.melnofen.android.model.BetResult;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.CouponList;
import com.melnofen.android.model.PopTipsInfo;
import com.melnofen.android.model.PromotionContent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.prediction.widget.dialog.MessageDialog;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.CouponReceivedDialog;
import com.melnofen.android.widget.dialog.GiftMarketDialog;
import com.melnofen.android.widget.dialog.GoldCouponDialog;
import com.melnofen.android.widget.dialog.HtmlContentDialog;
import com.melnofen.android.widget.dialog.ImageDialog;
import com.melnofen.android.widget.dialog.ItemListDialog;
import com.melnofen.android.widget.dialog.PaymentResultDialog;
import com.melnofen.android.widget.dialog.PromocodeDialog;
import com.melnofen.android.widget.dialog.RewardDialog;
import com.melnofen.android.widget.dialog.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GlobalDialogActivity extends AppCompatActivity {

    /**
     * Kept in a field so packageClickListener can dismiss it and so a second "package" pass reuses
     * it instead of stacking another.
     */
    private ImageDialog packageDialog;
    /**
     * The market dialog last shown, dismissed by couponClickListener.
     */
    private GiftMarketDialog giftMarketDialog;
    /**
     * Starts null, so the first eligible coupon in ApiHandleCouponList is taken and later ones
     * replace it only with a larger reduction.
     */
    private Coupon selectedCoupon;

    /**
     * Shared by the plain dialogs so that closing any of them also closes this otherwise empty
     * activity.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getIntent() == null) {
            finish();
            return;
        }
        String from = getIntent().getStringExtra("from");

        // Constant-first equals keeps a null "from" out of every branch, so it reaches the final
        // finish.
        if ("notice".equals(from)) {
            // The reply is routed by name to ApiHandleGetUserInfo while the payment result dialog
            // is already on screen.
            MelnofenApi.getUserInfoLogin(UserUtils.getToken(), apiCallbackHandler, "ApiHandleGetUserInfo");
            String message = getIntent().getStringExtra("message");
            PaymentResultDialog paymentResultDialog = new PaymentResultDialog(this, message);
            paymentResultDialog.setOnDismissListener(dismissListener);
            paymentResultDialog.show();

        } else if ("reject_code_and_qualificaton_code".equals(from)) {
            String message = getIntent().getStringExtra("message");
            MessageDialog messageDialog = new MessageDialog(this, message);
            messageDialog.setOnDismissListener(dismissListener);
            messageDialog.show();

        } else if ("order_win".equals(from)) {
            BetResult data = (BetResult) getIntent().getSerializableExtra("message");
            RewardDialog rewardDialog = new RewardDialog(this, data);
            rewardDialog.setOnDismissListener(dismissListener);
            rewardDialog.show();

        } else if ("window".equals(from)) {
            String message = getIntent().getStringExtra("message");
            HtmlContentDialog dialog = new HtmlContentDialog(this, message);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();

        } else if ("DIALOG_FROM_PROMOCODE".equals(from)) {
            PromocodeDialog dialog = new PromocodeDialog(this);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();

        } else if ("package".equals(from)) {
            String json = getIntent().getStringExtra("message");

            // A missing "url" key or malformed JSON leaves the image empty; the dialog is still
            // shown.
            String image = "";
            try {
                JSONObject params = new JSONObject(json);
                if (params.has("url")) {
                    image = params.getString("url");
                }
            } catch (JSONException e) {
                CommonUtils.logError(e, 264);
            }
            if (packageDialog == null) {
                packageDialog = new ImageDialog(this, packageClickListener, image);
            }
            packageDialog.setOnDismissListener(dismissListener);
            if (!packageDialog.isShowing()) {
                packageDialog.show();
            }

        } else if ("coupon".equals(from)) {
            // The admin_gift_notify branch stores this timestamp, so once that dialog has appeared
            // today this branch finishes without fetching. A stored 0 never counts as today, so
            // the list is requested.
            if (!CommonUtils.isSameDayTimestamp("" + System.currentTimeMillis(), "" + PrefsUtil.getLong2("giftToAccountDialogShowTime", 0))) {
                // The reply is handled by ApiHandleCouponList, named as the callback.
                MelnofenApi.getCouponList(UserUtils.getToken(), "1", apiCallbackHandler, "ApiHandleCouponList");
            } else {
                finish();
            }

        } else if ("coupon_market".equals(from)) {
            String json = getIntent().getStringExtra("message");
            Coupon result = JSON.parseObject(json, Coupon.class);
            // First argument is 1 here, whereas the fetched-coupon path in ApiHandleCouponList
            // passes 0.
            giftMarketDialog = GiftMarketDialog.newCouponDialog(1, result);
            giftMarketDialog.setClickListener(couponClickListener);
            giftMarketDialog.show(getSupportFragmentManager(), giftMarketDialog.getClass().getName());

        } else if ("admin_gift_notify".equals(from)) {
            String json = getIntent().getStringExtra("message");
            AccountData result = JSON.parseObject(json, AccountData.class);
            giftMarketDialog = GiftMarketDialog.newAccountDialog(1, result);
            giftMarketDialog.setClickListener(couponClickListener);
            giftMarketDialog.show(getSupportFragmentManager(), giftMarketDialog.getClass().getName());

            // Saving the show time suppresses the "coupon" branch for the rest of the same day.
            PrefsUtil.putLong("giftToAccountDialogShowTime", System.currentTimeMillis());

        } else if ("pop_tips".equals(from)) {
            String json = getIntent().getStringExtra("message");
            PopTipsInfo result = JSON.parseObject(json, PopTipsInfo.class);
            TipDialog dialog = new TipDialog(this, result);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();

        } else if ("lose_cash_back".equals(from)) {
            String json = getIntent().getStringExtra("message");
            PromotionContent result = JSON.parseObject(json, PromotionContent.class);
            ItemListDialog dialog = new ItemListDialog(this, result);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();

        } else if ("benefit_coupon".equals(from)) {
            String json = getIntent().getStringExtra("message");
            BenefitCouponInfo result = JSON.parseObject(json, BenefitCouponInfo.class);
            // Type 1 gets CouponReceivedDialog; every other type falls to GoldCouponDialog.
            if (result.type == 1) {
                CouponReceivedDialog dialog = new CouponReceivedDialog(this, result);
                dialog.setOnDismissListener(dismissListener);
                dialog.show();
            } else {
                GoldCouponDialog dialog = new GoldCouponDialog(this, result);
                dialog.setOnDismissListener(dismissListener);
                dialog.show();
            }

        } else {
            finish();

        }

    }

    /**
     * User fields are added only when logged in. If any put throws, the exception is logged and
     * the request is still sent with whatever fields were already set.
     */
    public static void reportEvent(String eventName) {
        JSONObject param = new JSONObject();
        try {
            if (UserUtils.isLogin()) {
                param.put("userId", UserUtils.getUserInfo().userId);
                param.put("userName", UserUtils.getUserInfo().username);
            }
            param.put("country", CountryManager.getCountryName());
            param.put("channel", CountryManager.getStoredAppId());

            param.put("category", "androidEvent");
            param.put("act", eventName);
            param.put("status", 0);
            param.put("cts", System.currentTimeMillis());
            // 11 Android端
            param.put("isClient", 0x0b);

            param.put("platform", DeviceUtils.getDeviceModel());

        } catch (Exception e) {
            CommonUtils.logError(e, 707);
        }

        MelnofenApi.getActionRecord(param, apiHandler, "ApiHandleActionRecord");
    }

    /**
     * Static so it serves the static reportEvent. Its target ApiHandleActionRecord has an empty
     * body, so the reply changes nothing.
     */
    public static Handler apiHandler = new Handler() {
        public void handleMessage(Message msg) {
            ApiHandleActionRecord(msg);
        }
    };

    public static void ApiHandleActionRecord(Message msg) {
    }

    /**
     * Given to MelnofenApi calls together with a callback name. Each reply then arrives on this
     * handler and goes to handleApiMessage.
     */
    public Handler apiCallbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };

    // Invokes the public handler method named by the message's "callback" entry
    private void handleApiMessage(Message msg) {
        String callback = msg.getData().getString("callback");
        try {
            // getMethod finds only public methods, so each callback target must be public and take
            // exactly one Message. Each failure is logged under its own code.
            Method method = getClass().getMethod(callback, Message.class);
            method.invoke(this, msg);

        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 265);

        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 266);

        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 267);

        } catch (Exception e) {
            CommonUtils.logError(e, 268);

        }
    }

    public void ApiHandleGetUserInfo(Message msg) {
        // Only arg1 1 together with response result 1 updates the stored user; any other reply is
        // dropped.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    UserInfo userInfo = (UserInfo) response.data;
                    // The user info is serialized back to JSON for UserUtils.login.
                    UserUtils.login(JSON.toJSONString(userInfo));
                }
            }
        }
    }

    /**
     * A coupon qualifies when its active time has passed, it is not yet expired (both in seconds
     * against the current time) and its status is 1. Of the qualifiers, the one with the largest
     * reduceAmount wins; ties keep the earlier one. Qualifiers with reductions 5, 10 and 10 select
     * the second coupon.
     */
    public void ApiHandleCouponList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                CouponList data = (CouponList) response.data;
                if (data.couponVos != null && data.couponVos.size() > 0) {
                    for (int i = 0; i < data.couponVos.size(); i++) {
                        Coupon coupon = data.couponVos.get(i);
                        if ((System.currentTimeMillis() / 1000 - coupon.getActiveTime() >= 0)
                                && (coupon.getExpireTime() >= System.currentTimeMillis() / 1000)
                                && (coupon.getStatus() == 1)) {
                            if (selectedCoupon == null) {
                                selectedCoupon = coupon;
                            } else if (selectedCoupon.getReduceAmount() < coupon.getReduceAmount()) {
                                selectedCoupon = coupon;
                            }
                        }
                    }
                }

                // When nothing qualified, the activity finishes, as it does below for a failed
                // request or result.
                if (selectedCoupon != null) {
                    giftMarketDialog = GiftMarketDialog.newCouponDialog(0, selectedCoupon);
                    giftMarketDialog.setClickListener(couponClickListener);
                    giftMarketDialog.show(getSupportFragmentManager(), giftMarketDialog.getClass().getName());
                    // Records when the best coupon was offered, under its own key.
                    PrefsUtil.putLong("showMyCoupon", System.currentTimeMillis());

                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Confirm opens the tag URL, or the gifts deep link when the tag is empty. Both buttons
     * dismiss, which fires dismissListener and finishes the activity.
     */
    View.OnClickListener packageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirmBtn:
                    String url = (String) v.getTag();
                    if (TextUtils.isEmpty(url)) {
                        DeepLinkHandler.openActionUrl(GlobalDialogActivity.this, "melnofen://gifts", "isUse", 0);
                    } else {
                        DeepLinkHandler.openActionUrl(GlobalDialogActivity.this, url, "isUse", 0);
                    }
                    if (packageDialog != null) {
                        packageDialog.dismiss();
                    }
                    break;

                case R.id.cancelBtn:
                    if (packageDialog != null) {
                        packageDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Every click dismisses the market dialog and ends with finish, since these dialogs have no
     * dismiss listener. The tag decides where confirm goes: a Coupon is routed by bet slip and
     * coupon type, AccountData opens gifts.
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCancel) {
                if (giftMarketDialog != null) {
                    giftMarketDialog.dismiss();
                }
            } else {
                if (giftMarketDialog != null) {
                    giftMarketDialog.dismiss();
                }
                Object object = v.getTag();
                if (object instanceof Coupon) {
                    Coupon coupon = (Coupon) v.getTag();
                    // With selections in the bet slip, the slip is opened via CLEAR_TOP. Type 2
                    // coupons also pass their minimum bet amount as "appointCouponUseAmount".
                    if (BetSlipManager.size() > 0) {
                        Intent intent = new Intent(GlobalDialogActivity.this, BetSlipActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (coupon.getType() == 2) {
                            intent.putExtra("appointCouponUseAmount", coupon.getLimitMinBetAmount());
                        }
                        startActivity(intent);
                    } else {
                        if (coupon.getType() == 2 || coupon.getType() == 3) {
                            // Types 2 and 3 go to the main screen with a flag that is true only
                            // for type 2 and the minimum bet narrowed to int. Other types open the
                            // today link.
                            DeepLinkHandler.sendMainMessage(GlobalDialogActivity.this, coupon.getType() == 2, (int) coupon.getLimitMinBetAmount());
                        } else {
                            Uri uri = Uri.parse("melnofen://today");
                            DeepLinkHandler.handleMelnofenUri(GlobalDialogActivity.this, uri);
                        }
                    }
                } else if (object instanceof AccountData) {
                    Uri uri = Uri.parse("melnofen://gifts");
                    DeepLinkHandler.handleMelnofenUri(GlobalDialogActivity.this, uri);
                }
            }
            finish();
        }
    };

}
