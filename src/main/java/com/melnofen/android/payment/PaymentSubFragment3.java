/*
 * Collects an amount and submits an M-Pesa deposit confirmation. bindAmountInput watches the
 * amount field and enables the submit button only when the field is non-empty. scheduleFetch sends
 * a throttled click to requestMpesaData, which calls confirmMpesaDeposit and shows any returned
 * data as a toast. setSubmitState switches the spinner, status text and button between submitting,
 * ready and disabled, guarded by the submitting flag that onMpesaDone and onDestroyView clear.
 */
package com.melnofen.android.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.payment.deposit.PaymentService;
import com.melnofen.android.payment.limits.ToastHelper;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class PaymentSubFragment3 extends Fragment {
    private EditText amountInput;
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView statusText;
    private TextView noteText;
    private Disposable mpesaDisposable;
    private PublishSubject<PaymentMessage> subject;
    /**
     * Set by state 0 and cleared by onMpesaDone or onDestroyView; while true, states 1 and 2 are
     * ignored.
     */
    private Boolean submitting = false;






    // Submit clicks are throttled to one per 3 seconds
    @SuppressLint("CheckResult")
    private void scheduleFetch() {
        // The first click passes and further clicks are dropped for 3 seconds. The subscription is
        // not stored, so onDestroyView does not dispose it.
        com.jakewharton.rxbinding2.view.RxView.clicks(submitButton).throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        requestMpesaData();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void bindAmountInput() {
        // RxBinding emits the current text on subscription and after each change. An empty field
        // maps to state 2 (disabled), and any text, even a single space or "50", maps to state 1
        // (ready). The work is done in doOnNext, so the empty subscribe only starts the stream.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(amountInput)
                .map(sequence -> !sequence.toString().isEmpty())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isValid) {
                        setSubmitState(isValid ? 1: 2);
                    }
                })
                .subscribe();
    }



    private void requestMpesaData() {
        setSubmitState(0);

        // The amount is sent as the raw field text. Both the reply and the error end in
        // onMpesaDone(false), which re-enables the button and keeps the amount.
        mpesaDisposable = PaymentService.confirmMpesaDeposit(UserUtils.getToken(), amountInput.getText().toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                        Log.i("PSF", "loadMPESAData-Observable-accept");
                        if (response != null) {
                            if (response.data != null) {
                                // Any non-null data is shown as a toast through its toString.
                                ToastHelper.showToast(response.data.toString());
                            }
                        }

                        onMpesaDone(false);

                        if (mpesaDisposable != null) {
                            mpesaDisposable.dispose();
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("PSF", "loadMPESAData-Observable-onError "+throwable.toString());
                        onMpesaDone(false);

                        if (mpesaDisposable != null) {
                            mpesaDisposable.dispose();
                        }
                    }

                });
    }


    private void onMpesaDone(Boolean success) {
        // The flag is cleared first because setSubmitState ignores states 1 and 2 while submitting
        // is true. With success the field is cleared, which also makes the text watcher emit an
        // empty value and apply state 2 again.
        submitting = false;

        if (success) {
            setSubmitState(2);
            amountInput.setText("");
        }
        else {
            setSubmitState(1);
        }
    }



    // 0: submitting, 1: ready, 2: disabled
    private void setSubmitState(int state) {
        // State 0 hides the status text behind the spinner; states 1 and 2 differ only in text
        // colour and whether the button is enabled.
        switch (state) {
            case 0:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.label_submitting));
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_90));
                submitButton.setBackgroundResource(R.drawable.bg_orange_alpha20_4dp);
                submitButton.setEnabled(false);
                break;

            case 1:
                if (!submitting) {
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.message_mpesa_deposit_tip));
                    loadingView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_90));
                    submitButton.setBackgroundResource(R.drawable.bg_orange_4dp);
                    submitButton.setEnabled(true);
                }
                break;

            case 2:
                if (!submitting) {
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.message_mpesa_deposit_tip));
                    loadingView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray60));
                    submitButton.setBackgroundResource(R.drawable.bg_orange_4dp);
                    submitButton.setEnabled(false);
                }
                break;

        }
    }

    public Observable<PaymentMessage> getSubject() {
        // Created on first call, so every call returns the same subject, exposed only as an
        // Observable.
        if (subject == null) {
            subject = PublishSubject.create();
        }

        return subject;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_mpesa, null);

        amountInput = view.findViewById(R.id.edit_amount);
        submitButton = view.findViewById(R.id.button_submit);
        loadingView = view.findViewById(R.id.loading_view);
        statusText = view.findViewById(R.id.status_text);
        noteText = view.findViewById(R.id.text_mpesa_note);

        // Starts disabled; bindAmountInput then applies the state for the current text.
        setSubmitState(2);
        scheduleFetch();
        bindAmountInput();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onDestroyView() {
        // Clearing submitting lets a recreated view's setSubmitState(2) take effect even if a
        // request was still running.
        if (mpesaDisposable != null) {
            mpesaDisposable.dispose();
            mpesaDisposable = null;
        }
        submitting = false;
        super.onDestroyView();
    }
}
