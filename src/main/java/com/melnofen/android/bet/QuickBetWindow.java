/*
 * Shows a bottom-anchored, non-modal dialog that hosts a QuickBetFragment as a child fragment.
 * onCreateView inflates the layout, wires the close area to dismiss, and adds the child, passing
 * it fragmentType. onStart sizes the window and attaches the dismiss listener. onResume closes the
 * dialog unless the bet slip holds exactly one bet; otherwise it hands the dialog to the child.
 * setActivityAndListener must be called before the dialog starts, because onStart reads activity.
 */
package com.melnofen.android.bet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.ui.fragment.QuickBetFragment;
import com.melnofen.android.uitls.CommonUtils;

public class QuickBetWindow extends DialogFragment
{
    /**
     * Created in onCreateView. dismiss, onResume and onActivityResult dereference it, so they rely
     * on the view having been created.
     */
    private QuickBetFragment quickBetFragment = null;
    private FrameLayout fragmentContainer;
    private RelativeLayout contentLayout;
    private RelativeLayout closeView;
    /**
     * Installed on the Dialog in onStart, so it must be set before then to take effect.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Called with true from every onDismiss while one is set.
     */
    private DismissCallback dismissCallback = null;

    private int fragmentType;

    public View rootView;
    /**
     * Read in onStart for the display width. If it is null, the failure is caught there after the
     * height, flags, listener and animation are applied, and the width and gravity are not set.
     */
    public AppCompatActivity activity;

    public interface DismissCallback
    {
        void onDismissed(boolean dismissed);
    }

    public FrameLayout getFragmentContainer()
    {
        return fragmentContainer;
    }

    public RelativeLayout getContentLayout()
    {
        return contentLayout;
    }


    public void setActivityAndListener(AppCompatActivity activity, DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        this.dismissListener = listener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Adds the dialog only if it is not already added and no fragment holds the tag. Pending
     * transactions run before the add, and commitAllowingStateLoss lets the commit happen after
     * the state is saved. Any exception is logged, not thrown.
     */
    public void showSafely(FragmentManager fragmentManager, String tag) {
        try {
            if (!this.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
                FragmentTransaction ft = fragmentManager.beginTransaction().remove(this);
                fragmentManager.executePendingTransactions();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 223);
        }
    }


    /**
     * Does nothing until the dialog window exists. The width stays MATCH_PARENT.
     */
    public void setWindowHeight(int height) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    /**
     * Removes any fragment registered under the QuickBetFragment class name in the host activity's
     * manager, then dismisses while allowing state loss. Exceptions, including a null
     * quickBetFragment before onCreateView, are logged instead of thrown.
     */
    @Override
    public void dismiss() {
        try {
            FragmentActivity activity = (FragmentActivity) getContext();

            if (activity != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment fr = fm.findFragmentByTag(quickBetFragment.getClass().getName());
                if (fr != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fr);
                    ft.commitAllowingStateLoss();
                }
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            CommonUtils.logError(e, 224);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2: the gift screen's answer.
        if(requestCode == 2)
        {
            quickBetFragment.onGiftScreenResult(resultCode);
        }

        // The superclass still receives every request code, including 2.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.fullscreen_dialog);
        // Not cancelable, so the back key does not close it. It closes only through the close area
        // or a call to dismiss.
        this.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // hide window title bar
        if(getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // main layout
        rootView = inflater.inflate(R.layout.bottom_dialog_quick_bet, null);

        // Init layouts
        closeView = rootView.findViewById(R.id.rlt_close);
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        contentLayout = rootView.findViewById(R.id.content_container_layout);
        fragmentContainer = rootView.findViewById(R.id.fragment_container);

        // Init slip fragment and open it
        quickBetFragment = new QuickBetFragment();
        // The bet type is set before the transaction, so the child already holds it when it is
        // attached.
        quickBetFragment.setBetType(fragmentType);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Tagged with the class name, which is the tag dismiss looks up.
        fragmentTransaction.add(R.id.fragment_container, quickBetFragment, quickBetFragment.getClass().getName()).commitAllowingStateLoss();

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if(dismissCallback != null)
        {
            dismissCallback.onDismissed(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // For example, zero bets after a removal or two after another add both close the dialog on
        // the next resume.
        if(BetSlipManager.size() != 1)
        {
            this.dismiss();
        }
        else {
            // Passed again on every resume, so the child always holds this dialog.
            quickBetFragment.setWindow(this);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        try{
            if(getDialog() != null && getDialog().getWindow() != null)
            {
                // A fixed 157 dp height converted to pixels.
                int dialogHeight = CommonUtils.dpToPx(MyApp.appInstance, 157.0F);
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);

                Window window = getDialog().getWindow();
                // NOT_TOUCH_MODAL lets touches outside the window reach the activity behind.
                // WATCH_OUTSIDE_TOUCH still reports them to this window as outside events.
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                getDialog().setOnDismissListener(dismissListener);

                window.setWindowAnimations(R.style.DialogThemeQuickBet);

                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = display.getWidth();
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        }
        catch (Exception e){
            CommonUtils.logError(e, 222);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
