/*
 * A dialog pinned near the top of the screen that compares two values as weighted columns, with
 * two selectable icons and two short-lived animated status labels. The constructor inflates the
 * layout and sets the window to full display width, placed 78dp below the top edge. It makes the
 * close icon cancel the dialog and sends taps on both panels to the caller's listener.
 * setFirstValue and setSecondValue set each column's layout weight from its value and show the
 * value as formatted text. setFirstStatus and setSecondStatus pop a label through
 * showAnimatedText, and that label hides itself again shortly afterwards.
 */
package com.melnofen.android.widget.dialog.animated;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class AnimatedStatDialog extends Dialog {

    private View rootView;
    private Context context;
    private final TextView titleText, subtitleText, firstValue, secondValue, label, firstStatus, secondStatus;
    private final RelativeLayout firstPanel, secondPanel;
    private final ImageView firstIcon, secondIcon, closeButton;
    private final LinearLayout firstColumn, secondColumn;

    public AnimatedStatDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_action_animated_stat, null, false);

        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle);
        firstPanel = rootView.findViewById(R.id.first_panel);
        secondPanel = rootView.findViewById(R.id.second_panel);
        firstIcon = rootView.findViewById(R.id.first_icon);
        secondIcon = rootView.findViewById(R.id.second_icon);
        firstColumn = rootView.findViewById(R.id.first_column);
        secondColumn = rootView.findViewById(R.id.second_column);
        firstValue = rootView.findViewById(R.id.first_value);
        secondValue = rootView.findViewById(R.id.second_value);
        label = rootView.findViewById(R.id.date_format);
        closeButton = rootView.findViewById(R.id.close);
        firstStatus = rootView.findViewById(R.id.first_status);
        secondStatus = rootView.findViewById(R.id.second_status);

        setContentView(rootView);
        setCancelable(true);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            wlp.width = display.getWidth();
            // Because gravity is TOP, y counts from the top edge of the screen, so the dialog sits
            // 78dp down instead of centred.
            wlp.y = CommonUtils.dp2px(MyApp.appInstance, 78);
            wlp.gravity = Gravity.TOP;

            getWindow().setAttributes(wlp);

        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        firstPanel.setOnClickListener(clickListener);
        secondPanel.setOnClickListener(clickListener);
    }

    /**
     * true shows the match_first string and false shows match_third. Every call restarts the pop
     * animation, even when the text is unchanged.
     */
    public void setFirstStatus(boolean status) {
        if (status) {
            showAnimatedText(firstStatus, R.string.match_first);
        } else {
            showAnimatedText(firstStatus, R.string.match_third);
        }
    }

    public void setSecondStatus(boolean status) {
        if (status) {
            showAnimatedText(secondStatus, R.string.match_first);
        } else {
            showAnimatedText(secondStatus, R.string.match_third);
        }
    }

    // Pops the text in with a scale animation and hides it again shortly after
    private void showAnimatedText(final TextView textView, int text) {
        textView.setText(MyApp.appInstance.getResources().getString(text));
        // Each call gets a fresh token, compared later by identity. For example, call A at 0 ms
        // ends its animation at 600 ms and posts a hide for 1100 ms. If call B starts at 800 ms,
        // the tag holds B's token by 1100 ms, so A's hide is skipped and B's own hide runs at 1900
        // ms.
        final Object token = new Object();
        textView.setTag(token);

        // Each axis goes from half size up to 1.5x, then settles back at normal size. The three
        // values are spread evenly over the animation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 0.5f, 1.5f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 0.5f, 1.5f, 1);
        AnimatorSet scaleDown = new AnimatorSet();
        // after(0) only adds a zero-length delay, so both axes start together straight away.
        scaleDown.play(scaleX).with(scaleY).after(0);
        // A duration set on the AnimatorSet applies to each child, so each axis runs for 600 ms.
        scaleDown.setDuration(600);
        scaleDown.start();
        // Only scaleX gets the listener. Both axes share the same start and duration, so its
        // events stand for the whole pop.
        scaleX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The label stays visible 500ms after the animation ends, about 1.1s in total. A
                // hide posted by an earlier call is skipped once a newer call has started.
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A different token means a later call has taken over the label, so this
                        // older hide must not cut that call's display short.
                        if (textView != null && textView.getTag() == token)
                            textView.setVisibility(View.GONE);
                    }
                }, 500);
            }

            // Animator calls onAnimationEnd after onAnimationCancel, so a cancelled pop still
            // posts its hide.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubtitle(String title) {
        subtitleText.setText(title);
    }

    /**
     * Only the selected state changes. Any visual change comes from state-dependent drawables in
     * the layout.
     */
    public void setFirstIconSelected(boolean selected) {
        firstIcon.setSelected(selected);
    }

    public void setSecondIconSelected(boolean selected) {
        secondIcon.setSelected(selected);
    }

    /**
     * Width 0 with a weight makes the column's width a share of its row's free space in proportion
     * to its weight. When max is false the weight is the value itself, so a value of 0 collapses
     * the column. When max is true the weight is 1, while the text still shows the real value. New
     * LayoutParams replace the inflated ones, so any margins from the layout are lost.
     */
    public void setFirstValue(int value, boolean max) {
        if (!max) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, value);
            firstColumn.setLayoutParams(param);
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            firstColumn.setLayoutParams(param);
        }
        firstValue.setText(CommonUtils.formatNumber(value, "#,##0"));
    }

    /**
     * Works the same way as setFirstValue, but sizes the second column and fills the second value
     * label.
     */
    public void setSecondValue(int value, boolean max) {
        if (!max) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, value);
            secondColumn.setLayoutParams(param);
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            secondColumn.setLayoutParams(param);
        }
        secondValue.setText(CommonUtils.formatNumber(value, "#,##0"));
    }
}
