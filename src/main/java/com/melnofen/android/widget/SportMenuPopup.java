/*
 * Shows a full-screen, focusable menu that lays sport entries out in a five-column vertical grid.
 * The caller's single click listener serves the close icon, the outside area and, through
 * SportMenuAdapter, the grid items, so the caller has to tell them apart by the clicked view.
 * showAt sizes the popup and places it below an anchor, while highlightSport and refresh push
 * later changes to the adapter.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.SportMenuAdapter;
import com.melnofen.android.model.AppConfig2;

import java.util.ArrayList;

public class SportMenuPopup extends PopupWindow {

    private RecyclerView sportRecycler;
    private ImageView closeIcon;
    private SportMenuAdapter sportMenuAdapter;

    public SportMenuPopup(Activity activity, ArrayList<AppConfig2.MenuItem2> sportMenuData,
                          View.OnClickListener onClick) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes focus from the activity while it is open.
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.popup_sportmenu, null);

        sportRecycler = popupView.findViewById(R.id.sport_recycler);
        closeIcon = popupView.findViewById(R.id.sportmenu_backIV);
        closeIcon.setOnClickListener(onClick);
        // Dismissal is left to the caller's listener; neither the icon nor the outside area closes
        // the popup by itself here.
        popupView.findViewById(R.id.view_outside).setOnClickListener(onClick);

        sportMenuAdapter = new SportMenuAdapter(activity, sportMenuData, onClick, true);
        // Five columns, scrolling vertically and not reversed.
        sportRecycler.setLayoutManager(new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false));
        sportRecycler.setAdapter(sportMenuAdapter);

        setAnimationStyle(R.style.PopupAnimDown);
        setContentView(popupView);
        setOutsideTouchable(true);
    }

    /**
     * Only passes sportId to the adapter's setChanceText. sportMenuAdapter is always set in the
     * constructor, so the null check never skips the call.
     */
    public void highlightSport(String sportId) {
        if (sportMenuAdapter != null) {
            sportMenuAdapter.setChanceText(sportId);
        }
    }

    public void showAt(Activity activity, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The height is the screen height minus the anchor's top on screen; for example, a 1920 px
        // display with the anchor at y = 300 gives 1620 px.
        int maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - location[1];
        this.setHeight(maxHeight);
        showAsDropDown(anchorView);
    }

    public void refresh() {
        sportMenuAdapter.notifyDataSetChanged();
    }
}
