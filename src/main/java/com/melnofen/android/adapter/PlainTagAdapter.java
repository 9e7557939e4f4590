/*
 * Shows each string from the list as a freshly inflated, unstyled tag in a flow layout.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.melnofen.android.R;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlainTagAdapter extends TagAdapter {
    private List<String> items = new ArrayList<String>();
    private Context context;

    public PlainTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
        this.items = datas;
    }

    /**
     * Builds a new view on each call; the Object argument is not used.
     */
    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View view = LayoutInflater.from(context).inflate(R.layout.plain_tag_adapter_layout, null);

        TextView label = view.findViewById(R.id.label_view);

        label.setText(items.get(position));

        return view;
    }
}
