/*
 * A dialog built from one inflated layout that shows an icon, a title, a message and up to three
 * tappable buttons. The constructor looks up every child view once and stretches the window to the
 * display width on a transparent background. It makes the close view cancel the dialog and sends
 * all three buttons to the single click listener the caller supplies. The setters then fill in
 * text and give each button a tag so that the shared listener can tell the buttons apart.
 * setThirdButton also sets the third button visible.
 */
package com.melnofen.android.widget.dialog.action;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class NoticeDialog extends Dialog {

    private View rootView;
    private Context context;
    private TextView titleView, messageView, firstButtonText, secondButtonText, thirdButtonText;
    private ImageView iconView;
    private LinearLayout firstButton, secondButton, thirdButton;
    private View.OnClickListener clickListener;

    public NoticeDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;

        // With a null parent, the root element's layout_* attributes are not applied, so the
        // window settings below decide the dialog's size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_action_notice, null, false);

        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        firstButtonText = rootView.findViewById(R.id.first_button_text);
        secondButtonText = rootView.findViewById(R.id.second_button_text);
        thirdButtonText = rootView.findViewById(R.id.third_button_text);

        firstButton = rootView.findViewById(R.id.first_button);
        secondButton = rootView.findViewById(R.id.second_button);
        thirdButton = rootView.findViewById(R.id.third_button);

        setContentView(rootView);
        setCancelable(true);

        if (getWindow() != null) {
            // Width is set again just below from the display. Only the wrap-content height from
            // this call survives.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The WindowManager comes from the application instance, not the dialog's context. The
            // width is then copied from the default display into the window attributes, so the
            // dialog spans the whole screen width.
            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            wlp.width = display.getWidth();
            getWindow().setAttributes(wlp);
        }

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        // One listener serves all three buttons. It has to read the clicked view's tag to know
        // which one was pressed, and that tag stays null until the matching setter is called.
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
        thirdButton.setOnClickListener(clickListener);
    }

    /**
     * The tag goes on the button container, because the container is the view the click listener
     * is registered on and receives in onClick. The text goes on its inner label.
     */
    public void setFirstButton(String text, String tag) {
        if (firstButtonText != null) {
            firstButton.setTag(tag);
            firstButtonText.setText(text);
        }
    }

    public void setSecondButton(String text, String tag) {
        if (secondButtonText != null) {
            secondButton.setTag(tag);
            secondButtonText.setText(text);
        }
    }

    public void setThirdButton(String text, String tag) {
        if (thirdButtonText != null) {
            thirdButton.setTag(tag);
            // Of the three buttons, only the third is set visible by a setter, so calling this is
            // what brings it into view.
            thirdButton.setVisibility(View.VISIBLE);
            thirdButtonText.setText(text);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            // The drawable is resolved from application resources. A resId that is not a drawable
            // makes Resources throw NotFoundException.
            iconView.setImageDrawable(MyApp.appInstance.getResources().getDrawable(resId));
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
