package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag adapter whose look is fixed per instance: every tag gets either the highlighted or the plain
 * background and text colour.
 */
public class HighlightTagAdapter extends TagAdapter {
    private Context context;
    private final boolean highlighted;
    private List<String> items = new ArrayList<String>();

    public HighlightTagAdapter(Context context, List<String> datas, boolean highlighted) {
        super(datas);
        this.context = context;
        this.items = datas;
        this.highlighted = highlighted;

    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // A new view is inflated for every tag; nothing is recycled.
        View view = LayoutInflater.from(context).inflate(2131493482, null);
        TextView label = (TextView) view.findViewById(2131299455);
        RelativeLayout layout = (RelativeLayout) view.findViewById(2131299456);
        if (highlighted) {
            layout.setBackground(context.getResources().getDrawable(2131231031));
            label.setTextColor(context.getResources().getColor(2131099738));
        } else {
            layout.setBackground(context.getResources().getDrawable(2131231030));
            label.setTextColor(context.getResources().getColor(2131099953));
        }
        label.setText(items.get(position));

        return view;
    }
}
