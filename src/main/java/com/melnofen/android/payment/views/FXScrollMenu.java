/*
 * A menu view that shows one list of MenuItem2 entries either as a horizontal row in a
 * RecyclerView or as a wrapping grid, with an optional button that swaps between the two. Both
 * adapters get the same list. Selection lives in the items' m_isSelected flags plus selectedIndex,
 * so a change made in one view shows in the other after both adapters are notified. setData must
 * run before any click, selection change or grid measurement, since it stores the list, creates
 * the adapters and computes the column count. onMeasure then sizes the view from item dimensions
 * and item count, replacing the size RelativeLayout worked out.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;

public class FXScrollMenu extends RelativeLayout {

    /**
     * One menu entry; m_isSelected is the flag both adapters read, and setData and the selection
     * methods change it in place.
     */
    public static class MenuItem2 implements Serializable {
        public Drawable m_menuIconImage;
        public String m_menuText;
        public String m_strType;

        public Boolean m_isSelected = false;
        public Boolean m_isShowHotIcon =  false;

    }

    /**
     * source is 0 for a tap in the row and 1 for a tap in the grid; index is the position the
     * adapter's click listener passed on.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int source, int index, MenuItem2 item);
    }

    private RecyclerView recyclerView;
    private MyGridView gridView;
    private ImageView toggleButton;

    private RcvFxMenuAdapter menuAdapter;
    private FxMenuAdapter gridAdapter;

    /**
     * Item size and style values come from XML attributes, with dimension resources as defaults,
     * and are handed to both adapters.
     */
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int padding;
    private int margin;
    private int textColor;
    /**
     * Number of grid columns; setData recomputes it from screen width, and onMeasure uses it to
     * count grid rows.
     */
    private int columnCount = 1;

    private boolean toggleEnabled;
    ArrayList<MenuItem2> menuItems;
    /**
     * The size onMeasure reports; setData derives it from the item count, and EXACTLY measure
     * specs override it.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * Position of the selected item; if it lies past the list end, the range checks skip clearing
     * its flag.
     */
    private int selectedIndex = 0;
    private OnItemSelectListener selectionListener;

    public FXScrollMenu(Context context) {
        this(context, null);
    }

    public FXScrollMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXScrollMenu(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each attribute is read at its own index within R.styleable.FXScrollMenu.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FXScrollMenu);
        toggleEnabled = typedArray.getBoolean(R.styleable.FXScrollMenu_fxMenu6ToggleEnabled, false);
        itemWidth = typedArray.getDimensionPixelSize(R.styleable.FXScrollMenu_fxMenu5ItemWidth, getResources().getDimensionPixelSize(R.dimen.item_width_size));
        itemHeight = typedArray.getDimensionPixelSize(R.styleable.FXScrollMenu_fxMenu1ItemHeight, getResources().getDimensionPixelSize(R.dimen.item_height_size));
        spacing = typedArray.getDimensionPixelSize(R.styleable.FXScrollMenu_fxMenu0Spacing, getResources().getDimensionPixelSize(R.dimen.spacing_size));
        padding = typedArray.getDimensionPixelSize(R.styleable.FXScrollMenu_fxMenu2Padding, getResources().getDimensionPixelSize(R.dimen.padding_size));
        margin = typedArray.getDimensionPixelSize(R.styleable.FXScrollMenu_fxMenu4Margin, getResources().getDimensionPixelSize(R.dimen.margin_size));
        textColor = typedArray.getColor(R.styleable.FXScrollMenu_fxMenu3TextColor, Color.BLACK);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fx_scroll_menu_layout, this);

        this.recyclerView = this.findViewById(R.id.rv_tw);
        this.gridView = this.findViewById(R.id.gv_tw);
        this.toggleButton = this.findViewById(R.id.iv_toggle);

        // Without the toggle attribute the button stays hidden and setupToggle attaches no click
        // handler.
        if (toggleEnabled) {
            toggleButton.setVisibility(View.VISIBLE);
        } else {
            toggleButton.setVisibility(View.GONE);
        }

        // Released once every attribute has been read; the array must not be used after this.
        typedArray.recycle();
    }

    private void scrollToSelected() {
        // Only the row view scrolls; the grid is sized in onMeasure to fit all its rows.
        recyclerView.scrollToPosition(selectedIndex);
    }

    /**
     * Row taps report source 0.
     */
    private RcvFxMenuAdapter.OnFxMenuItemClickListener menuAdapterListener = new RcvFxMenuAdapter.OnFxMenuItemClickListener() {
        @Override
        public void onItemClick(int position, MenuItem2 item) {
            onItemSelected(0, position, item);
        }
    };

    /**
     * Grid taps report source 1.
     */
    private FxMenuAdapter.OnMenuItemClickListener gridAdapterListener = new FxMenuAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(int position, MenuItem2 item) {
            onItemSelected(1, position, item);
        }
    };

    private void onItemSelected(int source, int index, MenuItem2 item) {
        // Tapping the item that is already selected, or an index beyond the list, leaves the flags
        // unchanged, but the listener below is still called.
        if (index != selectedIndex && index < menuItems.size()) {
            if (selectedIndex < menuItems.size()) {
                menuItems.get(selectedIndex).m_isSelected = false;
            }
            menuItems.get(index).m_isSelected = true;
            selectedIndex = index;
            // Both adapters are refreshed because they show the same items and only one of the two
            // views is visible at a time.
            menuAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }

        if (selectionListener != null) {
            selectionListener.onItemSelected(source, index, item);
        }
    }

    private void setupAdapters(ArrayList<MenuItem2> data) {
        // RecyclerView initialization
        if (this.menuAdapter == null) {
            // Adapters are created once and reused on later setData calls; only their items are
            // replaced.
            this.menuAdapter = new RcvFxMenuAdapter(getContext(), menuAdapterListener);
            this.menuAdapter.setItemStyle(itemWidth, itemHeight, spacing, padding, margin, textColor);
        }

        this.recyclerView.setAdapter(this.menuAdapter);
        this.menuAdapter.setItems(data);
        this.menuAdapter.notifyDataSetChanged();

        // Gridview adapter initialization
        if (this.gridAdapter == null) {
            this.gridAdapter = new FxMenuAdapter(getContext(), gridAdapterListener);
            // Column count and spacing are set only when the grid adapter is first created, using
            // the columnCount that setData computed just before.
            this.gridView.setNumColumns(columnCount);
            this.gridView.setHorizontalSpacing(spacing);
            this.gridView.setVerticalSpacing(spacing);
            this.gridAdapter.setItemStyle(itemWidth, itemHeight, spacing, padding, margin, textColor);
        }

        this.gridView.setAdapter(this.gridAdapter);
        this.gridAdapter.setItems(data);
        this.gridAdapter.notifyDataSetChanged();
    }

    private void setupToggle() {
        if (toggleEnabled) {
            // setOnClickListener replaces any earlier listener, so calling setData again does not
            // stack handlers.
            this.toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible row switches to the grid and the reverse; the icon follows the
                    // current mode.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        toggleButton.setImageResource(R.drawable.toggle_button_bg_2);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        toggleButton.setImageResource(R.drawable.toggle_button_bg);
                        // Returning to the row brings the item chosen in the grid into view.
                        scrollToSelected();
                    }
                }
            });
        }
    }

    /**
     * The list is kept by reference: items are flagged in place and the same list backs both
     * adapters.
     */
    public void setData(ArrayList<MenuItem2> data, int selectedIndex, OnItemSelectListener listener) {
        this.menuItems = data;
        this.selectedIndex = selectedIndex;
        this.selectionListener = listener;

        int count = data.size();

        // Only the chosen item is flagged; flags already set on other items stay as they are.
        if (selectedIndex < count) {
            data.get(selectedIndex).m_isSelected = true;
        }

        // Row width example: 4 items 200 px wide with 16 px spacing gives 4*200 + 3*16 = 848. An
        // empty list keeps the previous size.
        if (count > 0) {
            this.measuredWidth = count * this.itemWidth;
            if (count > 1) {
                this.measuredWidth += (count - 1) * this.spacing;
            }

            this.measuredHeight = this.itemHeight;
        }

        // Screen width in pixels divided by one item plus its gap, remainder dropped: 1080 / (200
        // + 16) = 5 columns.
        columnCount = MyApp.appInstance.getResources().getDisplayMetrics().widthPixels/(itemWidth+spacing);
        setupToggle();
        setupAdapters(data);

        // Asks for a new measure pass so onMeasure picks up the new size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so the children get measured; setMeasuredDimension at the
        // end replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // An exact width from the parent wins; in any other mode the width computed in setData is
        // kept.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.measuredWidth = width;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            this.measuredHeight = height;
        } else {
            // Row mode is one item tall.
            if (recyclerView.getVisibility() == View.VISIBLE) { // RecyclerView
                this.measuredHeight = this.itemHeight;
            } else {  // GridView
                // Rows round up: 7 items in 3 columns gives 2 full rows plus 1, so 3 rows and a
                // height of 3 item heights plus 2 spacings.
                int rem = menuItems.size() % columnCount;
                int rowCount = menuItems.size() / columnCount + ((rem > 0) ? 1 : 0);

                this.measuredHeight = rowCount * this.itemHeight + Math.max(rowCount - 1, 0) * this.spacing;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setCurrentSelectedIndex(int index) {
        // Does nothing until setData has created both adapters, or when index is out of range.
        if (this.menuAdapter != null && this.gridAdapter != null && index < menuItems.size()) {
            MenuItem2 selected = menuItems.get(index);

            if (selectedIndex < menuItems.size()) {
                menuItems.get(selectedIndex).m_isSelected = false;
            }
            selected.m_isSelected = true;
            menuAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();

            selectedIndex = index;

            // Unlike a tap, this path calls no listener, runs even when index is already selected,
            // and always scrolls the row.
            scrollToSelected();
        }
    }
}
