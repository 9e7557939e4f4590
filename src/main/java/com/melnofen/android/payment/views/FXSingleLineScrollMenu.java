/*
 * The same two-mode menu as the scroll menu, but its row is drawn by RcvFxSingleLineMenuAdapter
 * while the grid still uses FxMenuAdapter. It reuses FXScrollMenu.MenuItem2 and reads the
 * FXScrollMenu styleable attributes, so both views take the same XML settings. setData stores the
 * list, flags the chosen item, computes the size and column count, and creates both adapters over
 * that one list. Taps in either view go through onItemSelected, which moves the m_isSelected flag
 * and refreshes both adapters so the views stay in step. The toggle button, when enabled, swaps
 * which view is visible.
 */
package com.melnofen.android.payment.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import java.util.ArrayList;

public class FXSingleLineScrollMenu extends RelativeLayout {

    /**
     * source is 0 for the row and 1 for the grid; index is the position the adapter's click
     * listener passed on.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int source, int index, FXScrollMenu.MenuItem2 item);
    }

    private RecyclerView recyclerView;
    private MyGridView gridView;
    private ImageView toggleButton;

    private RcvFxSingleLineMenuAdapter adapter;
    private FxMenuAdapter gridAdapter;

    /**
     * Style values from the FXScrollMenu attributes, with dimension resources as defaults; both
     * adapters get the same values.
     */
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int padding;
    private int margin;
    private int textColor;
    /**
     * Grid columns; setData recomputes it from screen width, and the grid branch of onMeasure
     * divides by it.
     */
    private int columnCount = 1;

    private boolean toggleEnabled;
    ArrayList<FXScrollMenu.MenuItem2> menuItems;
    /**
     * The size onMeasure reports; setData derives it, and EXACTLY measure specs override it.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * Selected position; when it lies past the list end, the range checks skip clearing its flag.
     */
    private int selectedIndex = 0;
    private OnItemSelectListener selectionListener;

    public FXSingleLineScrollMenu(Context context) {
        this(context, null);
    }

    public FXSingleLineScrollMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXSingleLineScrollMenu(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The FXScrollMenu styleable is reused, so this view accepts the same attribute names in
        // XML.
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

        // With the toggle attribute unset the button is hidden and setupToggle attaches no click
        // handler.
        if (toggleEnabled) {
            toggleButton.setVisibility(View.VISIBLE);
        } else {
            toggleButton.setVisibility(View.GONE);
        }

        // Released after all values are read; the array must not be used after this.
        typedArray.recycle();
    }

    private void scrollToSelected() {
        // Only the row scrolls; the grid is sized to show all rows.
        recyclerView.scrollToPosition(selectedIndex);
    }

    /**
     * The row adapter takes the RcvFxMenuAdapter click interface; row taps report source 0.
     */
    private RcvFxMenuAdapter.OnFxMenuItemClickListener adapterListener = new RcvFxMenuAdapter.OnFxMenuItemClickListener() {
        @Override
        public void onItemClick(int position, FXScrollMenu.MenuItem2 item) {
            onItemSelected(0, position, item);
        }
    };

    /**
     * Grid taps report source 1.
     */
    private FxMenuAdapter.OnMenuItemClickListener gridAdapterListener = new FxMenuAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(int position, FXScrollMenu.MenuItem2 item) {
            onItemSelected(1, position, item);
        }
    };

    private void onItemSelected(int source, int index, FXScrollMenu.MenuItem2 item) {
        // An index equal to the current one or past the list changes no flags, but the listener is
        // still told about the tap.
        if (index != selectedIndex && index < menuItems.size()) {
            if (selectedIndex < menuItems.size()) {
                menuItems.get(selectedIndex).m_isSelected = false;
            }
            menuItems.get(index).m_isSelected = true;
            selectedIndex = index;
            // Both adapters share the same items, so both are refreshed to keep the hidden view's
            // selection current.
            adapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }

        if (selectionListener != null) {
            selectionListener.onItemSelected(source, index, item);
        }
    }

    private void setupAdapters(ArrayList<FXScrollMenu.MenuItem2> data) {
        // RecyclerView initialization
        if (this.adapter == null) {
            // Built once and reused on later setData calls; only the items are swapped.
            this.adapter = new RcvFxSingleLineMenuAdapter(getContext(), adapterListener);
            this.adapter.setItemStyle(itemWidth, itemHeight, spacing, padding, margin, textColor);
        }

        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItems(data);
        this.adapter.notifyDataSetChanged();

        // Gridview adapter initialization
        if (this.gridAdapter == null) {
            this.gridAdapter = new FxMenuAdapter(getContext(), gridAdapterListener);
            // Column count and spacing are applied only when the grid adapter is first created,
            // from the columnCount set in setData just before.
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
            // setOnClickListener replaces any earlier handler, so repeated setData calls do not
            // stack them.
            this.toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click shows the hidden view, hides the other and swaps the icon.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        toggleButton.setImageResource(R.drawable.toggle_button_bg_2);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        toggleButton.setImageResource(R.drawable.toggle_button_bg);
                        // Back in row mode, the item selected in the grid is scrolled into view.
                        scrollToSelected();
                    }
                }
            });
        }
    }

    /**
     * data is kept by reference; its items' flags are changed in place and it backs both adapters.
     */
    public void setData(ArrayList<FXScrollMenu.MenuItem2> data, int selectedIndex, OnItemSelectListener listener) {
        this.menuItems = data;
        this.selectedIndex = selectedIndex;
        this.selectionListener = listener;

        int count = data.size();

        // Only this item gets flagged; other items keep whatever flags they already had.
        if (selectedIndex < count) {
            data.get(selectedIndex).m_isSelected = true;
        }

        // Row width example: 3 items 180 px wide with 10 px spacing gives 3*180 + 2*10 = 560. An
        // empty list leaves the previous size.
        if (count > 0) {
            this.measuredWidth = count * this.itemWidth;
            if (count > 1) {
                this.measuredWidth += (count - 1) * this.spacing;
            }

            this.measuredHeight = this.itemHeight;
        }

        // Screen width divided by item width plus spacing, truncated: 720 / (180 + 10) = 3
        // columns.
        columnCount = MyApp.appInstance.getResources().getDisplayMetrics().widthPixels/(itemWidth+spacing);
        setupToggle();
        setupAdapters(data);

        // Triggers a new measure pass so the new size takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by the parent first; setMeasuredDimension below then replaces the
        // size it set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // An exact width from the parent wins; otherwise the width from setData stays.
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
                // Rows round up: 10 items in 4 columns gives 2 full rows plus 1, so 3 rows and a
                // height of 3 item heights plus 2 spacings.
                int rem = menuItems.size() % columnCount;
                int rowCount = menuItems.size() / columnCount + ((rem > 0) ? 1 : 0);

                this.measuredHeight = rowCount * this.itemHeight + Math.max(rowCount - 1, 0) * this.spacing;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setCurrentSelectedIndex(int index) {
        // Ignored until setData has built both adapters, or when index is past the list end.
        if (this.adapter != null && this.gridAdapter != null && index < menuItems.size()) {
            FXScrollMenu.MenuItem2 selected = menuItems.get(index);

            if (selectedIndex < menuItems.size()) {
                menuItems.get(selectedIndex).m_isSelected = false;
            }
            selected.m_isSelected = true;
            adapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();

            selectedIndex = index;

            // This path calls no listener, updates even when index is already selected, and
            // scrolls the row to it.
            scrollToSelected();
        }
    }
}
