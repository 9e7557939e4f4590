/*
 * Shows a list of AvatarItem entries in a RecyclerView inflated from its own layout, through a
 * PD_AvatarListAdapter that is created on first use and then reused. setAvatars stores the list
 * and rebinds it. The click listener reaches the adapter only when the adapter is first created.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.AvatarItem;
import com.melnofen.android.prediction.adapter.PD_AvatarListAdapter;

import java.util.ArrayList;

public class PDAvatarListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private ArrayList<AvatarItem> avatars;
    private PD_AvatarListAdapter adapter = null;
    private Context context = null;

    public PDAvatarListView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the RecyclerView.
     */
    public PDAvatarListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.pd_avatar_listview, this);

        recyclerView = findViewById(R.id.recycler_view_2);
    }

    public PDAvatarListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Later calls keep the existing adapter and its first listener; the adapter is attached again,
     * given the current list and told to redraw every row.
     */
    private void bindAvatars(PDAvatarClickListener clickListener){

        if (adapter == null) {
            adapter = new PD_AvatarListAdapter(getContext(), clickListener);
        }

        recyclerView.setAdapter(adapter);
        adapter.setItems(this.avatars);
        adapter.notifyDataSetChanged();
    }

    public void setAvatars(ArrayList<AvatarItem> avatars, PDAvatarClickListener clickListener){
        this.avatars = avatars;
        bindAvatars(clickListener);
    }

    public interface PDAvatarClickListener {
        void onAvatarClick(int nIndex);
    }
}
