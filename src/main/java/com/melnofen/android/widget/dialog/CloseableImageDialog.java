/*
 * Floating dialog showing a fixed layout at 96% of display width and 60% of its height, over a
 * transparent window background. It does not close itself: the close button and touches outside
 * the window post an event-bus Message with what 70, and the receiver is left to dismiss it.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;

public class CloseableImageDialog extends Dialog {
    private final View rootView;

    private ImageView closeButton;

    public CloseableImageDialog(@NonNull Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_info_v2, null, false);

        closeButton = rootView.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });

        setContentView(rootView);
        // Back press cancels the dialog directly, without posting the close event.
        setCancelable(true);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // A 1080 x 2400 display gives 1036 x 1440 pixels, the casts truncating.
        getWindow().setLayout((int) (display.getWidth() * 0.96), (int) (display.getHeight() * 0.6));
    }

    private void notifyClose() {
        Message message = new Message();
        message.what = 70;
        EventBusHelper.sendEvent(message);
    }

    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are relative to the window, so a point beyond any edge by more than
        // the system's window touch slop counts as outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public static CloseableImageDialog create(Context context) {
        return new CloseableImageDialog(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(getContext(), event)) {
            notifyClose();
        }
        // The event still goes through Dialog's default handling after the notification.
        return super.onTouchEvent(event);
    }
}
