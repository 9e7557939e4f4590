/*
 * Shows a deposit screen built from its arguments: an optional promo banner read from the
 * depositJsonData JSON, an underlined link, and an account line with the trimmed username
 * highlighted in green. The link text and the logo button each open the same merchant page in
 * WebViewActivity. The pay button hands off by posting a Message with what 26 through
 * EventBusHelper, and the help icon opens a lazily created dialog. newInstance stores three
 * arguments, but onCreateView reads only depositJsonData.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.dialog.UssdDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class QTFragment extends BaseFragment {
    private ImageView promoImage;
    /**
     * Set by renderPromo only when a banner is configured; the banner click passes it to
     * WebNavigator.
     */
    private String promoTargetUrl;
    private String depositJson;
    private TextView quickTellerLink;
    private TextView usernameView;
    private View quickTellerButton;
    private ImageView helpIcon;
    private UssdDialog helpDialog;

    /**
     * Bundles the method, type and deposit JSON as arguments so they survive fragment re-creation.
     */
    public static QTFragment newInstance(String depositMethod, String depositType, String depositJsonData) {
        Bundle bundle = new Bundle();
        QTFragment fragment = new QTFragment();
        bundle.putString("method", depositMethod);
        bundle.putString("type", depositType);
        bundle.putString("depositJsonData", depositJsonData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deposit_qt_fragment, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            depositJson = bundle.getString("depositJsonData");
        }
        promoImage = view.findViewById(R.id.iv_activity);
        // Runs after promoImage is bound, because renderPromo shows or hides it and loads the
        // image into it.
        renderPromo();
        promoImage.setOnClickListener(this::openPromoUrl);
        quickTellerLink = view.findViewById(R.id.tv_quickteller_link);
        String linkStr = quickTellerLink.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(linkStr);
        // Underlines from character index 6 to the end of the resource text, so that text must
        // have at least 6 characters; for a 20-character text, indices 6 to 19 are underlined.
        builder.setSpan(new UnderlineSpan(),//下划线
                6,//开始
                linkStr.length(),//结束
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        quickTellerLink.setText(builder);
        quickTellerLink.setOnClickListener(this::openQuickTellerLink);
        usernameView = view.findViewById(R.id.tv_user_account);
        String baseStr = MyApp.appInstance.getResources().getString(R.string.qt_user_account);
        String baseStr2 = MyApp.appInstance.getResources().getString(R.string.qt_user_account2);
        // Keeps the masked placeholder when there is no user or when trimming the country-code
        // prefix throws; the error is only logged.
        String username = "*********";
        try {
            if (UserUtils.getUserInfo() != null) {
                username = UserUtils.getUserInfo().username.substring(CountryManager.getCountryCode().length());
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 63);
        }
        String accountText = String.format("%s%s%s", baseStr, username, baseStr2);
        SpannableStringBuilder accountBuilder = new SpannableStringBuilder(accountText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GREEN);
        // Colours only the username part: if baseStr has 10 characters and the username 8, the
        // span covers indices 10 to 18, between the two fixed strings.
        accountBuilder.setSpan(span,
                baseStr.length(),//开始
                baseStr.length() + username.length(),//结束
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        usernameView.setText(accountBuilder);

        View paymentButton = view.findViewById(R.id.btn_qt_charge);
        paymentButton.setOnClickListener(v -> {
                Message message = new Message();
                message.what = 26;
                EventBusHelper.sendEvent(message);
        });
        quickTellerButton = view.findViewById(R.id.iv_quickteller);
        quickTellerButton.setOnClickListener(this::openQuickTellerButton);
        helpIcon = view.findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this::onHelpClicked);

        return view;
    }

    private void openPromoUrl(View view) {
        WebNavigator.openPageByPath(getActivity(), promoTargetUrl);
    }

    /**
     * Opens the same merchant page as openQuickTellerButton, titled the same, through the
     * fragment's context.
     */
    private void openQuickTellerLink(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", "https://www.quickteller.com/example-merchant");
        intent.putExtra("title", "Quickteller");
        getContext().startActivity(intent);
    }

    private void openQuickTellerButton(View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", "https://www.quickteller.com/example-merchant");
        intent.putExtra("title", "Quickteller");
        getContext().startActivity(intent);
    }

    private void onHelpClicked(View view) {
        showHelpDialog();
    }

    /**
     * Reads activity_url from the deposit messages as JSON with an image "url" and a click
     * "targetUrl"; it loads the image with Glide disk caching, or hides the banner when the value
     * is empty.
     */
    public void renderPromo() {
        if (!CommonUtils.isNullOrEmpty(depositJson)) {
            DepositConfig depositConfig = JSON.parseObject(depositJson, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                if (depositMessages != null) {
                    String activity_url = depositMessages.getActivity_url();
                    if (!TextUtils.isEmpty(activity_url)) {
                        promoImage.setVisibility(View.VISIBLE);
                        JSONObject data = JSON.parseObject(activity_url);
                        String imageUrl = data.getString("url");
                        promoTargetUrl = data.getString("targetUrl");
                        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(promoImage);
                    } else {
                        promoImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only works while attached to an activity; the dialog is built once and shown again on later
     * clicks.
     */
    public void showHelpDialog() {
        if (getActivity() != null) {
            if (helpDialog == null) {
                helpDialog = new UssdDialog(getActivity());
            }
            helpDialog.show();
        }
    }
}
