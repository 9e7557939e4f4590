/*
 * Shows the combinations of one bet order in a list whose header carries the first combination's
 * num. The order id comes from the intent and the request starts in onCreate. ApiHandleBetDetails
 * then fills betList, which the adapter holds by reference, so notifyDataSetChanged alone redraws
 * the list. Tapping a match opens its details, and tapping cashout toggles that row's openCashout
 * flag.
 */
package com.melnofen.android.ui.activity.bets;

import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.adapter.BetListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetCombination;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.DetailsActivity;

import java.util.ArrayList;

public class BetDetailsActivity extends BaseActivity {
	
	private int orderId;
	
	private TextView headerText;
    private BetListAdapter adapter;
    private RelativeLayout loadingLayout;
    private ListView listView;
    /**
     * This list is shared with the adapter through setBets. It is filled only in the API callback
     * and changed in place by the cashout listener.
     */
    private ArrayList<BetCombination> betList = new ArrayList<BetCombination>();
    
    private OnClickListener detailsClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag is cast to a MatchResult, whose sport and match ids are passed to
			// DetailsActivity.
			BetRecord.MatchResult matchResult = (BetRecord.MatchResult) v.getTag();
			Intent intent = new Intent(BetDetailsActivity.this, DetailsActivity.class);
			intent.putExtra("producer", 1);
			intent.putExtra("sportId", matchResult.sportId);
			intent.putExtra("matchId", matchResult.matchId);
			startActivity(intent);
		}
	};
    
    private OnClickListener cashoutClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds an index into betList; flipping openCashout and notifying the adapter
			// redraws the list with the new flag.
			int position = (Integer) v.getTag();
			betList.get(position).openCashout = !betList.get(position).openCashout;
			adapter.notifyDataSetChanged();
		}
	};
	
	private View createHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.layout_item_bet_list_header, null);
        
        // The header view is kept so the API callback can set its text once the data arrives.
        headerText = header.findViewById(R.id.bet_list_header);
        
        return header;
	}
    
    @Override
    protected View initContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_bet_details,null);

        listView = view.findViewById(R.id.bet_type);
        adapter = new BetListAdapter(this);
        adapter.setBets(betList);
        adapter.setCashoutListener(cashoutClickListener);
        adapter.setMatchClickListener(detailsClickListener);
        // The header is added before setAdapter, as ListView on older Android versions requires.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        loadingLayout = view.findViewById(R.id.loding_layout);
        
        return view;
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setSimpleTitle(getResources().getString(R.string.profile_item_bet_details));
    	// The id is -1 when the extra is missing, and the request is sent with that value all the
    	// same.
    	orderId = getIntent().getIntExtra("orderId", -1);
    	MelnofenApi.getBetDetail(orderId, mApiHandler, "ApiHandleBetDetails");
    }
    
    // Invoked by name as the API callback
    public void ApiHandleBetDetails(Message msg) {
    	// Only arg1 value 1 is handled; for any other value the loading layout stays visible and
    	// the list stays empty.
    	switch (msg.arg1) {
        case 1:
        	ApiResponse response = (ApiResponse) msg.obj;
            JSONObject responseData = (JSONObject) response.data;
            // The response JSON is serialized back to a string so that parserBets can parse it.
            ArrayList<BetCombination> bets = BetCombination.parserBets(responseData.toJSONString());
            // An empty result leaves the header text unchanged but still hides the loading layout
            // below.
            if (bets.size() > 0) {
            	headerText.setText(getResources().getString(R.string.bet_list_header, bets.get(0).num));
            	betList.addAll(bets);
            }
            adapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);
            break;
        }
    }
}
