/*
 * Hosts transient dialogs in a transparent full-screen activity, choosing which one from the
 * "from" intent extra: created-success, created-failed, share, placing a follow bet, or a
 * closeable image tip. For a bet, placeBet calls the follow-bet API and handleBetResponse turns
 * the answer into a loading, result or error state of one reused BetResultDialog, then posts
 * EventBus messages 61 and 73 on success. EventBus messages received by onEvent close the activity
 * with a result Intent telling the caller what to do next, or open the share dialog. Each dialog
 * is created lazily on first use and kept in a field for reuse.
 */
package com.melnofen.android.prediction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.bet.model.BetInfo;
import com.melnofen.android.bet.model.PredictionCreateResult;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.prediction.widget.dialog.BetResultDialog;
import com.melnofen.android.prediction.widget.dialog.CreatedFailedDialog;
import com.melnofen.android.prediction.widget.dialog.CreatedSuccessDialog;
import com.melnofen.android.prediction.widget.dialog.ShareDialog;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.CloseableImageDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PD_TransparentDialogActivity extends AppCompatActivity {

    /**
     * Latest follow-bet subscription, disposed in onDestroy so a late answer does not reach a
     * finished activity.
     */
    private Disposable disposable;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    /**
     * Passed to every bet-dialog state so loading and success views can show the bet details; it
     * is set only on the "bet" path.
     */
    private BetInfo betModel;
    private CreatedSuccessDialog createdSuccessDialog = null;
    private CreatedFailedDialog createdFailedDialog = null;
    private ShareDialog shareDialog = null;
    private BetResultDialog betDialog = null;

    /**
     * Set only when the activity was opened with "Created Successfully"; onEvent code 59 needs it
     * to build the share link.
     */
    private PredictionCreateResult successModel;
    private String betRecommendId;
    private String betAmount;
    private String failedContent;

    /**
     * A null or empty recommendation id or stake finishes the activity at once. Otherwise the
     * dialog first shows its loading state, type 0, and then the API call runs off the main
     * thread.
     */
    private void placeBet(String recommendId, String stake) {
        if (!CommonUtils.isNullOrEmpty(recommendId) && !CommonUtils.isNullOrEmpty(stake)) {
            showBetDialog("", 0, betModel);
            RecommendApi.followBet(UserUtils.getToken(), recommendId, stake)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(ApiResponse result) {
                            handleBetResponse(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing failure shows the error state, type 2, with an
                            // empty message.
                            showBetDialog("", 2, betModel);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * A null response leaves the dialog in its loading state. A result of 1 switches it to the
     * success state and posts what 61 and what 73 so other screens can react. Any other result
     * shows the server's info text as the error.
     */
    private void handleBetResponse(ApiResponse response) {
        if (response != null) {
            if (response.result == 1) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(response.data);
                JsonObject object = jsonElement.getAsJsonObject();
                showBetDialog("", 1, betModel);

                Message openbetsEvent = new Message();
                openbetsEvent.what = 61;
                EventBusHelper.sendEvent(openbetsEvent);

                Message homeevent = new Message();
                homeevent.what = 73;
                EventBusHelper.sendEvent(homeevent);
            } else {
                showBetDialog(response.info, 2, betModel);
            }
        }
    }

    /**
     * 分享
     */
    private void showShareDialog(int id, int userId) {
        // The share text is the localized introduction followed directly by the detail URL, with
        // no separator between them.
        String introduction = MyApp.appInstance.getResources().getString(R.string.emu_share_introduction2);
        String path;
        // The country code picks the query marker: ke, gh and ng each have their own, and every
        // other country, including an empty code, uses the last one. The pid and userId parameters
        // are filled from the method arguments.
        if (UserUtils.getCountry().equalsIgnoreCase("ke")) {
            path = String.format(MelnofenApi.webHostUrl + "/Pushorder/detail?KSWVVSHAPRED&pid=%s&userId=%s", String.valueOf(id), String.valueOf(userId));
        } else if (UserUtils.getCountry().equalsIgnoreCase("gh")) {
            path = String.format(MelnofenApi.webHostUrl + "/Pushorder/detail?GSWVVSHAPRED&pid=%s&userId=%s", String.valueOf(id), String.valueOf(userId));
        } else if (UserUtils.getCountry().equalsIgnoreCase("ng")) {
            path = String.format(MelnofenApi.webHostUrl + "/Pushorder/detail?NSWVVSHAPRED&pid=%s&userId=%s", String.valueOf(id), String.valueOf(userId));
        } else {
            path = String.format(MelnofenApi.webHostUrl + "/Pushorder/detail?USWVVSHAPRED&pid=%s&userId=%s", String.valueOf(id), String.valueOf(userId));
        }

        String myShareUrl = introduction + path;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(PD_TransparentDialogActivity.this);
        }
        // Always true in practice, since the introduction and path are always concatenated into a
        // non-empty string.
        if (!CommonUtils.isNullOrEmpty(myShareUrl)) {
            shareDialog.setShareText(myShareUrl);
        }
        shareDialog.show();
    }

    /**
     * 创建失败
     */
    private void showCreatedFailedDialog(String content) {
        if (createdFailedDialog == null) {
            createdFailedDialog = new CreatedFailedDialog(PD_TransparentDialogActivity.this);
        }
        // An empty content string keeps whatever text the dialog already had.
        if (!CommonUtils.isNullOrEmpty(content)) {
            createdFailedDialog.setContent(content);
        }
        createdFailedDialog.show();
    }

    /**
     * 创建成功
     */
    private void showCreatedSuccessDialog() {
        if (createdSuccessDialog == null) {
            createdSuccessDialog = new CreatedSuccessDialog(PD_TransparentDialogActivity.this);
        }
        createdSuccessDialog.show();
    }

    /**
     * The type values are 0 for loading, 1 for success and 2 for error; for success the errorMsg
     * argument is passed as the message. Any other type just re-shows the dialog in its current
     * state.
     */
    private void showBetDialog(String errorMsg, int type, BetInfo betModel) {
        if (betDialog == null) {
            betDialog = new BetResultDialog(PD_TransparentDialogActivity.this);
        }

        if (type == 0) {
            betDialog.showLoading(betModel);
        } else if (type == 2) {
            betDialog.showError(errorMsg);
        } else if (type == 1) {
            betDialog.showResult(errorMsg, betModel);
        }
        betDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The "from" extra picks exactly one dialog; an absent or unknown value opens none and
        // leaves only the transparent window.
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        String gravity = intent.getStringExtra("gravity");
        CommonUtils.isNullOrEmpty(gravity);

        //创建成功
        if (!CommonUtils.isNullOrEmpty(from) && from.equals("Created Successfully")) {
            successModel = (PredictionCreateResult) intent.getSerializableExtra("PD_CreatePredictionSuccessModel");
            showCreatedSuccessDialog();
        } else if (!CommonUtils.isNullOrEmpty(from) && from.equals("Created failed")) {
            failedContent = intent.getStringExtra("CreatedFailedContent");
            showCreatedFailedDialog(failedContent);
            //分享
        } else if (!CommonUtils.isNullOrEmpty(from) && from.equals("share")) {
            // Missing extras default to -1 and are passed into the share URL unchanged.
            int recommendId = intent.getIntExtra("Id", -1);
            int userId = intent.getIntExtra("userId", -1);
            showShareDialog(recommendId, userId);
        } else if (!CommonUtils.isNullOrEmpty(from) && from.equals("bet")) {
            betRecommendId = intent.getStringExtra("betRecommendId");
            betAmount = intent.getStringExtra("betAmount");
            betModel = (BetInfo) intent.getSerializableExtra("betModel");
            placeBet(betRecommendId, betAmount);
            //预测赛事Tips界面
        } else if (!CommonUtils.isNullOrEmpty(from) && from.equals("predictionsTip")) {
            CloseableImageDialog.create(this).show();
        }

        // Registration happens after the dialog is opened; events posted before this point are not
        // delivered to onEvent.
        ActivityStack.getInstance().push(this);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finish(this);
        EventBusHelper.unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Each closing case sets RESULT_OK with an Intent that tells the caller what to do next.
        // Codes 58 and 70 only ask it to finish, 63 and 64 name a screen to jump to, and 60 adds a
        // detail jump flag when the message obj reads "Success".
        switch (message.what) {
            case 58://关闭当前界面
            {
                Intent data = new Intent();
                data.putExtra("isFinish", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case 63://pd home
            {
                Intent data = new Intent();
                data.putExtra("jump", "pd_home");
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case 64://openbets
            {
                Intent data = new Intent();
                data.putExtra("jump", "openbets");
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            // This only works after a successful creation, because successModel is null on every
            // other path.
            case 59: {//显示分享界面
                if (successModel != null) {
                    showShareDialog(successModel.getId(), successModel.getUserId());
                }
            }
            break;
            case 60: {//查看预测详情
                Intent data = new Intent();
                if (message.obj != null && message.obj.toString().equals("Success")) {
                    data.putExtra("isJumpPDDetailActivity", true);
                }
                data.putExtra("isFinish", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case 70:
            {
                Intent data = new Intent();
                data.putExtra("isFinish", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        // Same full-screen transparent window as the create-prediction activity, so the dialogs
        // appear over the previous screen.
        if (null != window) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
