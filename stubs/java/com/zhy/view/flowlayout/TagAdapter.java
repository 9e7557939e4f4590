// Stand-in for FlowLayout (com.zhy.view.flowlayout.TagAdapter): the data and the view of each tag in a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter from the current data. */
    public void notifyDataChanged() {
        if (attachedLayout != null) {
            attachedLayout.onDataChanged(this);
        }
    }

    void attach(TagFlowLayout layout) {
        attachedLayout = layout;
    }
}
