/*
 * Feeds strings to a flow layout, inflating a new tag view on each call. One of two background and
 * text-colour styles is applied to every tag, fixed at construction by the highlighted flag.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.melnofen.android.R;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class HighlightTagAdapter extends TagAdapter {
    private Context context;
    private final boolean highlighted;
    private List<String> items = new ArrayList<String>();

    /**
     * The same list goes to the TagAdapter superclass and to items, so both see the same entries.
     */
    public HighlightTagAdapter(Context context, List<String> datas, boolean highlighted) {
        super(datas);
        this.context = context;
        this.items = datas;
        this.highlighted = highlighted;

    }

    /**
     * Takes the text from items by position; the Object argument is not used. No view is recycled.
     */
    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View view = LayoutInflater.from(context).inflate(R.layout.highlight_tag_adapter_layout, null);
        TextView label = view.findViewById(R.id.label_view_2);
        RelativeLayout layout = view.findViewById(R.id.layout_view);
        if (highlighted) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.layout_bg_2));
            label.setTextColor(context.getResources().getColor(R.color.label_color));
        } else {
            layout.setBackground(context.getResources().getDrawable(R.drawable.layout_bg));
            label.setTextColor(context.getResources().getColor(R.color.stake_text_color_3));
        }
        label.setText(items.get(position));

        return view;
    }
}
