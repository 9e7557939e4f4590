/*
 * Implements a two-pane tournament filter: the left list holds category tabs, and the right list
 * shows the tournaments of the selected tab with check and favorite toggles. load() requests
 * categories, and ApiHandleSportCategory inserts a synthetic first tab, creates one tournament
 * bucket per tab and selects a tab; it then always requests favorites, which ApiHandlerCollectData
 * puts into tab 0. Other tabs fetch their tournaments on first selection through
 * ApiHandleTournament. apiHandler routes every reply by reflection to the public method named in
 * the request, and OK or Reset report the selection through OnFilterConfirmListener.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.MatchListAdapter;
import com.melnofen.android.adapter.TabAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.SportCategory;
import com.melnofen.android.model.TournamentInfo;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class TournamentFilterPopup extends PopupWindow {
    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout filterLayout;
    /**
     * Tab list; position i matches categories.get(i) and itemsByCategory.get(i).
     */
    public ListView categoryListView = null;
    public ListView detailListView = null;
    private String sportId="";
    private ArrayList<SportCategory> categories = new ArrayList<>();
    /**
     * 显示条目数组,类目对应的赛事数组
     */
    private ArrayList<SportCategory> items = new ArrayList<>();
    /**
     * One bucket per entry in categories, at the same index; ApiHandleSportCategory creates them
     * together, so every index lookup relies on both lists having equal length.
     */
    private ArrayList<ArrayList<SportCategory>> itemsByCategory = new ArrayList<>();
    private TabAdapter categoryAdapter = null;
    private MatchListAdapter detailAdapter = null;
    /**
     * The tab whose bucket is mirrored into items; selectCategory only moves it to a non-zero tab
     * when that tab has data or a fetch is being started for it.
     */
    private int selectedCategoryIndex = 0;
    // Entries are "sportCategoryId@betradarId"
    private ArrayList<String> selectedKeys = new ArrayList<>();
    /**
     * True means a tournament request may be sent; it is false only while one is pending, so at
     * most one request is outstanding at a time.
     */
    private boolean tournamentLoading = true;
    // Tab the pending tournament request was sent for
    private int tournamentLoadingIndex = 0;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private Activity activity;
    private String selectedTournamentId;
    private String selectedSportName;
    public interface OnFilterConfirmListener {
        void onConfirm(String tournamentIds, String betradarIds, String tournamentNames);
    }

    private OnFilterConfirmListener filterListener;
    /**
     * Position in items of the last favorite tap, used later by the favorite and favorites-list
     * callbacks to find that tournament.
     */
    private int selectedIndex;
    /**
     * Favorite state of the tapped tournament before the request; the callback flips the item to
     * the opposite value.
     */
    private boolean pendingFavorite;

    /**
     * Marks a row as checked when its sportCategoryId@betradarId pair is present in selectedKeys.
     */
    private MatchListAdapter.SelectionFilter selectionChecker = new MatchListAdapter.SelectionFilter() {
        @Override
        public boolean isSelected(int pos) {
            String key = items.get(pos).sportCategoryId + "@" + items.get(pos).betradarId;
            return selectedKeys.contains(key);
        }
    };

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so callbacks run on the
     * UI thread when the popup is built there.
     */
    public Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };
    public TournamentFilterPopup(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.popup_tournamentchancefilters, null);

        contentLayout = popupView.findViewById(R.id.layout_content);
        loadingLayout = popupView.findViewById(R.id.loading_layout);
        filterLayout = popupView.findViewById(R.id.filterLayout);
        categoryListView = popupView.findViewById(R.id.lv_tourcheck1);
        detailListView = popupView.findViewById(R.id.lv_tourcheck2);
        emptyText = popupView.findViewById(R.id.empty_text);
        emptyLayout = popupView.findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.VISIBLE);

        popupView.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ViewGroup.LayoutParams categoryListParams = categoryListView.getLayoutParams();
        // Each list is three fifths of the screen height minus 43 dp; for example, a 1920 px
        // display gives 1152 px minus the 43 dp converted to pixels.
        categoryListParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 5 - CommonUtils.dpToPx(activity, 43.0F);
        categoryListView.setLayoutParams(categoryListParams);
        ViewGroup.LayoutParams detailListParams = detailListView.getLayoutParams();
        detailListParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 5 - CommonUtils.dpToPx(activity, 43.0F);
        detailListView.setLayoutParams(detailListParams);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tab adapter is refreshed before selectCategory runs, so the highlight is
                // redrawn even when selectCategory leaves the index unchanged because a fetch is
                // already pending.
                categoryAdapter.notifyDataSetChanged();
                selectCategory(position);
            }
        });
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelection(position);
            }
        });
        popupView.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset reports three empty strings to the listener and closes without waiting for
                // OK.
                selectedKeys.clear();
                categoryAdapter.notifyDataSetChanged();
                detailAdapter.notifyDataSetChanged();
                if (filterListener != null) {
                    filterListener.onConfirm("", "", "");
                }
                dismiss();
            }
        });

        popupView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // params[0] holds the first parts of the keys and params[1] the second parts. Only
                // params[0] is de-duplicated, and it also supplies the names, so the two lists can
                // differ in length.
                String[] params = buildSelectionParams();
                String processedIds = CommonUtils.joinWithComma(
                        CommonUtils.distinctArray(params[0].split(",")));
                String processedSportIds = params[1];
                String name = joinTournamentNames(params[0]);
                if (filterListener != null) {
                    filterListener.onConfirm(processedIds, processedSportIds, name);
                }
                dismiss();
            }
        });

        setContentView(popupView);

        categoryAdapter = new TabAdapter(activity);
        categoryAdapter.setItems(categories);
        categoryAdapter.setSelector(this);
        categoryListView.setAdapter(categoryAdapter);

        detailAdapter = new MatchListAdapter(activity);
        detailAdapter.setShowFavorite(true);
        detailAdapter.setItems(items);
        detailAdapter.setFilter(selectionChecker);
        detailListView.setAdapter(detailAdapter);

        detailAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row position as the view tag.
                int pos = (int) v.getTag();
                selectedIndex = pos;
                if(pos>items.size()){
                    return;
                }
                // Logged-in users toggle the favorite on the server: 1 adds it when it is not yet
                // a favorite, 0 removes it; otherwise the login screen opens and nothing changes.
                if(UserUtils.isLogin()){
                    pendingFavorite = items.get(pos).favorite;
                    MelnofenApi.favoriteTournament(!items.get(pos).favorite?1:0,
                            items.get(pos).sportCategoryId, items.get(pos).betradarId,
                            apiHandler, "ApiHandlerFavoriteTourName");
                }else{
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        setOutsideTouchable(true);
    }

    // Dispatches the message to the public method named by its "callback" entry
    private void handleApiMessage(Message msg) {
        // Looks up a public method by the "callback" name with a single Message parameter; a null
        // name, missing method or throwing callback is logged with its own code and swallowed.
        String callbackMethod = msg.getData().getString("callback");
        try {
            getClass()
                    .getMethod(callbackMethod, Message.class)
                    .invoke(this, msg);
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 69);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 70);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 71);
        } catch (Exception e) {
            CommonUtils.logError(e, 72);
        }
    }

    /**
     * Returns the name of the first category whose betradarId matches, skipping the synthetic
     * first tab by its label, or "" when none matches.
     */
    private String tournamentNameById(String betradarId) {
        String name = "";
        for (SportCategory category : categories) {
            if (!category.name.equals(MyApp.appInstance.getResources().getString(R.string.HomeListSearchSelectAllText))) {
                if (category.betradarId.equals(betradarId)) {
                    name = category.name;
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Example: "7,9,7" looks up 7, 9 and 7, keeps the first two distinct names and joins them with
     * spaces. Because the commas are replaced after joining, a comma inside a name also becomes a
     * space.
     */
    private String joinTournamentNames(String betradarIds) {
        ArrayList<String> names = new ArrayList<>();
        String[] ids = betradarIds.split(",");
        for (String bid : ids) {
            String name = tournamentNameById(bid);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return CommonUtils.joinWithComma(names.toArray(new String[names.size()])).replace(",", " ");
    }


    private void toggleSelection(int pos) {
        try{
            String key = null;
            // On tab 0 the key is built from the tournament's own two ids, and an out-of-range
            // position leaves key null. Other tabs use the tab's betradarId as the first part, so
            // countSelectedInCategoryAt can match by tab.
            if(selectedCategoryIndex==0) {
                if(itemsByCategory.get(0).size()>pos){
                    key = itemsByCategory.get(0).get(pos).sportCategoryId + "@" + itemsByCategory.get(0).get(pos).betradarId;
                }
            }else{
                key = categories.get(selectedCategoryIndex).betradarId+"@"+itemsByCategory.get(selectedCategoryIndex).get(pos).betradarId;
            }
            // Tapping toggles: a present key is removed, an absent one is added, so the list never
            // holds the same key twice.
            if(selectedKeys.contains(key)){
                selectedKeys.remove(key);
            }else{
                selectedKeys.add(key);
            }
            detailAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
        }catch(Exception e){

        }
    }

    /**
     * Splits every key at "@" and joins the parts in key order; for example, keys "7@a" and "9@b"
     * give {"7,9", "a,b"}, and no keys give {"", ""}.
     */
    private String[] buildSelectionParams() {
        String[] result = new String[]{"", ""};
        if (selectedKeys.size() == 0) return result;
        for (int i = 0; i < selectedKeys.size(); i++) {
            String[] parts = selectedKeys.get(i).split("@");
            if (i == selectedKeys.size() - 1) {
                result[0] += parts[0];
                result[1] += parts[1];
            } else {
                result[0] += parts[0] + ",";
                result[1] += parts[1] + ",";
            }
        }
        return result;
    }

    /**
     * true hides content and filters behind the loading view; false reverses it.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            contentLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void selectCategory(int pos) {
        try {
            // Tab 0 is always switched to, even when empty, because its data comes from the
            // favorites request rather than a per-tab fetch.
            if (pos == 0) {
                items.clear();
                items.addAll(itemsByCategory.get(pos));
                detailAdapter.notifyDataSetChanged();
                if (itemsByCategory.get(pos).size() <= 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                selectedCategoryIndex = pos;
            } else {
                emptyText.setVisibility(View.GONE);
                // A tab with data is shown at once; an empty tab starts a fetch only if none is
                // pending, and otherwise the tap leaves the selected tab as it was.
                if (itemsByCategory.get(pos).size() > 0) {
                    selectedCategoryIndex = pos;
                    items.clear();
                    items.addAll(itemsByCategory.get(pos));
                    detailAdapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (tournamentLoading) {
                        selectedCategoryIndex = pos;
                        // Records which tab the reply belongs to, since the user may switch tabs
                        // before it arrives.
                        tournamentLoadingIndex = pos;
                        tournamentLoading = false;
                        MelnofenApi.getTournaments(categories.get(pos).betradarId,
                                apiHandler, "ApiHandleTournament");
                    }
                }
            }
        } catch(Exception e){

        }
    }

    public int getSelectedCategoryIndex() {
        return selectedCategoryIndex;
    }

    /**
     * Counts selected keys whose second part matches a tournament in tab 0; for example, keys
     * "7@a" and "9@b" with tab 0 holding a give 1. A tournament listed twice in tab 0 is counted
     * twice.
     */
    public int countSelectedInCategory() {
        int count = 0;
        for (int i = 0; i < selectedKeys.size(); i++) {
            String bId = selectedKeys.get(i).split("@")[1];

            if(itemsByCategory.get(0).size()>0){
                for(int j=0;j<itemsByCategory.get(0).size();j++){
                    if(itemsByCategory.get(0).get(j).betradarId.equals(bId)){
                        count++;
                    }
                }
            }
        }
        return count;
    }


    /**
     * Counts keys whose first part equals the tab's betradarId; keys added on tab 0 carry a
     * sportCategoryId there instead.
     */
    public int countSelectedInCategoryAt(int pos) {
        int count = 0;
        for (int i = 0; i < selectedKeys.size(); i++) {
            String cId = selectedKeys.get(i).split("@")[0];
            if (cId.equals(categories.get(pos).betradarId)) {
                count++;
            }
        }
        return count;
    }

    public void ApiHandleSportCategory(Message msg) {
        // Both lists are cleared together so their indexes stay aligned, even when the request
        // failed.
        categories.clear();
        itemsByCategory.clear();
        if(msg.arg1 == 1){
            ApiResponse apiResponse = (ApiResponse) msg.obj;

            SportCategory favoriteTab = new SportCategory();
            favoriteTab.name = MyApp.appInstance.getResources().getString(R.string.HomeListSearchSelectAllText);
            // The synthetic tab carries only the select-all label and is filled later from the
            // favorites response.
            categories.add(0, favoriteTab);
            categories.addAll((ArrayList<SportCategory>) apiResponse.data);

            for(int i = 0; i < categories.size(); i++) {
                itemsByCategory.add(new ArrayList<SportCategory>());
            }
            // With only the synthetic tab there is nothing to browse, so the loading view stays
            // up.
            if(categories.size()==0 || categories.size()==1){
                showLoading(true);
            }else{
                showLoading(false);
                // Otherwise load()'s default of tab 1 is kept; a tab whose betradarId equals the
                // id from setSelectedIds overrides it, and tab 0 is never chosen this way.
                if(!CommonUtils.isNullOrEmpty(selectedTournamentId)){
                    for(int i = 1; i < categories.size(); i++){
                        if(categories.get(i).betradarId.equals(selectedTournamentId)){
                            selectedCategoryIndex = i;
                            break;
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                selectCategory(selectedCategoryIndex);

            }
        }else{
            showLoading(true);
        }
        // The favorites request is sent whether or not categories loaded, and its reply fills tab
        // 0.
        MelnofenApi.favoriteSportCategory(sportId,
                apiHandler, "ApiHandlerCollectData");

    }

    /**
     * Re-enables fetching even on failure, so the tab can be tried again. Results are appended to
     * the tab they were fetched for, and shown if that tab is still selected.
     */
    public void ApiHandleTournament(Message msg) {
        tournamentLoading = true;
        if (msg.arg1 == 1) {
            emptyLayout.setVisibility(View.GONE);
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            ArrayList<SportCategory> tournaments = (ArrayList<SportCategory>) apiResponse.data;
            // Appending is enough because selectCategory only fetches for an empty bucket.
            itemsByCategory.get(tournamentLoadingIndex).addAll(tournaments);
            if (selectedCategoryIndex == tournamentLoadingIndex) {
                items.clear();
                items.addAll(itemsByCategory.get(selectedCategoryIndex));
                detailAdapter.notifyDataSetChanged();
            }
            categoryAdapter.notifyDataSetChanged();
        }
    }
    public void ApiHandlerCollectData(Message msg){
        if(msg.arg1 == 1){
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            // Only a successful response with data rebuilds tab 0; any other result leaves the
            // lists untouched.
            if(apiResponse.result==1 && apiResponse.data!=null){
                ArrayList<TournamentInfo> tourData = (ArrayList<TournamentInfo>) apiResponse.data;
                if(tourData!=null && tourData.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    ArrayList<SportCategory> currentCategoryData = new ArrayList<SportCategory>();
                    int num=0;
                    for(int i=0;i<tourData.size();i++){
                        SportCategory category = new SportCategory();
                        category.name = tourData.get(i).getTournamentName();
                        category.betradarId = tourData.get(i).getTournamentId();
                        category.sportCategoryId = tourData.get(i).getSportCategoryId();
                        category.favorite = tourData.get(i).isFavorite();
                        // Tab 0's count is the sum of every favorite's num; for example, nums 3
                        // and 5 give 8.
                        num +=tourData.get(i).getNum();
                        category.num = tourData.get(i).getNum();
                        currentCategoryData.add(category);
                    }
                    itemsByCategory.get(0).clear();
                    itemsByCategory.get(0).addAll(currentCategoryData);
                    // Copies the favorite flag of the last tapped item into the first matching
                    // tournament of every other loaded tab, so the tabs agree after a toggle. This
                    // requires items to still hold that item at selectedIndex.
                    for(int i=1;i<itemsByCategory.size();i++){
                        if(itemsByCategory.get(i).size()>0){
                            for(int j=0;j<itemsByCategory.get(i).size();j++){
                                if(itemsByCategory.get(i).get(j).betradarId
                                        .equals(items.get(selectedIndex).betradarId)){
                                    itemsByCategory.get(i).get(j).favorite = items.get(selectedIndex).favorite;
                                    break;
                                }
                            }
                        }
                    }
                    if(categories.size()>0){
                        categories.get(0).num = num;
                        categoryAdapter.notifyDataSetChanged();
                    }
                    if(selectedCategoryIndex == 0){
                        items.clear();
                        items.addAll(itemsByCategory.get(selectedCategoryIndex));
                        detailAdapter.notifyDataSetChanged();

                    }

                }else{

                    for(int i=1;i<itemsByCategory.size();i++){
                        if(itemsByCategory.get(i).size()>0){
                            for(int j=0;j<itemsByCategory.get(i).size();j++){
                                if(itemsByCategory.get(i).get(j).betradarId
                                        .equals(items.get(selectedIndex).betradarId)){
                                    itemsByCategory.get(i).get(j).favorite = items.get(selectedIndex).favorite;
                                    break;
                                }
                            }
                        }
                    }
                    // With an empty favorites list, tab 0 is emptied and its count reset to 0, and
                    // its empty text is shown if it is the current tab.
                    categories.get(0).num = 0;
                    itemsByCategory.get(0).clear();
                    categoryAdapter.notifyDataSetChanged();

                    if(selectedCategoryIndex == 0){
                        emptyText.setVisibility(View.VISIBLE);
                        items.clear();
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }
    /**
     * On success, shows the added or removed message based on the prior state, flips the tapped
     * item, and re-requests favorites so tab 0 and its count reflect the change.
     */
    public void ApiHandlerFavoriteTourName(Message msg){
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                if(!pendingFavorite){
                    ToastUtil.showMessage(activity.getResources().getString(R.string.favorite_have_text));
                }else{
                    ToastUtil.showMessage(activity.getResources().getString(R.string.favorite_cancel_text));
                }
                items.get(selectedIndex).favorite = !pendingFavorite;
                detailAdapter.notifyDataSetChanged();
                MelnofenApi.favoriteSportCategory(sportId,
                        apiHandler, "ApiHandlerCollectData");
            }
        }
    }

    /**
     * Only tournamentId affects behaviour: ApiHandleSportCategory reads it to pick the initial
     * tab, so this must be called before the category reply arrives.
     */
    public void setSelectedIds(String tournamentId, String sportName) {
        this.selectedTournamentId = tournamentId;
        this.selectedSportName = sportName;
    }

    public void setFilterListener(OnFilterConfirmListener listener) {
        this.filterListener = listener;
    }

    /**
     * Each load resets the selected tab to 1 before requesting categories; the categories reply
     * then triggers the favorites request.
     */
    public void load(String sportId) {
        this.sportId=sportId;
        selectedCategoryIndex=1;
        MelnofenApi.getSportCategories(sportId,
                apiHandler, "ApiHandleSportCategory");
    }

    public void showAt(Activity activity, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The height is the screen height minus the anchor's top on screen; for example, a 1920 px
        // display with the anchor at y = 300 gives 1620 px.
        int maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - location[1];
        this.setHeight(maxHeight);
        showAsDropDown(anchorView);
    }
}
