/*
 * Runs a bottom-anchored payment dialog that hosts six child fragments in one container and
 * switches between them by showing one and hiding the rest. newInstance stores the token and
 * amount, onCreate reads them back, and onCreateView sizes the window, wires the header buttons,
 * installs a keyboard layout listener and creates or restores the children. Every child's message
 * stream feeds handleMessage, which shows the next child and sets the header, or dismisses the
 * dialog. onDestroy disposes the subscriptions, removes the listener and notifies the dismiss
 * listener.
 */
package com.melnofen.android.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.uitls.CommonUtils;

/**
 * This class is the life circle controller of the dialog payment, also controls the change of subfragments.
 */

public class PaymentDialogFragment extends DialogFragment {

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Argument key for the deposit amount, written by newInstance and read by readArguments.
     */
    private static String depositAmountKey = "mQuickBetDepositAmount";


    private ImageView closeButton;
    private ImageView statusIcon;
    private LinearLayout backButton;
    private TextView messageText;
    /**
     * One subscription per child stream; onDestroy disposes each of them.
     */
    private Disposable subFragmentGhSubscription;
    private Disposable subFragmentUgSubscription;
    private Disposable subFragmentKeSubscription;
    private Disposable subFragment3Subscription;
    private Disposable subFragment1Subscription;
    private Disposable subFragment2Subscription;

    private String depositAmount;
    private String token;


    private final String tagFragment1 = "kTagFragment1";
    private final String tagFragment2 = "kTagFragment2";
    private final String tagFragment3 = "kTagFragment3";
    private final String tagFragment2Ng = "kTagFragment2_ng";
    private final String tagFragment2Gh = "kTagFragment2_gh";
    private final String tagFragment2Ug = "kTagFragment2_ug";
    private final String tagFragment2Ke = "kTagFragment2_ke";

    /**
     * Last y offset applied to the window, compared in the layout listener so setAttributes runs
     * only when the offset actually changes.
     */
    private int currentOffset = 0;

    private PaymentSubFragment1 fragment1;
    private PaymentSubFragment2 fragment2;
    private PaymentSubFragment3 fragment3;
    private PaymentSubFragment2_gh fragmentGh;
    private PaymentSubFragment2_ug fragmentUg;
    private PaymentSubFragment2_ke fragmentKe;
    /**
     * The child now shown; showFragment hides it before showing the next one, so it has to point
     * at a child that was added.
     */
    private Fragment currentFragment;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * Rewritten by isKeyboardVisible on each check: the measured gap in pixels when the keyboard
     * counts as open, otherwise 0.
     */
    private int keyboardHeight = 0;
    private DismissListener dismissListener = null;

    /**
     * Maps a message code to a screen change: codes 9, 10 and 11 hand the ApiResponse in object1
     * and the string in param1 to the matching regional child and show it, 1 passes m_customInfo
     * to fragment2, 3 shows fragment3 and 0 dismisses the dialog, while 5 and any other code do
     * nothing. Each switch hides the keyboard first and makes the status icon visible.
     */
    private void handleMessage(Fragment fragment, PaymentMessage msg) {
        if (msg.msgWhat == 9) {
            hideKeyboard();
            // object1 is cast to ApiResponse without a check, so a sender using codes 9, 10 or 11
            // must put an ApiResponse there.
            fragmentGh.setPaymentData((ApiResponse)msg.object1, msg.param1);
            showFragment(fragmentGh);
            messageText.setText(MyApp.appInstance.getResources().getText(R.string.title_payment));
            statusIcon.setVisibility(View.VISIBLE);
        } else if (msg.msgWhat == 10) {
            hideKeyboard();
            fragmentUg.onPaymentInfo((ApiResponse)msg.object1, msg.param1);
            showFragment(fragmentUg);
            messageText.setText(MyApp.appInstance.getResources().getText(R.string.title_payment));
            statusIcon.setVisibility(View.VISIBLE);
        } else if (msg.msgWhat == 11) {
            hideKeyboard();
            fragmentKe.setPaymentData((ApiResponse)msg.object1, msg.param1);
            showFragment(fragmentKe);
            messageText.setText(MyApp.appInstance.getResources().getText(R.string.title_payment));
            statusIcon.setVisibility(View.VISIBLE);
        } else if (msg.msgWhat == 5) {
            // No action for this message.
        } else if (msg.msgWhat == 1) {
            hideKeyboard();
            fragment2.setPaymentInfo(msg.m_customInfo);
            showFragment(fragment2);
            messageText.setText(MyApp.appInstance.getResources().getText(R.string.deposit_details_title));
            statusIcon.setVisibility(View.VISIBLE);
        } else if (msg.msgWhat == 3) {
            hideKeyboard();
            showFragment(fragment3);
            messageText.setText(MyApp.appInstance.getResources().getText(R.string.topup_your_account));
            statusIcon.setVisibility(View.VISIBLE);
        } else if (msg.msgWhat == 0) {
            dismiss();
        }
    }

