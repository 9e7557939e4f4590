/*
 * Shows a modal prompt whose title, body and button labels come from a JSON string, then reports
 * which control the user tapped. newInstance stores the JSON in the arguments, onCreate parses it,
 * and onCreateView binds the views, fills them through applyParams and wires the clicks. Every
 * click goes to sendResult, which posts the choice with the token and rebackType, may sign the
 * user out, and then signals any subscriber of getResultObservable. Back presses and outside
 * touches do not dismiss the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.R;
import com.melnofen.android.api.ApiClient;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

public class CommonBBDialogFragment extends DialogFragment {
    private TextView titleView ;
    private TextView contentView ;
    private TextView confirmButton ;
    private LinearLayout buttonGroup;
    private TextView okButton ;
    private TextView cancelButton ;
    private ImageView closeIcon ;

    /**
     * Created lazily by getResultObservable and left null when no caller asks for it. A
     * PublishSubject does not replay, so a caller must subscribe before the user taps or the
     * signal is lost.
     */
    private PublishSubject<Integer> resultSubject ;
    /**
     * Parsed from the "data" argument in onCreate, so it is ready before onCreateView calls
     * applyParams.
     */
    private JsonObject dialogParams ;
    /**
     * Read by sendResult; the cancel button signs the user out only when this is true.
     */
    private Boolean cancelLogout ;
    /**
     * Passed unchanged to postAlertCallback with every result.
     */
    private int rebackType ;

    /**
     * Fills the views from dialogParams, so it must run after onCreateView has found them. The
     * cancel label picks the layout. A null or empty label hides the two-button group and shows
     * the single confirm button with the OK label. Any other text, such as "Later", shows the OK
     * and cancel buttons side by side.
     */
    private void applyParams(){
        if(dialogParams != null){
            String title = dialogParams.get("DIALOG_PARAM_TITLE").getAsString() ;
            String content = dialogParams.get("DIALOG_PARAM_CONTENT").getAsString() ;
            String okStr = dialogParams.get("DIALOG_PARAM_OKBTN_TXT").getAsString() ;
            String cancelStr = dialogParams.get("DIALOG_PARAM_CANCELBTN_TXT").getAsString() ;
            cancelLogout = dialogParams.get("DIALOG_PARAM_IS_CANCEL_LOGOUT").getAsBoolean() ;
            rebackType = dialogParams.get("DIALOG_PARAM_REBACKTYPE").getAsInt() ;

            titleView.setText(title);
            contentView.setText(content);

            if(CommonUtils.isNullOrEmpty(cancelStr)){
                buttonGroup.setVisibility(View.GONE) ;
                confirmButton.setVisibility(View.VISIBLE) ;
                confirmButton.setText(okStr);
            }else{
                buttonGroup.setVisibility(View.VISIBLE) ;
                confirmButton.setVisibility(View.GONE) ;
                okButton.setText(okStr);
                cancelButton.setText(cancelStr);
            }
        }
    }

    /**
     * Makes the window background transparent, dims what lies behind by half and centres the
     * dialog. It runs again in onResume, so these attributes are reapplied each time the dialog
     * returns to the foreground.
     */
    private void setupWindow () {
        Window window = getDialog().getWindow();
        final WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);

        if (window != null && wm != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);


            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = wm.getDefaultDisplay();

            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        // Disable the back and touch outside cancel logic
        setCancelable(false);
    }

    private void bindClickListeners(){
        // throttleFirst passes the first tap and drops any further taps for the next 3 seconds. A
        // quick double tap on confirm therefore posts one result, not two. The other buttons have
        // no such limit.
        RxView.clicks(confirmButton).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                sendResult(1) ;
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSubscribe(Disposable d) {}
        }) ;

        RxView.clicks(okButton).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                sendResult(1) ;
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSubscribe(Disposable d) {}
        }) ;
        // Cancel reports 2, the only result that can trigger the sign-out in sendResult.
        RxView.clicks(cancelButton).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                sendResult(2) ;
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSubscribe(Disposable d) {}
        }) ;
        // The close icon reports 0 and never signs out.
        RxView.clicks(closeIcon).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                sendResult(0) ;
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSubscribe(Disposable d) {}
        }) ;
    }

    /**
     * The JSON travels as a string argument, so it survives fragment recreation and is parsed
     * again in onCreate.
     */
    public static CommonBBDialogFragment newInstance(final String argsJsonStr) {
        Bundle args = new Bundle();
        CommonBBDialogFragment fragment = new CommonBBDialogFragment();
        args.putString("data",argsJsonStr);
        fragment.setArguments(args);
        return fragment;
    }

    // result: 0 = close icon, 1 = confirm, 2 = cancel
    private void sendResult(int result){
        String token = UserUtils.getToken() ;
        ApiClient.postAlertCallback(token,rebackType,result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        Log.i("onClickResult", "onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("onClickResult","onError");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                }) ;

        // Sign-out happens right after the post is started, not after it completes. The push
        // socket is then restarted, and the push token is fetched and reported again.
        if(result == 2 && cancelLogout){
            UserUtils.logout();
            PushSocketManager.getInstance().restart();
            FirebaseTokenManager.getInstance().fetchTokenAndReport();
        }

        // The subject emits 0 for any button and then completes, so a subscriber learns that the
        // dialog was answered rather than which button was used. After completion, later clicks
        // emit nothing.
        if(null != resultSubject){
            resultSubject.onNext(0) ;
            resultSubject.onComplete();
        }
    }

    public void parseArguments() {
        String jsonStr = getArguments().getString("data");
        dialogParams = new Gson().fromJson(jsonStr,JsonObject.class) ;
    }

    public Observable<Integer> getResultObservable(){
        if(resultSubject == null){
            resultSubject = PublishSubject.create() ;
        }
        return resultSubject ;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        parseArguments();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();
        View rootView = inflater.inflate(R.layout.fragment_common_dialog,container,false);
        titleView = rootView.findViewById(R.id.tv_dialogTitle) ;
        contentView = rootView.findViewById(R.id.tv_dialogContent) ;
        confirmButton = rootView.findViewById(R.id.btn_dialogConfirm);
        buttonGroup = rootView.findViewById(R.id.ll_buttonGroup) ;
        okButton = rootView.findViewById(R.id.btn_dialogOk) ;
        cancelButton = rootView.findViewById(R.id.btn_dialogCancel) ;
        closeIcon = rootView.findViewById(R.id.dialog_close) ;

        applyParams();
        bindClickListeners() ;
        return rootView ;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
