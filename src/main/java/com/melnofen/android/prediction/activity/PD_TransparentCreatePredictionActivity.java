/*
 * Shows a transparent, full-screen activity that loads the user's open bets, keeps only those
 * marked as recommendations, and shows one of two fragments depending on whether any remain.
 * onCreate attaches both fragments hidden and starts loadRecommendations. The request runs on the
 * io scheduler and hands its result, on the main thread, to handleRecommendResult, which refills
 * orderList and calls updateFragmentVisibility. orderList is the shared state that decides which
 * fragment is visible. The retry button and EventBus messages with what 1 or 2 re-run that load or
 * visibility check, and the live subscription is disposed in onDestroy.
 */
package com.melnofen.android.prediction.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.prediction.fragment.PD_CreatePredictionHasBetOrderFragment;
import com.melnofen.android.prediction.fragment.PD_CreatePredictionNoneBetOrderFragment;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.UserUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PD_TransparentCreatePredictionActivity extends AppCompatActivity implements View.OnClickListener {

    private FirebaseAnalytics firebaseAnalytics;

    private RelativeLayout loadingLayout;

    // 错误UI
    private RelativeLayout errorLayout;

    /**
     * Both fragment fields are assigned in onCreate, from the fragment manager by tag or newly
     * created, before any request is made, because the result handlers show and hide them
     * directly.
     */
    private PD_CreatePredictionHasBetOrderFragment hasBetOrderFragment = null;
    private PD_CreatePredictionNoneBetOrderFragment noneBetOrderFragment = null;

    /**
     * Holds only the latest subscription; a retry overwrites it, so onDestroy disposes just the
     * most recent request.
     */
    private Disposable disposable;
    /**
     * Only the first page is ever requested, because nothing in this class changes this value.
     */
    private int pageIndex = 1;
    /**
     * Filtered list of recommended orders; its size alone picks the visible fragment in
     * updateFragmentVisibility.
     */
    private ArrayList<BetOrder> orderList = new ArrayList<>();

    /**
     * Shows the loading view, then fetches page pageIndex of open bets with a page size of 200,
     * using the stored user token and a null second argument.
     */
    private void loadRecommendations() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        RecommendApi.getOpenBets(UserUtils.getToken(), null, pageIndex, 200)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request if the activity goes away
                        // before it answers.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResponse result) {
                        handleRecommendResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading view is replaced by the error view, and both
                        // fragments are hidden so only the retry UI remains.
                        errorLayout.setVisibility(View.VISIBLE);
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }

                        getSupportFragmentManager().beginTransaction()
                                .hide(hasBetOrderFragment)
                                .hide(noneBetOrderFragment)
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a non-null response with result == 1 touches orderList. Any other response leaves the
     * previous list in place, so the following visibility update reflects the last good data.
     */
    private void handleRecommendResult(ApiResponse result) {
        if (result != null && result.result == 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<BetOrder>>() {
            }.getType();
            // The untyped data payload is turned back into a JSON tree and re-read as a
            // List<BetOrder>, so it must be a JSON array.
            ArrayList<BetOrder> models = (ArrayList<BetOrder>) gson.fromJson(gson.toJsonTree(result.data).getAsJsonArray(), type);
            orderList.clear();
            if (models.size() > 0) {
                orderList.addAll(models);
                // Iterator.remove is used so entries can be dropped while walking the list. For
                // example, 5 returned orders of which 2 are recommendations leave orderList with 2
                // entries, and the "has" fragment is shown.
                Iterator<BetOrder> iterator = orderList.iterator();
                while (iterator.hasNext()) {
                    BetOrder model = iterator.next();
                    if (!model.isRecommend()) {
                        iterator.remove();
                    }
                }

                // The filter can empty the list, so appending is skipped and the "none" fragment
                // will be shown instead.
                if (orderList.size() > 0) {
                    hasBetOrderFragment.appendOrders(orderList);
                }
            }
        }

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }

        updateFragmentVisibility();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    /**
     * An empty orderList shows the "none" fragment and any entries show the "has" fragment. State
     * loss is allowed so this can also run from async callbacks or events after the state is
     * saved.
     */
    private void updateFragmentVisibility() {
        if (orderList.size() == 0) {//显示gothere
            getSupportFragmentManager().beginTransaction()
                    .show(noneBetOrderFragment)
                    .hide(hasBetOrderFragment)
                    .commitAllowingStateLoss();
        } else {//显示recommendatoins
            getSupportFragmentManager().beginTransaction()
                    .show(hasBetOrderFragment)
                    .hide(noneBetOrderFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_click_retry_btn) {//error layout retry
            loadRecommendations();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pd__transparent_create_predictoin);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        errorLayout = findViewById(R.id.error_layout);
        findViewById(R.id.error_click_retry_btn).setOnClickListener(this);

        ActivityStack.getInstance().push(this);

        //设置状态栏黑色字体图标，
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The view found by this id serves as the loading indicator toggled by loadRecommendations
        // and the result handlers.
        loadingLayout = findViewById(R.id.prediction_tips_fail_layout);
        findViewById(R.id.dialog_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looking the fragments up by tag first means a recreated activity reuses the restored
        // instances instead of adding duplicates to the container.
        hasBetOrderFragment = (PD_CreatePredictionHasBetOrderFragment) getSupportFragmentManager().findFragmentByTag("has_bet_order");
        if (hasBetOrderFragment == null) {
            hasBetOrderFragment = new PD_CreatePredictionHasBetOrderFragment();
            // Each fragment is added hidden; neither becomes visible until a response or error
            // decides which one to show.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, hasBetOrderFragment, "has_bet_order")
                    .hide(hasBetOrderFragment)
                    .commitAllowingStateLoss();
        }

        noneBetOrderFragment = (PD_CreatePredictionNoneBetOrderFragment) getSupportFragmentManager().findFragmentByTag("none_bet_order");
        if (noneBetOrderFragment == null) {
            noneBetOrderFragment = new PD_CreatePredictionNoneBetOrderFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, noneBetOrderFragment, "none_bet_order")
                    .hide(noneBetOrderFragment)
                    .commitAllowingStateLoss();
        }

        EventBusHelper.register(this);

        // The first load starts only after both fragments exist, since every result path shows or
        // hides them.
        loadRecommendations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finish(this);
        EventBusHelper.unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Handles messages with what 1 or 2 by rechecking which fragment to show; all other codes
        // are ignored.
        Message message = (Message) event;
        switch (message.what) {
            case 2:
                updateFragmentVisibility();
                break;
            case 1:
                updateFragmentVisibility();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // Stretches the window to the full screen size and clears its background, so the
        // transparent activity covers the whole display.
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        if (null != window) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
