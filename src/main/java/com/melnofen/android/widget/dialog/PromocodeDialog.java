/*
 * Takes a promo code, submits it through the API with a Handler callback, and on success replaces
 * the form with a list of results. Focus and text changes switch the input frame between three
 * backgrounds through updateStatusBackground: 0 is default, 1 is focus and 2 is error.
 * setSubmitting toggles the submit button between its label and a loading view. The API reply
 * reaches apiHandler, and handleApiMessage calls the method named in the message's "callback" data
 * by reflection, which here is ApiHandleCheckPromocode. onStop disposes the focus subscription.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.PromocodeAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.ItemIcon;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Promocode 弹出
 */
public class PromocodeDialog extends Dialog {

    private final TextView titleView;
    private final LinearLayout statusLayout;
    private final TextView inputField;
    private final ImageView clearButton;
    private final TextView errorView;
    private final LinearLayout submitButton;
    private final LinearLayout formLayout;
    private final LinearLayout successLayout;
    private final LoadingView loadingView;
    private final TextView submitLabel;
    private final RecyclerView resultList;
    private final LinearLayout cancelButton;
    private final ImageView backButton;
    /**
     * The RxBinding focus subscription, kept so that onStop can dispose it.
     */
    private final Disposable textSubscription;
    /**
     * Set to the first result's name when a non-empty result list arrives.
     */
    private String promoName;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * dialog, so replies are handled on that thread.
     */
    public Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PromocodeDialog.this.handleApiMessage(msg);
        }
    };
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty input shows the prompt text and the error background without calling the
            // API.
            if (inputField.getText().toString().length() == 0) {
                errorView.setText(MyApp.appInstance.getResources().getString(R.string.please_input_promo_code));
                errorView.setVisibility(View.VISIBLE);
                updateStatusBackground(2);
            } else {
                // The keyboard is hidden and submit is disabled before the request, so another tap
                // cannot send a second request until setSubmitting(0) runs.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                setSubmitting(1);
                // The last argument is the callback name that handleApiMessage looks up, so it
                // must match the public method ApiHandleCheckPromocode exactly.
                MelnofenApi.promoCode(inputField.getText().toString(), apiHandler, "ApiHandleCheckPromocode");
            }
        }

    };
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Posts a message to EventBusHelper with what 6 and obj 4 before dismissing, whereas
            // the back button only dismisses.
            Message msg = new Message();
            msg.what = 6;
            msg.obj = 4;
            EventBusHelper.sendEvent(msg);
            dismiss();
        }

    };

    public PromocodeDialog(@NonNull Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.promocode_dialog, null);
        setContentView(rootView);

        titleView = rootView.findViewById(R.id.title_view);
        statusLayout = rootView.findViewById(R.id.status_layout);
        inputField = rootView.findViewById(R.id.input_field);
        clearButton = rootView.findViewById(R.id.clear_button);
        errorView = rootView.findViewById(R.id.error_view);
        submitButton = rootView.findViewById(R.id.submit_button);
        formLayout = rootView.findViewById(R.id.form_layout);
        successLayout = rootView.findViewById(R.id.success_layout);
        // The dialog starts with the form shown and the success layout hidden, and showResults
        // swaps the two.
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.loading_view);
        submitLabel = rootView.findViewById(R.id.submit_label);

        resultList = rootView.findViewById(R.id.result_list);

        submitButton.setOnClickListener(submitListener);

        cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(closeListener);

        backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.setText("");
            }
        });

        // Gaining focus sets the focus background and hides the error. Losing focus sets the
        // default background and hides the error only when the field has text, so an empty field
        // keeps any error visible.
        textSubscription = com.jakewharton.rxbinding2.view.RxView.focusChanges(inputField).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasFocus) {

                if (hasFocus) {
                    updateStatusBackground(1);
                    errorView.setVisibility(View.GONE);
                } else {
                    if (PromocodeDialog.this.inputField.getText().toString().length() > 0) {
                        updateStatusBackground(0);
                        errorView.setVisibility(View.GONE);
                    } else {
                        // 默认
                        updateStatusBackground(0);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer, even an empty one, keeps RxJava from passing stream
            // errors to its global error handler.
            @Override
            public void accept(Throwable throwable) {

            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides the error and sets the focus background, so an error from a
                // failed submit clears as soon as the user types.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                errorView.setVisibility(View.GONE);
                updateStatusBackground(1);
            }
        });

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void updateStatusBackground(int status) {
        if (statusLayout == null) {
            return;
        }
        // Values other than 0, 1 and 2 leave the background unchanged.
        switch (status) {
            case 0:
                statusLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_default));
                break;
            case 1:
                statusLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_focus));
                break;
            case 2:
                statusLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.input_error));
                break;
        }
    }

    /**
     * 0 re-enables the button and shows its label, 1 disables it and shows the loading view, and
     * any other value changes nothing.
     */
    private void setSubmitting(int status) {
        // 默认
        if (status == 0) {
            submitButton.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            submitLabel.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            submitButton.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
            submitLabel.setVisibility(View.GONE);
        }
    }

    private void handleApiMessage(Message msg) {
        // A null callback name, or a name with no matching method, throws inside the try and is
        // only logged.
        String callback = msg.getData().getString("callback");
        try {
            // getMethod finds only public methods that take a single Message, which is why
            // callbacks such as ApiHandleCheckPromocode must be public.
            Method method = PromocodeDialog.this.getClass().getMethod(callback, Message.class);
            method.invoke(PromocodeDialog.this, msg);

            // Checked only after the callback returns without throwing. When arg1 is -4,
            // ActivityStack.finishAbove is called with MainActivity.
            if (msg.arg1 == -4) {
                ActivityStack.getInstance().finishAbove(MainActivity.class);
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }

    /**
     * The parameter has the same name as the RecyclerView field, hence this.resultList. The view
     * switch happens before binding, so the list is visible when its items arrive.
     */
    private void showResults(ArrayList<ItemIcon> resultList) {
        formLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

        titleView.setText("Congratulations");
        PromocodeAdapter adapter = new PromocodeAdapter(getContext(), resultList);
        this.resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by name from handleApiMessage, so it must stay public with this exact name. Messages
     * whose arg1 is not 1 only re-enable submit.
     */
    public void ApiHandleCheckPromocode(Message msg) {

        // Inside arg1 == 1, result 1 with a non-empty ArrayList shows the results, and an empty
        // list only re-enables submit. A result other than 1, or null data, shows resp.info as the
        // error; for example, result 1 with null data takes the error branch.
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1 && resp.data != null) {
                if (resp.data instanceof ArrayList<?>) {
                    // The cast is unchecked: the elements are taken to be ItemIcon, and any
                    // mismatch surfaces only when they are read.
                    ArrayList<ItemIcon> list = (ArrayList<ItemIcon>) resp.data;
                    if (list.size() > 0) {
                        promoName = list.get(0).name;
                        showResults(list);
                    } else {
                        setSubmitting(0);
                    }
                }
            } else {
                // 显示错误
                errorView.setText(resp.info);
                errorView.setVisibility(View.VISIBLE);
                updateStatusBackground(2);
                setSubmitting(0);
            }
        } else {
            setSubmitting(0);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops focus callbacks once the dialog stops. The subscription is created only in the
        // constructor.
        textSubscription.dispose();
    }

}
