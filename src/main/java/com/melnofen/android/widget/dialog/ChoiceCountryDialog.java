/*
 * Shows a country list in a cancelable dialog pinned to the top-left or top-right of the screen,
 * depending on rightAligned, which is also passed on to the adapter. The caller's list and item
 * listener go into a ChoiceCuntryAdapter that updateAdapter builds. setWindowOffset can then move
 * the window down from the top edge.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.ChoiceCuntryAdapter;
import com.melnofen.android.model.AppConfig2;

import java.util.ArrayList;

public class ChoiceCountryDialog extends Dialog {

    RecyclerView recyclerView;
    ChoiceCuntryAdapter adapter;
    View.OnClickListener itemListener;
    private ArrayList<AppConfig2.CountryConfig> countries;
    private View contentView;
    private Context context;
    private final boolean rightAligned;


    public ChoiceCountryDialog(@NonNull Context context, ArrayList<AppConfig2.CountryConfig> countries, View.OnClickListener itemListener, boolean rightAligned) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.countries = countries;
        this.rightAligned = rightAligned;
        this.itemListener = itemListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choice_country, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        setContentView(contentView);
        setCancelable(true);

        // Top gravity makes params.y in setWindowOffset count downward from the top edge of the
        // screen.
        if (rightAligned)
            getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        else
            getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

        updateAdapter();
    }

    /**
     * Only the constructor calls this private method, so it takes the creation branch; the refresh
     * branch would redraw the same list reference if it were called again.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ChoiceCuntryAdapter(context, countries, itemListener, rightAligned);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The offset is in pixels, so 200 places the window 200px below the top edge because gravity
     * is TOP.
     */
    public void setWindowOffset(int offset) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = offset;
        getWindow().setAttributes(params);
    }
}
