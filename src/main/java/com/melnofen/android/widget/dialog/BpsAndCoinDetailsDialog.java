/*
 * Shows a dialog whose message is a string resource formatted with a detail string, plus a close
 * button. The window is sized to the screen width and a little more than the screen height.
 */
package com.melnofen.android.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class BpsAndCoinDetailsDialog extends DialogFragment {
    private String detail;
    private Context context;

    private AlphaTextView closeButton;
    private TextView messageText;

    private View rootView;

    /** The system re-creates a shown dialog with this after a rotation or process death. */
    public BpsAndCoinDetailsDialog() {
    }

    /**
     * The detail goes into the arguments, so an instance re-created through the empty constructor
     * can still read it in onCreateView.
     */
    public BpsAndCoinDetailsDialog(Context context, String detail) {
        this.context = context;
        Bundle arguments = new Bundle();
        arguments.putString("detail", detail);
        setArguments(arguments);
    }

    @SuppressLint("StringFormatInvalid")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touching outside does not close it. Only the close button or back does.
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.view_bps_coins_prompt_layout, null);
        closeButton = rootView.findViewById(R.id.details_close_button);

        messageText = rootView.findViewById(R.id.description_text);

        // Requires arguments, so an instance made with the empty constructor and never given any
        // would fail here.
        detail = getArguments().getString("detail");
        messageText.setText(String.format(getResources().getString(R.string.pools_event_tips), detail));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return rootView;
    }

    /**
     * 在onStart()方法中去设置dialog的宽度
     */
    @Override
    public void onStart() {
        super.onStart();
        int width = DeviceUtils.getScreenWidth();

        // The height is the screen height plus 60 dp converted by CommonUtils.dpToPx, so the
        // window is taller than the screen.
        int height = DeviceUtils.getScreenHeight() + CommonUtils.dpToPx(MyApp.appInstance, 60);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
            // The transparent background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
