/*
 * Shows UserProfile2 entries in a RecyclerView inflated from a layout and reports taps on a user
 * or a follow control through UserClickListener. The first setUsers or setUsersWithTag call
 * creates and attaches the adapter and passes it the list and keyword; updateUsers later swaps
 * only the data.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.prediction.adapter.PD_PopularUserListAdapter;

import java.util.ArrayList;

public class PDPopularUserListView extends RelativeLayout {

    private ArrayList<UserProfile2> users;
    private RecyclerView recyclerView;
    private PD_PopularUserListAdapter adapter = null;

    private Context context;

    private String tag;

    public interface UserClickListener {
        void onUserClick(int position);

        void onFollowClick(int position);
    }

    public PDPopularUserListView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the RecyclerView.
     */
    public PDPopularUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.pd_popular_user_list_view, this);

        recyclerView = findViewById(R.id.pDE_RecycleViewPopularUser);
    }

    public PDPopularUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter and its listener are fixed on the first call; later calls only pass new users
     * and a new keyword, then redraw.
     */
    private void setupAdapter(UserClickListener listener) {
        if(adapter == null) {
            adapter = new PD_PopularUserListAdapter(this.getContext(), listener);
            recyclerView.setAdapter(adapter);
        }

        adapter.setDataWithKeyword(users, tag);
        adapter.notifyDataSetChanged();
    }

    public void setUsers(ArrayList<UserProfile2> users, UserClickListener listener) {
        setUsersWithTag(users, listener, null);
    }

    public void setUsersWithTag(ArrayList<UserProfile2> users, UserClickListener listener, String tag) {
        this.tag = tag;
        this.users = users;
        setupAdapter(listener);
    }

    /**
     * Needs an earlier setUsers call, since that is where the adapter is created; it also leaves
     * the users field and the keyword unchanged.
     */
    public void updateUsers(ArrayList<UserProfile2> users) {
        adapter.setData(users);
        adapter.notifyDataSetChanged();
    }
}
