/*
 * Shows the user's bonus wallets in a pull-to-refresh list and lets the user attach one to the bet
 * slip held by a CouponCalculator. requestBonus sets the requesting flag and calls
 * MelnofenApi.listUserBonus with messageHandler and the name "ApiHandleGetBonus". That handler
 * swaps the list and error views, parses each bonus's detail JSON, sorts usable bonuses ahead of
 * unusable ones and refreshes the adapter. finishLoading then clears the flag and stops the
 * spinner. Tapping a bonus only works after setBetController has been called, and an EventBus
 * message with what == 1 reloads the list.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.me.BonusAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.baoyz.widget.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class BonusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Blocks overlapping pull-to-refresh requests; requestBonus sets it and only finishLoading
     * clears it.
     */
    private boolean requesting = false;
    private PullRefreshLayout refreshLayout;
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!requesting) {
                requestBonus();
            }
        }
    };
    /**
     * Holds BonusWallet entries with usable ones first, or the single string "no_data" when the
     * response has no list. The adapter is built on this same list, so it is changed in place and
     * never replaced.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private BonusAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private RelativeLayout errorView;
    private AlphaTextView retryButton;

    /**
     * Does nothing unless a request is in flight, so a second call leaves the spinner alone.
     */
    private void finishLoading() {
        if (requesting) {
            requesting = false;
            refreshLayout.setRefreshing(false);
        }
    }
    private CouponCalculator betController;

    public static BonusFragment newInstance() {
        Bundle args = new Bundle();
        BonusFragment fragment = new BonusFragment();
        args.putString("bonus_type", "1");
        fragment.setArguments(args);
        return fragment;
    }

    // Parses the detail JSON into the bonus' bet limits and rules
    private void parseBonusDetail(BonusWallet bonus, String data) {
        try {
            // Null or empty data, a root that is not an object, or a missing or non-array key all
            // leave betLimit and rules as they were. A parse error is only printed, so one bad
            // detail never stops the list from loading.
            if (data != null && data.length() > 0) {
                Object obj = JSON.parse(data);
                if (obj instanceof JSONObject) {
                    JSONObject detail = (JSONObject) obj;
                    Object betLimitArray = detail.get("betLimit");
                    if (betLimitArray instanceof JSONArray) {
                        // The array is serialized back to text and parsed into BonusRule objects;
                        // rules below uses the same element type.
                        bonus.betLimit = (ArrayList) JSON.parseArray(betLimitArray.toString(), BonusWallet.BonusRule.class);
                    }
                    Object rulesArray = detail.get("rules");
                    if (rulesArray instanceof JSONArray) {
                        bonus.rules = (ArrayList) JSON.parseArray(rulesArray.toString(), BonusWallet.BonusRule.class);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter and layout manager on the first successful response; later calls only
     * notify, which works because the adapter holds the items list itself.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new BonusAdapter(getActivity(), items, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setBetController supplies a calculator; the coupon
                    // listener is cleared before the bonus is applied.
                    if (betController != null) {
                        betController.setCouponListener(null);

                        // The tapped view's tag must be a BonusWallet. Tapping a selected bonus
                        // clears its flag and removes the bonus from the slip; any other tap
                        // passes that bonus to applySportBonus.
                        BonusWallet bonus = (BonusWallet) v.getTag();
                        if(bonus.isSelected) {
                            bonus.isSelected = false;
                            betController.applySportBonus(null);
                        }else {
                            betController.applySportBonus((BonusWallet) v.getTag());
                        }
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void ApiHandleGetBonus(Message msg) {
        // arg1 == 1 marks a delivered response; any other value hides the list and shows the error
        // view.
        if (msg.arg1 == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            ApiResponse res = (ApiResponse) msg.obj;
            // A result other than 1 shows the list view but leaves items and the adapter
            // untouched.
            if (res.result == 1) {
                if (res.data != null && (res.data instanceof ArrayList<?>)) {
                    items.clear();
                    ArrayList<BonusWallet> list = (ArrayList<BonusWallet>) res.data;
                    // Usable bonuses first, then the unusable ones
                    ArrayList<Object> usableBonusList = new ArrayList<>();
                    ArrayList<Object> unusableBonusList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        BonusWallet bonus = list.get(i);
                        // Flags are reset before sorting, so only what this pass decides is shown.
                        bonus.isShowUnUseTitle = false;
                        bonus.isSelected = false;
                        parseBonusDetail(bonus, bonus.detail);
                        if(isUsable(bonus)){
                            bonus.canUse = true;
                            usableBonusList.add(bonus);
                            // A usable bonus is marked selected again when its userId, bonusBatch
                            // and bonusFlow all match the bonus on the bet slip, so the selection
                            // survives a refresh.
                            if(betController!=null && betController.getBetSlip().sportBonus!=null &&
                                    betController.getBetSlip().sportBonus.userId == bonus.userId &&
                                    betController.getBetSlip().sportBonus.bonusBatch == bonus.bonusBatch &&
                                    betController.getBetSlip().sportBonus.bonusFlow == bonus.bonusFlow){
                                bonus.isSelected = true;
                            }
                        }else{
                            // Only the first unusable bonus gets isShowUnUseTitle, so one header
                            // sits above that group. For example, [A usable, B unusable, C
                            // unusable] gives items [A, B with title, C].
                            if(unusableBonusList.size()==0){
                                bonus.isShowUnUseTitle = true;
                            }
                            bonus.canUse = false;
                            unusableBonusList.add(bonus);
                        }
                    }

                    items.addAll(usableBonusList);
                    items.addAll(unusableBonusList);
                } else {
                    items.clear();
                    items.add("no_data");
                }
                refreshAdapter();
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        // Runs on both success and failure so the spinner always stops.
        finishLoading();
    }

    /**
     * Takes the minimum bet from the current country config. Without a config it uses the user's
     * country code: ke 20, gh 1, ng 50, any other 500. It also writes strUnusableReason as a side
     * effect.
     */
    public boolean isUsable(BonusWallet bonus) {
        double minbet = 0;
        AppConfig2.CountryConfig country = CountryManager.getCurrentCountry();
        if (country == null) {
            if (UserUtils.getCountry().equalsIgnoreCase("ke"))
                minbet = 20;
            else if(UserUtils.getCountry().equalsIgnoreCase("gh"))
                minbet = 1;
            else if(UserUtils.getCountry().equalsIgnoreCase("ng"))
                minbet = 50;
            else
                minbet = 500;
        }else{
            minbet = country.getMinBetAmount();
        }
        // The balance check comes first. With minbet 50 and balance 30, the reason is
        // insufficient_balance even when bonusPlatform is 2. A minbet of 0 or less skips this
        // check.
        if (minbet > 0 && bonus.balance < minbet) {
            bonus.strUnusableReason = MyApp.appInstance.getResources().getString(R.string.insufficient_balance);
            return false;
        } else if(bonus.bonusPlatform == 2){
            bonus.strUnusableReason = MyApp.appInstance.getResources().getString(R.string.can_only_use_in_casino_platform);
            return false;
        }
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        errorView = view.findViewById(R.id.errorview);
        loadingView = view.findViewById(R.id.loading_view);
        retryButton = view.findViewById(R.id.tv_network_retry);

        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setOnRefreshListener(refreshListener);

        retryButton.setOnClickListener(this);

        // Loading starts as soon as the view is built, so requesting is already true before any
        // pull.
        requestBonus();
        return view;
    }

    public void requestBonus() {
        requesting = true;
        MelnofenApi.listUserBonus(messageHandler, "ApiHandleGetBonus");
    }

    public void setBetController(CouponCalculator betController) {
        this.betController = betController;
    }

    /**
     * Every event delivered here is cast to Message. Only what == 1 reloads, and unlike
     * pull-to-refresh this path does not check requesting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message)event;
        if(msg.what == 1){
            requestBonus();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
