/*
 * Turns a list of strings into tag views for a FlowLayout through the flowlayout library's
 * TagAdapter. It inflates a fresh item_search_tag view for each tag and fills it from the same
 * list that was handed to the base class.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnofen.android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagFlowAdapter extends TagAdapter {

    private Context context;

    private List<String> tags = new ArrayList<>();

    public TagFlowAdapter(Context activity, List data) {
        super(data);

        context = activity;
        tags = data;
    }

    @Override
    public View getView(FlowLayout parent, int pos, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_tag, null);

        TextView tv = view.findViewById(R.id.textview);
        // The text is read from tags by position rather than from the data argument.
        tv.setText(tags.get(pos));

        return view;
    }
}
