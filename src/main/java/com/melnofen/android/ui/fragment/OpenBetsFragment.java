/*
 * Shows the user's open bet orders in a paged list, fetched through MelnofenApi with a message
 * handler that calls ApiHandleOpenBets by name. That callback fills the shared bets list, which
 * the adapter displays. A countdown timer edits the live event clocks in that list in place each
 * second. The loading, error, empty and list views are toggled to match the request state. Row
 * clicks either open prediction creation or a cash-out dialog, and a completed cash-out reloads
 * the first page.
 */
package com.melnofen.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.adapter.OpenBetAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CountdownTimer;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.OpenUrlWebViewDialog;
import com.melnofen.android.widget.LoadListView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.CashOutDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@AutoRegister
public class OpenBetsFragment extends BaseFragment implements LoadListView.LoadMoreListener, View.OnClickListener {

    private OpenBetAdapter betAdapter = null;
    private LoadListView betList;
    /**
     * Handed to the adapter in onCreateView, then changed in place by the API callback and the
     * clock timer, each followed by notifyDataSetChanged.
     */
    private ArrayList<BetOrder> bets = new ArrayList<>();
    private ArrayList<BetOrder> cachedBets = new ArrayList<>();
    /**
     * 1-based page of the latest request; reset to 1 on every refresh and incremented before each
     * load-more request.
     */
    private int page = 1;
    private CashOutDialog betActionDialog = null;
    /**
     * Optional filter passed to every request; when empty the list pages with a footer and the
     * first-bet hint may show.
     */
    private String query;
    private RelativeLayout firstBetHint;
    private View hintDismissView;
    private TextView howToPlayText;
    private TextView howToPlayLink;
    private RelativeLayout loadingView, errorView;
    private AlphaTextView retryButton;
    private LinearLayout giftsButton, betslipButton, liveButton, upcomingLiveButton,  emptyView;

