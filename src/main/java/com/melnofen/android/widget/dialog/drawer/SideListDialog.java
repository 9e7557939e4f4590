/*
 * A dialog that shows the market groups of one match in a list anchored to the right edge of the
 * screen. The constructor inflates the layout and sets the window to display width, 48dp taller
 * than the display height, with gravity RIGHT and a custom window animation style. It makes the
 * header area, the close icon and the footer area each cancel the dialog. It then hands the match
 * and its market groups to a SidebarAdapter that fills the LoadListView.
 */
package com.melnofen.android.widget.dialog.drawer;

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

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.SidebarAdapter;
import com.melnofen.android.model.MarketGroup;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadListView;

import java.util.ArrayList;

public class SideListDialog extends Dialog {

    private View rootView;
    private Context context;
    private final MatchEvent model;
    private final LoadListView listView;
    private final LinearLayout headerLayout;
    private final RelativeLayout footerLayout;
    private final ImageView closeButton;

    public SideListDialog(@NonNull Context context, View.OnClickListener clickListener, MatchEvent model, ArrayList<MarketGroup> markets) {
        super(context);
        this.context = context;
        this.model = model;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_action_side_lists, null, false);

        listView = rootView.findViewById(R.id.list_view);
        headerLayout = rootView.findViewById(R.id.header_layout);
        footerLayout = rootView.findViewById(R.id.footer_layout);
        closeButton = rootView.findViewById(R.id.close);

        setContentView(rootView);
        setCancelable(true);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            wlp.width = display.getWidth();
            // The height is the display height reported by getHeight plus 48dp converted to
            // pixels, so the window is made taller than that reported height.
            wlp.height = display.getHeight() + CommonUtils.dp2px(MyApp.appInstance, 48);
            wlp.gravity = Gravity.RIGHT;

            getWindow().setAttributes(wlp);
            // The style resource decides the window's enter and exit animations, and it is applied
            // along with the other window attributes.
            getWindow().setWindowAnimations(R.style.who_dail_animation);
        }


        // Taps on the header area, the close icon and the footer area all call cancel(). cancel()
        // runs any cancel listener and then dismisses the dialog.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The adapter is attached last, once the window is configured. It receives the dialog's
        // context, the match and the caller's market list, so the rows come entirely from that
        // adapter.
        listView.setAdapter(new SidebarAdapter(context, model, markets));
    }
}
