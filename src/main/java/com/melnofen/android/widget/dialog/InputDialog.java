/*
 * Runs a text input dialog that slides up from the bottom. Its submit button checks the text
 * according to a mode and hands it to an OnInputListener. A TextWatcher keeps the clear button and
 * the submit button's look in step with the text through updateState. updateState maps the state
 * codes onto the button's enabled flag, the spinner, the text colours and the background. A
 * successful submit moves to the submitting state and calls onSubmit. onConfirm is reached only
 * through submit(). showKeyboard and hideKeyboard open and close the soft keyboard.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class InputDialog extends Dialog
{
    private Context context;
    private View.OnClickListener listener;
    private OnInputListener callback;
    private View contentView;
    private EditText inputField;
    private TextView titleView;
    private LinearLayout submitLayout;
    private ImageView clearButton;
    private RelativeLayout submitButton;
    private TextView submitText;
    private LoadingView loadingView;
    private TextView tipView;
    /**
     * While true, updateState ignores states 3 and 4, and only states 5 and 6 change the submit
     * UI.
     */
    private boolean locked = false;
    /**
     * Set by the constructor and replaceable through setMode. validateInput and the watcher read
     * it, but the submit button's tag keeps the value given to the constructor.
     */
    private int mode;

    public InputDialog(@NonNull Context context, View.OnClickListener listener, OnInputListener callback, int mode)
    {
        super(context, R.style.bottom_to_top_dialog);
        this.context = context;
        this.listener = listener;
        this.callback = callback;
        this.mode = mode;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_text, null, false);
        setContentView(contentView);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        titleView = contentView.findViewById(R.id.input_title);
        inputField = contentView.findViewById(R.id.input_field);
        submitLayout = contentView.findViewById(R.id.submit_layout);
        clearButton = contentView.findViewById(R.id.clear_button);
        submitButton = contentView.findViewById(R.id.submit_button);
        submitButton.setTag(mode);
        submitText = contentView.findViewById(R.id.submit_text);
        loadingView = contentView.findViewById(R.id.loading_view);
        tipView = contentView.findViewById(R.id.dialog_tip);

        // Taps on the surrounding submit_layout go to the caller's listener. Taps on submit_button
        // itself run the validation below.
        submitLayout.setOnClickListener(listener);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inputField.setText("");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example in mode 0: "a" fails the length check, sets state 6 and stops. "abc"
                // passes, shows the spinner (state 4) and sends mode 0 and "abc" to onSubmit.
                if (validateInput())
                {
                    updateState(4);
                    // Reads the field rather than the constructor parameter, so a later setMode
                    // call takes effect.
                    callback.onSubmit(InputDialog.this.mode, inputField.getText().toString());
                }
            }
        });
        // The watcher is attached before the first updateState(5), so the dialog opens with submit
        // disabled until valid text arrives.
        addInputWatcher();
        updateState(5);
    }

    // Modes 0 and 1 take 2 to 50 characters, mode 2 takes an e-mail address.
    private boolean validateInput()
    {
        if (mode == 0 || mode == 1)
        {
            if (!TextUtils.isEmpty(inputField.getText().toString()))
            {
                // Length counts UTF-16 chars. For example, 51 characters sets state 6 and returns
                // false.
                if (inputField.getText().length() < 2 || inputField.getText().length() > 50)
                {
                    updateState(6);
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                // An empty field returns false without changing state, so the button keeps its
                // current look.
                return false;
            }
        }
        else if (mode == 2)
        {
            if (CommonUtils.isEmail(inputField.getText().toString()))
            {
                return true;
            }
            else
            {
                updateState(6);
                return false;
            }
        }
        // Any other mode value rejects the input and leaves the UI unchanged.
        return false;
    }

    private void addInputWatcher()
    {
        inputField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Shows the clear button only while the field holds text.
                if (TextUtils.isEmpty(inputField.getText()))
                {
                    clearButton.setVisibility(View.GONE);
                }
                else
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // For modes 0 and 1, submit is enabled only within the same 2 to 50 range that
                // validateInput checks. For mode 2, any non-empty text enables it, and the e-mail
                // check waits for the tap. Example in mode 1: typing "ab" gives state 3, and
                // deleting back to "a" returns to state 5.
                int len = s.toString().length();
                if (mode == 0 || mode == 1)
                {
                    if (len >= 2 && len <= 50)
                    {
                        updateState(3);
                    }
                    else
                    {
                        updateState(5);
                    }
                }
                else if (mode == 2)
                {
                    if (len > 0)
                    {
                        updateState(3);
                    }
                    else
                    {
                        updateState(5);
                    }
                }
            }
        });
    }

    @Override
    public void cancel()
    {
        // The keyboard is hidden after super.cancel(), so cancelling with the back key also clears
        // the field's focus.
        super.cancel();
        hideKeyboard();
    }

    // 3: submit enabled, 4: submitting, 5: waiting for input, 6: input rejected
    public void updateState(int state)
    {
        // Unknown codes match no case and leave the UI as it is. States 5 and 6 apply whatever the
        // value of locked.
        switch (state)
        {
            case 3 :
                if (!locked)
                {
                    submitButton.setEnabled(true);
                    submitText.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    submitText.setTextColor(context.getResources().getColor(R.color.white));
                    submitLayout.setBackgroundResource(R.drawable.disable_submit_button);
                    tipView.setTextColor(context.getResources().getColor(R.color.normalTipTextColor));
                }
                break;
            case 4 :
                if (!locked)
                {
                    // Disabling the button here blocks repeated taps while the submission is
                    // handled. State 3, 5 or 6 enables it again.
                    submitButton.setEnabled(false);
                    submitText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    submitText.setTextColor(context.getResources().getColor(R.color.white));
                    submitLayout.setBackgroundResource(R.drawable.disable_submit_button);
                    tipView.setTextColor(context.getResources().getColor(R.color.normalTipTextColor));
                }
                break;
            case 5 :
                submitButton.setEnabled(false);
                submitText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                submitText.setTextColor(context.getResources().getColor(R.color.disableSubmitTextColor));
                submitLayout.setBackgroundResource(R.drawable.disable_submit_button);
                tipView.setTextColor(context.getResources().getColor(R.color.normalTipTextColor));
                break;
            case 6 :
                // The button stays enabled after a rejection so the user can correct the text and
                // tap again. The error colour on the tip marks the failure.
                submitButton.setEnabled(true);
                submitText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                submitText.setTextColor(context.getResources().getColor(R.color.white));
                submitLayout.setBackgroundResource(R.drawable.submit_layout_bg);
                tipView.setTextColor(context.getResources().getColor(R.color.errorTipTextColor));
                break;
        }
    }

    public void hideKeyboard()
    {
        // The cast requires context to be a BaseActivity. The soft input mode is then applied to
        // that activity's window, not to the dialog's window.
        inputField.clearFocus();
        ((BaseActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showKeyboard()
    {
        inputField.setFocusable(true);
        inputField.requestFocus();
        // The keyboard request runs once, 500 ms later, on the Timer's own thread. The task then
        // cancels its Timer so that thread does not stay alive.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputField, 0);
                timer.cancel();
            }
        }, 500);

    }

    public void submit()
    {
        // Unlike the submit button, this skips validation and state changes. It passes the current
        // mode and text straight to onConfirm.
        callback.onConfirm(mode, inputField.getText().toString());
    }

    public void setInput(String input)
    {
        inputField.setText(input);
        // setText fires the TextWatcher, so the submit state follows the new text. setSelection
        // then moves the cursor to the end, and a null input would throw at input.length().
        inputField.setSelection(input.length());
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setTip(String tip)
    {
        // A null or empty tip is ignored and the previous tip text stays.
        if (!TextUtils.isEmpty(tip))
        {
            tipView.setText(tip);
        }
    }

    /**
     * Taking a String makes this an overload of Dialog.setTitle(CharSequence), not an override. It
     * writes to the layout's input_title view instead of the window title, and an empty title is
     * ignored.
     */
    public void setTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }
    }

    public interface OnInputListener
    {
        /**
         * type receives the dialog's mode at the time of the tap.
         */
        void onSubmit(int type, String input);
        void onConfirm(int mode, String input);
    }
}