    /**
     * Position of the last clicked row, read from its BetOrder tag; onEvent uses it to clear that
     * bet's recommend flag.
     */
    private int selectedPosition;
    /**
     * Ticks once a second for up to 86,400,000 ms (24 hours), advancing every live event clock by
     * one second and redrawing the list.
     */
    private CountdownTimer clockTimer = new CountdownTimer(86400 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Stops the timer once the fragment is detached from its activity.
            if (getActivity() == null)
                clockTimer.cancel();
            for (int i = 0; i < bets.size(); i++) {
                List<BetOrder.BetOrderItem> items = bets.get(i).getOrderItem();
                for (int j = 0; j < items.size(); j++) {
                    BetOrder.BetOrderItem item = items.get(j);
                    // Items without a clock or an event time are left untouched.
                    if (item.getEventClock() != null && item.getEventClock().eventTime != null) {
                        int totalSeconds;
                        String[] times;
                        // "sr:sport:2" counts the remaining period time down, other sports count the event time up
                        if ("sr:sport:2".equals(item.getSportId())) {
                            // For this sport the remaining time must also be present; otherwise
                            // the item is skipped.
                            if (item.getEventClock().remainingTimeInPeriod == null) continue;
                            times = item.getEventClock().remainingTimeInPeriod.split(":");
                        } else {
                            times = item.getEventClock().eventTime.split(":");
                        }

                        // Only a minutes:seconds pair is advanced; any other format is left as
                        // received.
                        if (times.length == 2) {
                            if ("sr:sport:2".equals(item.getSportId())) {
                                // Counting down: "5:00" gives 5*60+0-1 = 299 seconds, shown as
                                // "4:59".
                                totalSeconds = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) - 1;
                            } else {
                                // Counting up: "12:09" gives 12*60+9+1 = 730 seconds, shown as
                                // "12:10".
                                totalSeconds = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]) + 1;
                            }

                            // A countdown at "0:00" yields -1 and is not written, so it stays at
                            // "0:00" instead of going negative.
                            if (totalSeconds >= 0) {
                                int minutes = totalSeconds / 60;
                                int seconds = totalSeconds - minutes * 60;
                                // Seconds are padded to two digits but minutes are not, so 61
                                // seconds becomes "1:01".
                                if (seconds < 10) {
                                    if ("sr:sport:2".equals(item.getSportId())) {
                                        item.getEventClock().remainingTimeInPeriod = minutes + ":0" + seconds;
                                    } else {
                                        item.getEventClock().eventTime = minutes + ":0" + seconds;
                                    }
                                } else {
                                    if ("sr:sport:2".equals(item.getSportId())) {
                                        item.getEventClock().remainingTimeInPeriod = minutes + ":" + seconds;
                                    } else {
                                        item.getEventClock().eventTime = minutes + ":" + seconds;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The list is redrawn once per tick, after all items are updated, and only while
            // attached.
            if (betAdapter != null && getActivity() != null) {
                betAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    // Invoked by name through the message handler passed to the API calls
    public void ApiHandleOpenBets(Message message) {
        // An arg1 of 1 marks a completed request; any other value shows the error view.
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            // A result other than 1 is also shown as an error.
            if (response.result == 1) {
                Object data = response.data;
                // Any other payload type leaves every view as it was, including the loading view.
                if (data instanceof ArrayList) {
                    ArrayList<BetOrder> openedBets = (ArrayList<BetOrder>) data;

                    // The first page replaces the list; later pages append to it.
                    if (page == 1) {
                        bets.clear();
                    }

                    if (openedBets.size() > 0) {
                        bets.addAll(openedBets);

                        // A page with fewer than 20 orders is taken as the last one and the footer
                        // stops loading more; a full page re-arms the footer.
                        if (20 > openedBets.size()) {
                            betList.finishLoading();
                        } else {
                            betList.resetFooter();
                        }
                    } else {
                        betList.finishLoading();
                    }

                    // The hint depends on the new list size, so it is updated after merging.
                    updateFirstBetHint();
                    betAdapter.notifyDataSetChanged();

                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                    // Emptiness is judged on the merged list, so an empty later page still shows
                    // the earlier orders.
                    if (bets.size() == 0) {
                        betList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        betList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                betList.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        } else {
            betList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the first page, skipping the view toggling when called before onCreateView has bound
     * the views.
     */
    public void refreshBets() {
        if (loadingView != null) {
            betList.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        page = 1;
        MelnofenApi.getOpenBets(query, 1, messageHandler, "ApiHandleOpenBets");

        // Posts a Message with what 56 on the event bus right after the request starts, without
        // waiting for its result.
        Message message = new Message();
        message.what = 56;
        EventBusHelper.sendEvent(message);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Like refreshBets, but posts no event and leaves the list's visibility to the response
     * handler.
     */
    public void restartLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
        page = 1;
        MelnofenApi.getOpenBets(query, 1, messageHandler, "ApiHandleOpenBets");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(hintDismissView)) {
            // Clearing this preference hides the hint from then on, since updateFirstBetHint shows
            // it only while the flag is true, its default.
            PrefsUtil.putBoolean("sp_first_open_bet", false);
            updateFirstBetHint();
        } else if (v.equals(retryButton)) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // refreshBets repeats the visibility toggling and resets the page to 1.
            refreshBets();
        } else if (v.equals(betslipButton)) {
            logEventWithValue("Betslip_NullLead", "betslip");
            DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://betslip"));
        } else if (v.equals(giftsButton)) {
            logEventWithValue("Betslip_NullLead", "Gifts");
            // Gifts need a logged-in user; otherwise only the login screen is opened.
            if (!UserUtils.isLogin()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            startActivity(new Intent(getActivity(), GiftsActivityNew.class));
        } else if (v.equals(liveButton)) {
            logEventWithValue("Betslip_NullLead", "Live");
            DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://live"));
        } else if (v.equals(upcomingLiveButton)) {
            logEventWithValue("Betslip_NullLead", "Upcoming Live");
            DeepLinkHandler.handleMelnofenUri(getActivity(), Uri.parse("melnofen://home_football_upcoming"));
        } else if (v.equals(howToPlayText) || v.equals(howToPlayLink)) {
            OpenUrlWebViewDialog dialog = OpenUrlWebViewDialog.newInstance("/cashHowPlay.html");
            dialog.showSafely(getActivity().getSupportFragmentManager(), "openUrlWebViewDialog");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the shared message handler with this class's name before any request goes through
        // it.
        messageHandler.setTag(getClass().getName());
        View view = inflater.inflate(R.layout.fragment_open_bets, null);

        firstBetHint = view.findViewById(R.id.firstBetHint);
        hintDismissView = view.findViewById(R.id.hintDismissView);

        howToPlayText = view.findViewById(R.id.howToPlayText);
        howToPlayLink = view.findViewById(R.id.howToPlayLink);
        howToPlayLink.setOnClickListener(this);

        hintDismissView.setOnClickListener(this);

        howToPlayText.setOnClickListener(this);

        betList = view.findViewById(R.id.betList);
        betList.setVisibility(View.GONE);

        // Paging is wired only without a query, so a filtered list shows just its first page.
        if (TextUtils.isEmpty(query)) {
            betList.addFooter(R.layout.list_footer);
            betList.setLoadListener(this);
        }

        // The adapter gets the bets list and the row listener that handles recommend and cash-out
        // clicks.
        betAdapter = new OpenBetAdapter(getActivity());
        betAdapter.setData(bets, false);
        betAdapter.setClickListener(itemClickListener);
        betList.setAdapter(betAdapter);

        loadingView = view.findViewById(R.id.loadingView);
        errorView = view.findViewById(R.id.errorView);
        emptyView = view.findViewById(R.id.emptyView);
        retryButton = view.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        upcomingLiveButton = view.findViewById(R.id.upcomingLiveButton);
        upcomingLiveButton.setOnClickListener(this);
        liveButton = view.findViewById(R.id.liveButton);
        liveButton.setOnClickListener(this);
        giftsButton = view.findViewById(R.id.giftsButton);
        giftsButton.setOnClickListener(this);
        betslipButton = view.findViewById(R.id.betslipButton);
        betslipButton.setOnClickListener(this);

        // Cancelling before starting restarts the ticking each time the view is created.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer.start();
        }

        // The view starts in the loading state; this method makes no request, so data arrives
        // through refreshBets, restartLoading or onHiddenChanged.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the timer makes the null check in onCreateView skip it after destruction.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    /**
     * Every posted event is cast to Message; only what 75 is handled, clearing the recommend flag
     * of the last clicked bet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;

        if (msg.what == 75) {
            // The bounds check covers a list that was reloaded and shrank since the click.
            if (bets.size() > selectedPosition) {
                BetOrder currentBet = bets.get(selectedPosition);
                if (currentBet != null) {
                    currentBet.setRecommend(false);
                }

                if (betAdapter != null) {
                    betAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible, the first page is requested again if the user is logged in; the old
        // rows stay until the response clears them.
        if (!hidden) {
            page = 1;
            if (UserUtils.isLogin()) {
                MelnofenApi.getOpenBets(query, page, messageHandler, "ApiHandleOpenBets");
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the first load-more after a refresh asks for
        // page 2.
        page++;
        MelnofenApi.getOpenBets(query, page, messageHandler, "ApiHandleOpenBets");
    }

    private void updateFirstBetHint() {
        // The hint needs at least one bet, no query, and the preference still set to true.
        if (bets.size() > 0 && TextUtils.isEmpty(query)) {
            if (PrefsUtil.getBoolean2("sp_first_open_bet", true)) {
                firstBetHint.setVisibility(View.VISIBLE);
            } else {
                firstBetHint.setVisibility(View.GONE);
            }
        } else {
            firstBetHint.setVisibility(View.GONE);
        }
    }

    /**
     * Handles buttons inside list rows; each clicked view carries its BetOrder as its tag, and
     * that order's position is stored for onEvent.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BetOrder buttonBetOrder = (BetOrder) v.getTag();
            selectedPosition = buttonBetOrder.getPosition();

            switch (v.getId()) {
                case R.id.recommendLabel:
                case R.id.recommendTag:
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), PD_CreateActivity.class);
                        intent.putExtra(PD_CreateActivity.openBetKey, buttonBetOrder);
                        getActivity().startActivity(intent);
                    }
                    break;
                case R.id.cashOutButton:
                    // While a dialog is open it is reused; dismissing it clears the field, so the
                    // next click builds a new one.
                    if (betActionDialog == null) {
                        betActionDialog = new CashOutDialog(getContext());
                        betActionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Only a completed cash-out reloads the list and posts a what 56
                                // event, in addition to the one refreshBets posts.
                                if (betActionDialog.isCashedOut()) {
                                    refreshBets();
                                    Message message = new Message();
                                    message.what = 56;
                                    EventBusHelper.sendEvent(message);
                                }
                                betActionDialog = null;
                            }
                        });
                    }
                    betActionDialog.showCashOut(buttonBetOrder);
                    break;
                default:
                    break;
            }
        }
    };
}
