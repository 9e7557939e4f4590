/*
 * A screen showing deposit instructions, filled from arguments passed in through newInstance and
 * from one network request. onCreateView reads the deposit JSON and an optional notice text, binds
 * the views, then calls loadData2. That method parses the deposit JSON for a banner image and tips
 * text, builds a fixed block of styled instruction text, and requests a message list. The list
 * arrives later through ApiHandlerGetBetAirtelMessageList, which refills the shared messages list
 * and refreshes the adapter. Taps open a status page, copy a fixed account value, or open the
 * banner's target page.
 */
package com.melnofen.android.ui.fragment.deposit.ke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.payment.KenyaAirtelAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.AirtelMessage;
import com.melnofen.android.model.PaystackResponses.DepositData;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.OnSpanClickListener;
import com.melnofen.android.uitls.SpannableTextUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebNavigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class KeAirtelDepositFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These three views are the only ones registered with onClick, which tells them apart by view
     * id.
     */
    private TextView statusLinkView;
    private ImageView activityImage;
    private TextView copyButton;


    /**
     * Raw deposit JSON taken from the arguments; loadDepositInfo parses it.
     */
    private String depositJsonData;
    /**
     * Set only when the banner JSON is parsed, at the same point the banner image is made visible.
     */
    private String activityTargetUrl;

    /**
     * Read only once, in onCreateView, where it is passed to messageHandler.setKey.
     */
    private int selectedIndex;

    RecyclerView messageList;
    TextView tipsTextView;
    private String tipsText;

    /**
     * The list handed to the adapter; the response handler refills this same instance rather than
     * replacing it.
     */
    private ArrayList<AirtelMessage> messages;
    private KenyaAirtelAdapter adapter;


    private LinearLayout fixItLayout;
    private TextView fixItTextView;
    private String fixItText;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kenya_airtel_deposit_page, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            depositJsonData = bundle.getString("depositJsonData");
            fixItText = bundle.getString("fixItText");
        }
        // selectedIndex is read here, so setSelectedIndex must run before the view is created for
        // its value to reach the handler; a later call only changes the field.
        messageHandler.setKey(2131297723L, selectedIndex);

        fixItLayout = view.findViewById(R.id.fixItLayout);
        fixItTextView = view.findViewById(R.id.fixItTextView);
        // The notice block is shown with fixItText only when the argument was present and
        // non-empty; otherwise the whole layout is removed from the flow.
        if (!CommonUtils.isNullOrEmpty(fixItText)) {
            fixItLayout.setVisibility(View.VISIBLE);
            fixItTextView.setText(
                CommonUtils.isNullOrEmpty(fixItText) ? MyApp.appInstance.getResources().getString(R.string.depositFixItLinks) : fixItText);
        } else {
            fixItLayout.setVisibility(View.GONE);
        }

        statusLinkView = view.findViewById(R.id.check_link);
        activityImage = view.findViewById(R.id.activity_img);
        copyButton = view.findViewById(R.id.copy_account_num);
        messageList = view.findViewById(R.id.messageList);
        tipsTextView = view.findViewById(R.id.tipsTextView);

        statusLinkView.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // Created before loadData2 because refreshAdapter passes it to the adapter, and the
        // response handler clears and refills it.
        messages = new ArrayList<>();
        loadData2();
        return view;
    }

    /**
     * 显示存款数据
     */
    private void loadDepositInfo() {
        // If the JSON is empty, fails to parse to an object, or has no messages section, nothing
        // is changed and the views keep their inflated state.
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositData depositData = JSON.parseObject(depositJsonData, DepositData.class);
            if (depositData != null) {
                DepositData.DepositMessages depositMessages = depositData.getMessages();
                if (depositMessages != null) {
                    String activity_url = depositMessages.getActivity_url();
                    String tips = depositMessages.getTips();

                    if (!TextUtils.isEmpty(activity_url)) {
                        activityImage.setVisibility(View.VISIBLE);
                        // activity_url is itself a JSON string: "url" gives the image to load and
                        // "targetUrl" the page opened on tap.
                        JSONObject acJson = JSON.parseObject(activity_url);
                        String image = acJson.getString("url");
                        activityTargetUrl = acJson.getString("targetUrl");

                        Glide.with(this).load(image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
                    } else {
                        activityImage.setVisibility(View.GONE);
                    }

                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        // tips is also nested JSON text, parsed into TipsInfo; only a non-empty
                        // text field updates tipsText.
                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String text = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(text)) {
                            // The text is passed with "#" as the separator to
                            // CommonUtils.splitWithDoubleNewline, and the returned string is
                            // stored.
                            tipsText = CommonUtils.splitWithDoubleNewline(text, "#");
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters: deposit info is applied first, then the adapter is set up over the
     * still-empty list, then the static tips are styled, and only then is the request sent whose
     * reply fills the list.
     */
    private void loadData2() {
        loadDepositInfo();
        refreshAdapter();
        styleTips();
        // The string must match the public handler method's name exactly, because the result is
        // delivered by that name.
        MelnofenApi.depositAirtelActivity(messageHandler, "ApiHandlerGetBetAirtelMessageList");
    }

    private void refreshAdapter() {
        // When the fragment is detached, no adapter is built and nothing is notified.
        if (getActivity() == null) {
            return;
        }
        // The adapter and layout manager are created only on the first call; each later call just
        // notifies the adapter that the list has changed.
        if (adapter == null) {
            adapter = new KenyaAirtelAdapter(getActivity(), messages);
            messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
            messageList.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void styleTips() {
        // Four parallel lists, where index i gives segment i's text, color, size and clickable
        // flag; all must stay at 13 entries and in the same order.
        ArrayList<String> _tips = new ArrayList<>();
        ArrayList<Integer> _tipsColor = new ArrayList<>();
        ArrayList<Float> _tipsSize = new ArrayList<>();
        ArrayList<Integer> _tipsClickable = new ArrayList<>();
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_6));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_12));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_11));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_4));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_3));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_8));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_7));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_5));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_9));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_2));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_9));
        _tips.add(MyApp.appInstance.getResources().getString(R.string.ke_airtel_deposit_fragment_text_10));
        // Colors alternate grey and dark, starting with grey, so even indices 0 to 12 are grey and
        // odd indices 1 to 11 are dark.
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsColor.add(Color.rgb(50, 51, 61));
        _tipsColor.add(Color.rgb(156, 160, 171));
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        _tipsSize.add(12f);
        // Clickable flags follow the same alternation, so the dark odd-index segments are the ones
        // marked 1.
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        _tipsClickable.add(1);
        _tipsClickable.add(0);
        SpannableTextUtil.setClickableColoredText(MyApp.appInstance,
            tipsTextView,
            _tips,
            _tipsColor,
            _tipsSize,
            _tipsClickable, new OnSpanClickListener() {
                @Override
                public void onSpanClick(int index) {

                }
            });
    }

    /**
     * The Bundle keys must match those read in onCreateView; the fragment is built through this
     * factory so the values survive being recreated from arguments.
     */
    public static KeAirtelDepositFragment newInstance(String jsonData, String jsonDataArray, String fixItText) {
        Bundle bundle = new Bundle();
        KeAirtelDepositFragment fragment = new KeAirtelDepositFragment();
        bundle.putString("depositJsonData", jsonData);
        bundle.putString("depositJsonArray", jsonDataArray);
        bundle.putString("fixItText", fixItText);
        fragment.setArguments(bundle);
        return fragment;
    }


    // Invoked by name as the callback of the message list request.
    public void ApiHandlerGetBetAirtelMessageList(Message msg) {
        // Two checks must pass: arg1 of 1 on the message and result of 1 in the response. Any
        // other value leaves the current list as it is.
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                ArrayList arrayList = (ArrayList) apiResponse.data;
                if (arrayList != null) {
                    // The raw list is turned back into text with toString and reparsed into typed
                    // AirtelMessage objects.
                    List<AirtelMessage> airtelMessageList = JSON.parseArray(arrayList.toString(), AirtelMessage.class);
                    // The list is cleared before adding, so repeated responses replace the entries
                    // rather than append duplicates.
                    messages.clear();
                    messages.addAll(airtelMessageList);
                    refreshAdapter();
                }
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a fixed path through WebNavigator, but only while the fragment is attached.
            case R.id.check_link:
                if (getActivity() != null) {
                    WebNavigator.openPageByPath(getActivity(), "/transactionStatus.html");
                }
                break;
            // Copies a fixed account value to the clipboard and confirms with a toast; a host
            // activity is needed to get the clipboard service.
            case R.id.copy_account_num:
                if (getActivity() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText("ACMEPAY");
                    ToastUtil.showMessage("copy success!");
                }
                break;
            // Opens the URL stored from the banner JSON; the image is only visible after that
            // field was assigned in loadDepositInfo.
            case R.id.activity_img:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
        }
    }

}
