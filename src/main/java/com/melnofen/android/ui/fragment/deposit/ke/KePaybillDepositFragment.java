/*
 * Shows a deposit screen built from three strings passed in as fragment arguments: a JSON object
 * with messages, a JSON array of amount options and an optional header text. onCreateView reads
 * the arguments, binds the views and routes four clickable views to onClick. It then calls
 * initData, which parses the messages into a Glide-loaded banner and a tips string, fills a
 * RecyclerView with the amount options and renders a nine-segment step text. Views must be bound
 * before initData runs, because each of its steps writes to them. Clicks open a web page, show a
 * dialog, copy a fixed text to the clipboard or open the banner's target path.
 */
package com.melnofen.android.ui.fragment.deposit.ke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.DepositData;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.OnSpanClickListener;
import com.melnofen.android.uitls.SpannableTextUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.dialog.PayBillDialog;
import com.melnofen.android.adapter.payment.KenyaPayBillAdapter;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

public class KePaybillDepositFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout payBillButton;
    TextView stepTextView;
    RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private TextView headerText;
    private TextView transactionStatusView;

    private ImageView bannerImage;
    private TextView copyButton;
    /**
     * Raw JSON for DepositData. Its messages hold further JSON stored as strings, so
     * parseDepositMessages parses it in two stages.
     */
    private String depositJsonData;
    /**
     * JSON array text parsed into the adapter's AmountOption list; it is read only when the
     * adapter is first created.
     */
    private String depositJsonArray;
    private String tips;
    private String fixItText;
    /**
     * Path taken from the banner JSON's "targetUrl" key and opened by a banner click. It stays
     * null until a banner with an activity URL has been parsed.
     */
    private String targetUrl;
    /**
     * Created on the first pay-bill click and reused on later clicks, so the fragment holds at
     * most one dialog instance.
     */
    private PayBillDialog loadingDialog;
    /**
     * Built once; later calls to initRecyclerView only refresh it.
     */
    private KenyaPayBillAdapter adapter;


    /**
     * Reads depositJsonData in layers and stops silently at any empty string or null object, so
     * the banner keeps its layout visibility when data or messages are missing. Both activity_url
     * and tips are themselves JSON strings nested in the outer object. For example, an
     * activity_url of {"url":"a.png","targetUrl":"/promo"} makes the banner visible, loads a.png
     * into it and sets targetUrl to "/promo". An empty activity_url hides the banner instead.
     */
    private void parseDepositMessages() {
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositData depositData = JSON.parseObject(depositJsonData, DepositData.class);
            if (depositData != null) {
                DepositData.DepositMessages messages = depositData.getMessages();
                if (messages != null) {
                    String activityUrl = messages.getActivity_url();
                    String tipsJson = messages.getTips();
                    if (!TextUtils.isEmpty(activityUrl)) {
                        bannerImage.setVisibility(View.VISIBLE);
                        JSONObject responseData = JSON.parseObject(activityUrl);
                        String imgUrl = responseData.getString("url");
                        targetUrl = responseData.getString("targetUrl");
                        // Glide.with(this) ties the request to this fragment's lifecycle, and
                        // DiskCacheStrategy.ALL keeps both the source image and the resized result
                        // on disk.
                        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerImage);
                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }
                    if (!CommonUtils.isNullOrEmpty(tipsJson)) {
                        // The tips string is parsed into TipsInfo and only its text field is used.
                        // If that text is empty, tips is left unchanged.
                        String tipsText = JSON.parseObject(tipsJson, TipsInfo.class).getText();
                        if (!CommonUtils.isNullOrEmpty(tipsText)) {
                            tips = CommonUtils.splitWithDoubleNewline(tipsText, "#");
                        }
                    }
                }
            }
        }
    }

    /**
     * Each step needs the views bound in onCreateView. Parsing runs first so the banner's
     * visibility is settled before the list and the step text are filled.
     */
    private void initData() {
        parseDepositMessages();
        resetState();
        initRecyclerView(recyclerView);
        initStepIndicator();
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // Nothing is built while the fragment is detached, because both the adapter and the layout
        // manager need the activity as context.
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new KenyaPayBillAdapter(getActivity(), 1);
                // The array is parsed only here, so a later change to depositJsonArray is not
                // picked up by notifyDataSetChanged.
                List<RecommendedAmounts.AmountOption> depositOptions = JSON.parseArray(depositJsonArray, RecommendedAmounts.AmountOption.class);
                adapter.setProducts(depositOptions);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
            // Runs on every call, including right after the first setup.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds four parallel lists in which entry i of each list describes segment i of
     * stepTextView: its text, colour, size and type. All four lists must keep the same length,
     * which is nine here. Segments alternate between grey rgb(156,160,171) with type 0 and dark
     * rgb(50,51,61) with type 1, starting and ending grey: indices 0, 2, 4, 6 and 8 are grey, and
     * 1, 3, 5 and 7 are dark. The strings are added in resource order 1, 5, 4, 9, 8, 3, 2, 7, 6,
     * which is the order in which they appear on screen.
     */
    private void initStepIndicator() {
        ArrayList<String> imageStr = new ArrayList<>();
        ArrayList<Float> imageSizes = new ArrayList<>();
        ArrayList<Integer> imageColors = new ArrayList<>();
        ArrayList<Integer> imageTypes = new ArrayList<>();
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_1));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_5));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_4));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_9));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_8));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_3));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_2));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_7));
        imageStr.add(MyApp.appInstance.getResources().getString(R.string.ke_recharge_6));
        imageColors.add(Color.rgb(156, 160, 171));
        imageColors.add(Color.rgb(50, 51, 61));
        imageColors.add(Color.rgb(156, 160, 171));
        imageColors.add(Color.rgb(50, 51, 61));
        imageColors.add(Color.rgb(156, 160, 171));
        imageColors.add(Color.rgb(50, 51, 61));
        imageColors.add(Color.rgb(156, 160, 171));
        imageColors.add(Color.rgb(50, 51, 61));
        imageColors.add(Color.rgb(156, 160, 171));

        // 设置字号：全部为12
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);
        imageSizes.add(12f);


        imageTypes.add(0);
        imageTypes.add(1);
        imageTypes.add(0);
        imageTypes.add(1);
        imageTypes.add(0);
        imageTypes.add(1);
        imageTypes.add(0);
        imageTypes.add(1);
        imageTypes.add(0);

        // The click callback does nothing for any index, so the spans only carry styling.
        SpannableTextUtil.setClickableColoredText(MyApp.appInstance, stepTextView, imageStr, imageColors, imageSizes, imageTypes, new OnSpanClickListener() {
            @Override
            public void onSpanClick(int index) {

            }
        });
    }

    /**
     * The three keys must match those read in onCreateView. Keeping the values in the arguments
     * Bundle lets them survive when the system recreates the fragment.
     */
    public static KePaybillDepositFragment newInstance(String depositJsonData,
                                                       String depositJsonArray,
                                                       String fixItText
    ) {
        Bundle args = new Bundle();
        KePaybillDepositFragment fragment = new KePaybillDepositFragment();
        args.putString("depositJsonData", depositJsonData);
        args.putString("depositJsonArray", depositJsonArray);
        args.putString("fixItText", fixItText);
        fragment.setArguments(args);
        return fragment;
    }

    private void showLoadingDialog() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new PayBillDialog(getActivity());
            }
            loadingDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Views whose id matches none of these four cases are ignored.
        switch (v.getId()) {
            case R.id.deposit_btn:
                if (getActivity() != null) {
                    WebNavigator.openPageByPath(getActivity(), "/transactionStatus.html");
                }
                break;
            case R.id.pay_bill_button:
                showLoadingDialog();
                break;
            case R.id.copy_button:
                if (getActivity() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Always copies the same fixed text, whatever the screen shows, then confirms
                    // with a toast.
                    clipboard.setText("999880");
                    ToastUtil.showMessage("copy success!");
                }
                break;
            case R.id.banner_image:
                WebNavigator.openPageByPath(getActivity(), targetUrl);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ke_paybill_deposit, null);
        // Arguments are read before the header is handled, because fixItText decides whether the
        // header is shown at all.
        Bundle arguments = getArguments();
        if (arguments != null) {
            depositJsonData = arguments.getString("depositJsonData");
            fixItText = arguments.getString("fixItText");
            depositJsonArray = arguments.getString("depositJsonArray");
        }
        headerLayout = view.findViewById(R.id.header_layout);
        headerText = view.findViewById(R.id.header_text);
        // The header appears only when fixItText is non-empty, and that text is what it shows.
        if (!CommonUtils.isNullOrEmpty(fixItText)) {
            headerLayout.setVisibility(View.VISIBLE);
            headerText.setText(CommonUtils.isNullOrEmpty(fixItText) ? MyApp.appInstance.getResources().getString(R.string.ke_pay_bill_fixit_text_default) : fixItText);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        transactionStatusView = view.findViewById(R.id.deposit_btn);
        bannerImage = view.findViewById(R.id.banner_image);
        copyButton = view.findViewById(R.id.copy_button);
        recyclerView = view.findViewById(R.id.pay_bill_rv);
        payBillButton = view.findViewById(R.id.pay_bill_button);
        stepTextView = view.findViewById(R.id.pay_bill_step_tv);

        // All four views share this fragment as their listener; onClick tells them apart by id.
        transactionStatusView.setOnClickListener(this);
        payBillButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        // Runs last, after every view field is assigned, because the banner, list and step text
        // are written during it.
        initData();
        return view;
    }


    private void resetState() {
    }

}