    /**
     * Registers the global-layout listener on the activity's decor view; the null check keeps a
     * later onCreateView from adding a second one.
     */
    private void addLayoutListener() {
        if (layoutListener == null) {
            final View decorView = getActivity().getWindow().getDecorView();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // While the keyboard is up, fragment1 gets a fixed offset of 500 and any other
                    // child is lifted by the measured keyboard height; once it closes the offset
                    // goes back to 0. For example, a keyboard measured at 800 px while fragment2
                    // is shown sets y to 800 once, and later layouts with the same height change
                    // nothing.
                    if (isKeyboardVisible(decorView)) {
                        if (currentFragment == fragment1) {
                            if (currentOffset != 500) {
                                setWindowOffset(500);
                                currentOffset = 500;
                            }
                        } else {
                            if (currentOffset != keyboardHeight) {
                                setWindowOffset(keyboardHeight);
                                currentOffset = keyboardHeight;
                            }
                        }
                    } else {
                        if (currentOffset != 0) {
                            setWindowOffset(0);
                            currentOffset = 0;
                        }
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Acts only when the input method is active and a view in the dialog holds focus, because that
     * focused view supplies the window token the hide call needs.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getDialog().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Anchors the window to the bottom, full width, dims what is behind it at 0.5 and makes it 75%
     * of the display height, so a 2000 px tall display gives 1500. Called from onCreateView and
     * again from onResume, so these attributes are reapplied each time the dialog resumes.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window != null && windowManager != null) {

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = windowManager.getDefaultDisplay();

            layoutParams.dimAmount = 0.5f;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point size = new Point();
            display.getSize(size);
            layoutParams.height = (int)(size.y * 0.75);
            window.setAttributes(layoutParams);
        }
        // Not cancelable, so a back press or a touch outside does not dismiss it; in this class
        // that is left to the close button and message code 0.
        setCancelable(false);
    }

    /**
     * On first creation builds all six children, subscribes to them and adds them in one
     * transaction with all but fragment1 hidden. After a state restore the children already exist
     * in the child manager, so they are found by tag, and currentFragment becomes the last
     * non-hidden one in the checked order, falling back to fragment1.
     */
    private void setupFragments(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            try {
                fragment1 = new PaymentSubFragment1();
                fragment2 = new PaymentSubFragment2();
                fragment3 = new PaymentSubFragment3();
                fragmentGh = new PaymentSubFragment2_gh();
                fragmentUg = new PaymentSubFragment2_ug();
                fragmentKe = new PaymentSubFragment2_ke();
                // Subscribing before the commit is possible because the subscriptions only need
                // the new objects, and commit schedules the transaction rather than running it at
                // once.
                subscribeFragments();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragment1, tagFragment1)
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragment2, tagFragment2)
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragment3, tagFragment3)
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragmentGh, tagFragment2Gh)
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragmentUg, tagFragment2Ug)
                        .add(R.id.payment_dialog_fragment_container_sub_fragment, fragmentKe, tagFragment2Ke)

                        .hide(fragment2)
                        .hide(fragment3)
                        .hide(fragmentGh)
                        .hide(fragmentUg)
                        .hide(fragmentKe)
                        .commit();
            } catch (Exception exp) {
                CommonUtils.logError(exp, 279);
            }

            currentFragment = fragment1;
        } else {
            fragment1 = (PaymentSubFragment1) getChildFragmentManager().findFragmentByTag(tagFragment1);
            fragment2 = (PaymentSubFragment2) getChildFragmentManager().findFragmentByTag(tagFragment2);
            fragment3 = (PaymentSubFragment3) getChildFragmentManager().findFragmentByTag(tagFragment3);
            fragmentGh = (PaymentSubFragment2_gh) getChildFragmentManager().findFragmentByTag(tagFragment2Gh);
            fragmentUg = (PaymentSubFragment2_ug) getChildFragmentManager().findFragmentByTag(tagFragment2Ug);
            fragmentKe = (PaymentSubFragment2_ke) getChildFragmentManager().findFragmentByTag(tagFragment2Ke);
            currentFragment = fragment1;
            for (Fragment f : new Fragment[]{fragment2, fragment3, fragmentGh, fragmentUg, fragmentKe}) {
                if (f != null && !f.isHidden()) {
                    currentFragment = f;
                }
            }
            subscribeFragments();
        }

        // Relies on readArguments having run in onCreate, which comes before onCreateView, so
        // depositAmount is already read and normalized here.
        fragment1.setPendingDeposit(depositAmount);
    }

    /**
     * Compares the view's bottom with the bottom of the visible window frame, and a gap over 150
     * px counts as an open keyboard. For example, a bottom of 2000 and a visible bottom of 1250
     * give 750, so keyboardHeight becomes 750 and true is returned; a gap of 100 sets
     * keyboardHeight to 0 and returns false.
     */
    private boolean isKeyboardVisible(View v) {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        v.getWindowVisibleDisplayFrame(r);

        int heightDiff = v.getBottom() - r.bottom;
        if (heightDiff > 150) {
            keyboardHeight = heightDiff;
        } else {
            keyboardHeight = 0;
        }
        return heightDiff > 150;
    }

    /**
     * Every child's stream goes to the same handleMessage, so the message code alone picks the
     * next screen, whichever child sent it. fragment1, fragment2 and fragment3 expose their
     * streams under their own accessors, and the three regional children through getEventStream.
     */
    private void subscribeFragments() {
        subFragment1Subscription = fragment1.getEvents().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
        subFragment2Subscription = fragment2.getResultSubject().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
        subFragment3Subscription = fragment3.getSubject().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
        subFragmentGhSubscription = fragmentGh.getEventStream().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
        subFragmentUgSubscription = fragmentUg.getEventStream().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
        subFragmentKeSubscription = fragmentKe.getEventStream().subscribe(new Consumer<PaymentMessage>() {
            @Override
            public void accept(PaymentMessage msg) throws Exception {
                handleMessage(fragment1, msg);
            }
        });
    }

    /**
     * With the window's gravity set to bottom, y lifts it from the bottom edge by that many
     * pixels.
     */
    private void setWindowOffset(int offset) {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = offset;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Both values go into the arguments bundle, so they survive recreation and readArguments can
     * read them back.
     */
    public static PaymentDialogFragment newInstance(String token, String amount) {
        Bundle args = new Bundle();
        PaymentDialogFragment fragment = new PaymentDialogFragment();
        args.putString("token", token);
        args.putString(depositAmountKey, amount);
        fragment.setArguments(args);
        return fragment;
    }

    private void removeLayoutListener() {
        if (layoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void showFragment(@NonNull Fragment fragment) {
        try {
            if (fragment != currentFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.show(fragment).hide(currentFragment).commit();
                currentFragment = fragment;
            }
        } catch (Exception exp) {
            CommonUtils.logError(exp, 280);
        }
    }

    /**
     * Outside the "gh" region the amount is cut to a whole number: "150.75" parses to 150.75 and
     * becomes "150". A null or empty amount is left alone, and one that fails to parse keeps its
     * original string after the stack trace is printed.
     */
    public void readArguments() {
        token = getArguments().getString("token");
        depositAmount = getArguments().getString(depositAmountKey);
        if (!PaymentLimits.isRegion("gh")) {
            try {
                if (!CommonUtils.isNullOrEmpty(depositAmount)) {
                    double doubleAmount = Double.parseDouble(depositAmount);
                    depositAmount = Integer.toString((int) doubleAmount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is called from onDestroy, so it fires whenever this fragment is destroyed, not
     * just after a dismiss.
     */
    public void setOnDismissListener(DismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is usable here because DialogFragment creates its dialog before onCreateView
        // runs.
        setupWindow();
        View fragmentView = inflater.inflate(R.layout.fragment_payment_dialog, container, false);

        LinearLayout rootView = fragmentView.findViewById(R.id.payment_root_view);
        messageText = fragmentView.findViewById(R.id.payment_dialog_fragment_message);
        statusIcon = fragmentView.findViewById(R.id.payment_dialog_fragment_status);
        backButton = fragmentView.findViewById(R.id.payment_dialog_fragment_back_button);
        // Returns to fragment1 with the payment title and hides the status icon; does nothing when
        // fragment1 is already shown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != fragment1) {
                    showFragment(fragment1);
                    messageText.setText(R.string.title_payment);
                    statusIcon.setVisibility(View.GONE);
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the views beneath still receive it.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Hide keyboard when touch outside of edittext.
                hideKeyboard();
                return false;
            }
        });

        closeButton = fragmentView.findViewById(R.id.payment_dialog_fragment_close_button);
        addLayoutListener();
        // Finds the dialog by the tag "PaymentDialogFragment" in the parent manager, so nothing
        // happens if it was shown under another tag.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment prev = getFragmentManager().findFragmentByTag("PaymentDialogFragment");
                if (prev != null) {
                    DialogFragment paymentDf = (DialogFragment)prev;
                    paymentDf.dismiss();
                }
            }
        });

        // Runs after messageText and statusIcon are bound, since handleMessage, which the
        // subscriptions made here call, writes to both.
        setupFragments(savedInstanceState);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops child messages from reaching handleMessage once this dialog's views and
        // children are going away.
        if (subFragment1Subscription != null) subFragment1Subscription.dispose();
        if (subFragment2Subscription != null) subFragment2Subscription.dispose();
        if (subFragment3Subscription != null) subFragment3Subscription.dispose();
        if (subFragmentGhSubscription != null) subFragmentGhSubscription.dispose();
        if (subFragmentUgSubscription != null) subFragmentUgSubscription.dispose();
        if (subFragmentKeSubscription != null) subFragmentKeSubscription.dispose();
        removeLayoutListener();

        // The dismiss listener is told only after the subscriptions and the layout listener have
        // been released.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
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
