package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.bet.model.AvatarItem;
import com.melnofen.android.bet.model.NoticeItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnofen.android.bet.model.UserProfile2;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.prediction.activity.PD_TransparentCreatePredictionActivity;
import com.melnofen.android.prediction.activity.PD_UserDetailActivity;
import com.melnofen.android.prediction.activity.PD_WebViewActivity;
import com.melnofen.android.prediction.dialogfragment.PD_EditProfileDialogFragment;
import com.melnofen.android.prediction.fragment.PD_CreatePredictionHasBetOrderFragment;
import com.melnofen.android.prediction.activity.PD_TransparentDialogActivity;
import com.melnofen.android.prediction.fragment.PD_SearchFragment;
import com.melnofen.android.prediction.widget.PDMajorListView;
import com.melnofen.android.prediction.widget.dialog.BetResultDialog;
import com.melnofen.android.prediction.widget.dialog.ShareDialog;
import com.melnofen.android.prediction.fragment.PD_HomeFragment;
import com.melnofen.android.adapter.tipster.TipsterListAdapter;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.fragment.HomeFragment;
import com.melnofen.server.Server;
import com.melnofen.server.State;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Predictions (tipsters): home, search, detail and follow bet, profile, edit profile, publish, FAQ. */
public class PredictionTest extends AppTest {

    /** Each test starts from the seed tipsters, predictions and balance, with no bets. */
    @Before
    public void seedPredictions() throws Exception {
        State s = Server.state(), seed = new State();
        s.data.put("tipsters", seed.data.get("tipsters"));
        s.data.put("predictions", seed.data.get("predictions"));
        s.orders.clear();
        s.userByMobile("254712345678").put("balance", new BigDecimal("1000.00"));
    }

    /** Logs the seed Kenya user in the way LoginActivity stores a user. */

    private static PD_HomeFragment predictionHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        waitUntil(() -> AppTest.<Boolean>field(home, "initialized")); // the home tab ignores the link before
        DeepLinkHandler.handleMelnofenUri(main, Uri.parse("melnofen://pd_home"));
        PD_HomeFragment pd = field(home, "predictionFragment");
        waitUntil(() -> pd.isVisible() && !((List<?>) field(pd, "majorItems")).isEmpty());
        return pd;
    }

    /** The shown views with the id under root, in screen order. */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id || id == View.NO_ID - 1 && root instanceof android.widget.TextView
) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** Row i of the list as its adapter builds and binds it (the list's own click handlers set). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The view with the id in the first row of the list that shows the text. */
    static View inRow(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) return views(row, id).get(0);
        }
        throw new AssertionError("no row showing " + text);
    }

    /** The texts of the shown text views under root. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (View v : views(root, View.NO_ID - 1)) out.append(((android.widget.TextView) v).getText()).append(" | ");
        return out.toString();
    }

    static JSONObject tipster(int userId) {
        for (Object t : Server.state().data.getJSONArray("tipsters")) if (((JSONObject) t).getIntValue("userId") == userId) return (JSONObject) t;
        return null;
    }

    @Test
    public void homeShowsStarsTickerTabsAndFollowsPopularUser() {
        JSONObject u = login();
        // Someone followed CourtKing's prediction with a bet: the ticker tells of it.
        Server.state().data.getJSONArray("predictions").getJSONObject(1).put("follows", JSON.parseArray("[{userId: 1002, amount: 500, orderId: 1}]"));
        PD_HomeFragment pd = predictionHome();
        View root = pd.getView();
        List<RecommendItem> items = field(pd, "majorItems");
        assertEquals("CourtKing", items.get(0).strNickName);
        View drawn = tapRow(field(pd, "majorList"), 0, R.id.imgSecond); // the row opens its prediction
        // The row shows the tipster's stake on it.
        assertEquals("KSH 2000.0", ((android.widget.TextView) drawn.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(2, shadowOf(pd.getActivity()).getNextStartedActivity().getIntExtra(PD_DetailActivity.RECOMMEND_ID, -1));
        waitUntil(() -> !((List<?>) field(pd, "starUsers")).isEmpty() && !((List<?>) field(pd, "rateUsers")).isEmpty());
        assertEquals("GoalGuru", ((AvatarItem) ((List<?>) field(pd, "starUsers")).get(0)).userAlias);
        waitUntil(() -> !((List<?>) field(pd, "noticeRecommends")).isEmpty());
        NoticeItem notice = ((List<NoticeItem>) field(pd, "noticeRecommends")).get(0);
        assertEquals("CourtKing", notice.name);
        assertEquals(2, notice.recommendId);

        // "Following": the user follows nobody yet, so popular tipsters show; follow one.
        RecyclerView tabs = root.findViewById(R.id.rv_menu);
        inRow(tabs, pd.getString(R.string.following_2), R.id.tv_menu_title).performClick();
        waitUntil(() -> !((List<?>) field(pd, "popularUsers")).isEmpty());
        RecyclerView popular = ((View) field(pd, "popularUserContainer")).findViewById(R.id.pDE_RecycleViewPopularUser);
        inRow(popular, "CourtKing", R.id.btn_follow).performClick();
        waitUntil(() -> tipster(2002).getJSONArray("followers").contains(u.getIntValue("userId")));
        // Back on "Top" (its list in again: the two replies may land in either order) and again on "Following": now the followed tipster's prediction.
        Object top = items.get(0);
        inRow(tabs, pd.getString(R.string.top_predictions), R.id.tv_menu_title).performClick();
        waitUntil(() -> !items.isEmpty() && items.get(0) != top);
        inRow(tabs, pd.getString(R.string.following_2), R.id.tv_menu_title).performClick();
        waitUntil(() -> items.size() == 1 && items.get(0).strNickName.equals("CourtKing"));
    }

    /** Taps the child view (R.id.imgPrimary: the tipster, imgSecond: the prediction) of the drawn row i of a predictions list, which it returns. */
    static View tapRow(PDMajorListView list, int i, int childId) {
        RecyclerView rows = field(list, "recyclerView");
        // Laid out at a phone's size, as the other tests lay out the lists whose rows they tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        int position = AppTest.<BaseQuickAdapter<?, ?>>field(list, "adapter").getHeaderLayoutCount() + i;
        View row = rows.findViewHolderForAdapterPosition(position).itemView, target = row.findViewById(childId);
        assertTrue("the row's own tap target is shown", target.isShown() && target.getHeight() > 0);
        target.performClick();
        return row;
    }

    @Test
    public void searchFindsTipsterAndPredictionAndOpensIt() {
        login();
        PD_HomeFragment pd = predictionHome();
        ((View) field(pd, "searchEntry")).performClick();
        PD_SearchFragment search = field(pd, "searchFragment");
        waitUntil(() -> search.isVisible() && field(search, "popularUsers") != null && ((List<?>) field(search, "popularUsers")).size() == 2);
        // Typed a while after the box opened: the box's first (empty) value, debounced by a second, is skipped.
        long opened = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - opened > 1500);
        ((EditText) search.getView().findViewById(R.id.search_input)).setText("guru");
        List<RecommendItem> found = field(search, "recommendList");
        waitUntil(() -> found.size() == 1);
        assertEquals("GoalGuru", ((List<UserProfile2>) field(search, "popularUsers")).get(0).strNickName);
        assertEquals("Arsenal vs Chelsea", found.get(0).strSportName);
        tapRow(search.getView().findViewById(R.id.mtList), 0, R.id.imgSecond);
        Intent detail = shadowOf(pd.getActivity()).getNextStartedActivity();
        assertEquals(PD_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra(PD_DetailActivity.RECOMMEND_ID, -1));
    }

    @Test
    public void detailFollowsTipsterAndPlacesFollowBet() {
        JSONObject u = login();
        BigDecimal before = Server.state().balance(u);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melnofen://pd_details?" + PD_DetailActivity.RECOMMEND_ID + "=1&"
                + PD_DetailActivity.FOCUS_USER_ID + "=2001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkHandler.handleMelnofenUri(main, link.getData());
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (!opened.getComponent().getClassName().equals(PD_DetailActivity.class.getName())) opened = shadowOf(main).getNextStartedActivity();
        PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, opened).setup().get();
        TextView stake = detail.findViewById(R.id.et_pd_stake_input);
        // The prediction, and its author by a call of its own: the follow button unfollows until it knows the user does not follow yet (isFocus).
        waitUntil(() -> stake.getText().length() > 0 && AppTest.<Boolean>field(detail, "isFocus"));
        assertEquals("200", stake.getText().toString());

        detail.findViewById(R.id.l_pd_details_follow_btn_frame).performClick();
        waitUntil(() -> tipster(2001).getJSONArray("followers").contains(u.getIntValue("userId")));

        ((TextView) views(detail.findViewById(R.id.pd_stake_block_container), View.NO_ID - 1).get(1)).performClick();
        assertTrue(detail.findViewById(R.id.l_pd_details_place_bet_frame).getGlobalVisibleRect(new android.graphics.Rect())); // shown on screen
        detail.findViewById(R.id.l_pd_details_place_bet_frame).performClick();
        Intent bet = shadowOf(detail).getNextStartedActivity();
        assertEquals("500", bet.getStringExtra("betAmount"));
        PD_TransparentDialogActivity dialog = Robolectric.buildActivity(PD_TransparentDialogActivity.class, bet).setup().get();
        waitUntil(() -> Server.state().balance(u).compareTo(before) < 0);
        assertEquals(0, before.subtract(new BigDecimal("500")).compareTo(Server.state().balance(u)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BetResultDialog);
        JSONObject follow = Server.state().data.getJSONArray("predictions").getJSONObject(0).getJSONArray("follows").getJSONObject(0);
        assertEquals(u.getIntValue("userId"), follow.getIntValue("userId"));
    }

    @Test
    public void profileShowsTipsterAndFollows() {
        JSONObject u = login();
        PD_HomeFragment pd = predictionHome();
        tapRow(field(pd, "majorList"), 0, R.id.imgPrimary);
        Intent open = shadowOf(pd.getActivity()).getNextStartedActivity();
        assertEquals(2002, open.getIntExtra("iUserID", -1));
        PD_UserDetailActivity profile = Robolectric.buildActivity(PD_UserDetailActivity.class, open).setup().get();
        TextView fans = field(profile, "fansText");
        waitUntil(() -> fans.getText().toString().equals("0 Fans") && ((List<?>) field(profile, "tab0Items")).size() == 2);
        assertEquals("CourtKing", ((TextView) field(profile, "nicknameText")).getText().toString());
        ((View) field(profile, "followButton")).performClick();
        waitUntil(() -> tipster(2002).getJSONArray("followers").contains(u.getIntValue("userId")));
        waitUntil(() -> (int) field(profile, "followState") == 1);
    }

    /** Opens the edit-profile dialog of the user's own page and its photo chooser; returns the dialog. */
    private static PD_EditProfileDialogFragment editProfileAndPickPhoto(PD_UserDetailActivity own) {
        View edit = field(own, "editProfileLayout");
        waitUntil(edit::isEnabled);
        edit.performClick();
        waitUntil(() -> own.getSupportFragmentManager().findFragmentByTag("PD_EditProfileDialogFragment") != null);
        PD_EditProfileDialogFragment dialog = (PD_EditProfileDialogFragment) own.getSupportFragmentManager().findFragmentByTag("PD_EditProfileDialogFragment");
        dialog.getView().findViewById(R.id.photoPickButton).performClick();
        waitUntil(() -> dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment") != null);
        return dialog;
    }

    @Test
    public void editProfileSavesNicknameAndPictureFromAlbum() {
        JSONObject u = login();
        PD_HomeFragment pd = predictionHome();
        ((View) field(pd, "myPredictionsLayout")).performClick();
        PD_UserDetailActivity own = Robolectric.buildActivity(PD_UserDetailActivity.class, shadowOf(pd.getActivity()).getNextStartedActivity()).setup().get();
        PD_EditProfileDialogFragment dialog = editProfileAndPickPhoto(own);
        // A preset is picked first; the album's picture then replaces it.
        DialogFragment preset = (DialogFragment) dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment");
        GridView grid = preset.getView().findViewById(R.id.photo_grid);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.photo_view).performClick();
        dialog.getView().findViewById(R.id.photoPickButton).performClick();
        waitUntil(() -> dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment") instanceof DialogFragment
                && dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment") != preset);
        DialogFragment choose = (DialogFragment) dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment");
        choose.getView().findViewById(R.id.album_section).performClick();
        // The first time, storage is asked for; once granted, the album (not the camera) opens.
        own.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent album = shadowOf(own).getNextStartedActivity();
        while (album != null && !Intent.ACTION_GET_CONTENT.equals(album.getAction())) album = shadowOf(own).getNextStartedActivity();
        assertTrue(album != null);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        shadowOf(own).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitUntil(() -> field(dialog, "avatarPath") != null);

        ((EditText) dialog.getView().findViewById(R.id.nickNameInput)).setText("Ace");
        dialog.getView().findViewById(R.id.submitButton).performClick();
        JSONObject me = tipster(u.getIntValue("userId"));
        waitUntil(() -> "Ace".equals(me.getString("userAlia")) && me.getString("image") != null);
        assertTrue(me.getString("image").startsWith("data:image/png;base64,"));
        waitUntil(() -> ((TextView) field(own, "nicknameText")).getText().toString().equals("Ace"));
    }

    /** Places a single bet for the logged-in user at the stand-in server, as the bet slip would. */
    static void placeBet(JSONObject u, String matchId, String stake) throws Exception {
        JSONObject item = new JSONObject();
        item.put("eventId", matchId);
        item.put("marketId", "1");
        item.put("outcomeId", "1");
        item.put("odds", Server.state().odds(matchId, "1", null, "1"));
        item.put("amount", stake);
        JSONObject bet = new JSONObject();
        bet.put("items", new com.alibaba.fastjson.JSONArray(List.of(item)));
        bet.put("betType", 0);
        bet.put("amount", stake);
        HttpURLConnection c = (HttpURLConnection) new URL(Server.baseUrl() + "/api/shareOrBet").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", UserUtils.getToken());
        c.getOutputStream().write(bet.toJSONString().getBytes(StandardCharsets.UTF_8));
        assertEquals(1, JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("result"));
    }

    @Test
    public void publishPredictionFromOpenBet() throws Exception {
        JSONObject u = login();
        PD_HomeFragment pd = predictionHome();
        View create = field(pd, "createButton");
        assertEquals(View.VISIBLE, create.getVisibility());
        // No open bet yet: the screen's one button, its word shown, leads back to the matches.
        create.performClick();
        PD_TransparentCreatePredictionActivity none = Robolectric.buildActivity(PD_TransparentCreatePredictionActivity.class,
                shadowOf(pd.getActivity()).getNextStartedActivity()).setup().get();
        waitUntil(() -> AppTest.<androidx.fragment.app.Fragment>field(none, "noneBetOrderFragment").isVisible());
        TextView placeOne = none.findViewById(R.id.action);
        assertTrue(placeOne.isShown() && placeOne.getText().length() > 0);
        placeOne.performClick();
        assertTrue(none.isFinishing());
        placeBet(u, "sr:match:1002", "100");
        create.performClick();
        PD_TransparentCreatePredictionActivity pick = Robolectric.buildActivity(PD_TransparentCreatePredictionActivity.class,
                shadowOf(pd.getActivity()).getNextStartedActivity()).setup().get();
        List<?> orders = field(pick, "orderList");
        waitUntil(() -> orders.size() == 1);
        PD_CreatePredictionHasBetOrderFragment list = field(pick, "hasBetOrderFragment");
        assertTrue(list.isVisible());
        ListView rows = field(list, "listView");
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        Intent toForm = shadowOf(pick).getNextStartedActivity();
        assertTrue(pick.isFinishing());

        PD_CreateActivity form = Robolectric.buildActivity(PD_CreateActivity.class, toForm).setup().get();
        ((TextView) views(form.findViewById(R.id.amountOptionsLayout), View.NO_ID - 1).get(2)).performClick();
        ((EditText) form.findViewById(R.id.commentInput)).setText("Draw no more");
        form.findViewById(R.id.submitButton).performClick();
        com.alibaba.fastjson.JSONArray all = Server.state().data.getJSONArray("predictions");
        waitUntil(() -> all.size() == 3 && AppTest.<Integer>field(form, "recommendId") != 0); // the server's reply is in: the screen it opens started
        JSONObject p = all.getJSONObject(2);
        assertEquals(u.getIntValue("userId"), p.getIntValue("userId"));
        assertEquals(500, p.getIntValue("minBetAmount"));
        assertEquals("Draw no more", p.getString("text"));
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals("Created Successfully", done.getStringExtra("from"));
    }

    @Test
    public void faqOpensFromHelpButton() {
        PD_HomeFragment pd = predictionHome();
        ((View) field(pd, "helpButton")).performClick();
        assertTrue(PrefsUtil.getBoolean2("pdFaqIsShow", false));
        Intent faq = shadowOf(pd.getActivity()).getNextStartedActivity();
        PD_WebViewActivity page = Robolectric.buildActivity(PD_WebViewActivity.class, faq).setup().get();
        assertEquals(MelnofenApi.webHostUrl + "/activity/helpIllustrate.html", shadowOf((WebView) field(page, "webView")).getLastLoadedUrl());
        assertEquals("To help illustrate", ((TextView) field(page, "titleView")).getText().toString());
    }

    @Test
    public void matchDetailsTipstersTabOpensPrediction() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("producer", 3).putExtra("sportId", "sr:sport:1").putExtra("matchId", "sr:match:1001");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        List<RecommendItem> tipsters = field(details, "recommendList");
        waitUntil(() -> tipsters.size() == 1);
        assertEquals("GoalGuru", tipsters.get(0).strNickName);
        TipsterListAdapter rows = field(details, "tipsterAdapter");
        rows.getView(0, null, new ListView(details)).findViewById(R.id.ll_details_button).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(PD_DetailActivity.class.getName())) next = shadowOf(details).getNextStartedActivity();
        assertEquals(1, next.getIntExtra(PD_DetailActivity.RECOMMEND_ID, -1));
    }

    @Test
    public void ownDetailHasNoStakeAndSharesLink() {
        JSONObject u = login();
        JSONObject mine = JSON.parseObject("{recommendId: 3, text: 'Mine', minBetAmount: 200, isCommission: '0', commissionProportion: '0',"
                + " items: [{matchId: 'sr:match:1001', market: '1', outcomeId: '1'}]}");
        mine.put("userId", u.getIntValue("userId"));
        Server.state().data.getJSONArray("predictions").add(mine);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_DetailActivity.class)
                .putExtra(PD_DetailActivity.RECOMMEND_ID, 3).putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + u.getIntValue("userId"));
        PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, open).setup().get();
        waitUntil(() -> field(detail, "mRecommend") != null); // the prediction is in (both rows show before it)
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pd_can_not_place_bet).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pd_can_place_bet).getVisibility());
        detail.findViewById(R.id.l_pd_details_more_pd_frame).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("share", share.getStringExtra("from"));
        Robolectric.buildActivity(PD_TransparentDialogActivity.class, share).setup();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(((String) field(dialog, "shareText")).endsWith("/Pushorder/detail?KSWVVSHAPRED&pid=3&userId=" + u.getIntValue("userId")));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void stakePresetsFallBackToFirstFourAndServerRefusesStakeBelowMinimum() {
        JSONObject u = login();
        BigDecimal before = Server.state().balance(u);
        Server.state().data.getJSONArray("predictions").getJSONObject(0).put("minBetAmount", 50);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_DetailActivity.class)
                .putExtra(PD_DetailActivity.RECOMMEND_ID, 1).putExtra(PD_DetailActivity.FOCUS_USER_ID, "2001");
        PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, open).setup().get();
        TextView stake = detail.findViewById(R.id.et_pd_stake_input);
        waitUntil(() -> stake.getText().length() > 0);
        // 50 is not a KSH preset: the first four presets show, the first (20, below the minimum) chosen.
        StringBuilder presets = new StringBuilder();
        for (View v : views(detail.findViewById(R.id.pd_stake_block_container), View.NO_ID - 1)) presets.append(((TextView) v).getText()).append(' ');
        assertEquals("20 200 500 1000 ", presets.toString());
        detail.findViewById(R.id.l_pd_details_place_bet_frame).performClick();
        Robolectric.buildActivity(PD_TransparentDialogActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        BetResultDialog result = (BetResultDialog) ShadowDialog.getLatestDialog();
        TextView message = field(result, "messageText");
        waitUntil(() -> message.getText().toString().equals("Follow with at least 50"));
        assertEquals(0, before.compareTo(Server.state().balance(u)));
    }

    /** A failed detail call (here the server lacking it) drops the loading cover and shows the bottom bar, as a refused reply does (it once stayed covered). */
    @Test
    public void detailCallFailingDropsTheLoadingCover() {
        Server.Call byId = Server.calls.remove("bet/recommend/details/byId"); // no such call: an HTTP error
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_DetailActivity.class)
                    .putExtra(PD_DetailActivity.RECOMMEND_ID, 1).putExtra(PD_DetailActivity.FOCUS_USER_ID, "2001");
            PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, open).setup().get();
            waitUntil(() -> detail.findViewById(R.id.loading_container).getVisibility() == View.GONE
                    && detail.findViewById(R.id.sl_pd_bottom_layout).getVisibility() == View.VISIBLE);
        } finally {
            Server.calls.put("bet/recommend/details/byId", byId);
        }
    }

    @Test
    public void loggedOutBestWinnersAsksLoginAndFollowOpensLogin() {
        PD_HomeFragment pd = predictionHome();
        RecyclerView tabs = pd.getView().findViewById(R.id.rv_menu);
        inRow(tabs, pd.getString(R.string.best_winners), R.id.tv_menu_title).performClick();
        // No request: the list shows the login prompt and no rows.
        assertTrue(field(pd, "emptyRetryView") != null);
        assertTrue(((BaseQuickAdapter<?, ?>) field(field(pd, "majorList"), "adapter")).getData().isEmpty());
        // "Following" logged out: the server has no follows to show, so popular tipsters; following one needs a login.
        inRow(tabs, pd.getString(R.string.following_2), R.id.tv_menu_title).performClick();
        waitUntil(() -> !((List<?>) field(pd, "popularUsers")).isEmpty());
        RecyclerView popular = ((View) field(pd, "popularUserContainer")).findViewById(R.id.pDE_RecycleViewPopularUser);
        inRow(popular, "GoalGuru", R.id.btn_follow).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(pd.getActivity()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
    }

    @Test
    public void editProfileWithPresetAvatarSendsItsNumberWithoutUpload() {
        JSONObject u = login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_UserDetailActivity.class).putExtra("iUserID", u.getIntValue("userId"));
        PD_UserDetailActivity own = Robolectric.buildActivity(PD_UserDetailActivity.class, open).setup().get();
        PD_EditProfileDialogFragment dialog = editProfileAndPickPhoto(own);
        DialogFragment choose = (DialogFragment) dialog.getParentFragmentManager().findFragmentByTag("PD_ChoosePhotoDialogFragment");
        GridView grid = choose.getView().findViewById(R.id.photo_grid);
        // The third preset's cell is one the grid reuses (as on a scroll).
        grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid).findViewById(R.id.photo_view).performClick();
        // An empty name sends nothing; a name sends the preset's number, and no picture is uploaded.
        ((EditText) dialog.getView().findViewById(R.id.nickNameInput)).setText("");
        dialog.getView().findViewById(R.id.submitButton).performClick();
        ((EditText) dialog.getView().findViewById(R.id.nickNameInput)).setText("Preset");
        dialog.getView().findViewById(R.id.submitButton).performClick();
        JSONObject me = tipster(u.getIntValue("userId"));
        waitUntil(() -> "Preset".equals(me.getString("userAlia")));
        assertEquals(2, me.getIntValue("headImage"));
        assertEquals(null, me.getString("image"));
    }

    /** The card of a started match on a prediction opens the match's details. */
    @Test
    public void liveMatchCardOpensMatchDetails() {
        Server.state().data.getJSONArray("predictions").getJSONObject(0).put("items", JSON.parseArray("[{matchId: 'sr:match:1006', market: '1', outcomeId: '1'}]"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_DetailActivity.class)
                .putExtra(PD_DetailActivity.RECOMMEND_ID, 1).putExtra(PD_DetailActivity.FOCUS_USER_ID, "2001");
        PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, open).setup().get();
        ViewGroup rows = field(detail, "mLlPdDetailsBetMatch_list_container");
        waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.pd_content_live_bet_layout).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.pd_content_live_bet_layout).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(DetailsActivity.class.getName())) next = shadowOf(detail).getNextStartedActivity();
        assertEquals("sr:match:1006", next == null ? null : next.getStringExtra("matchId"));
    }

    /**
     * PD_DetailActivity's match clock: a prediction of four matches, all shown, then
     * followed with a bet. The reply reloads the detail, which shows three rows again while the
     * "all shown" tag stays set; the next clock tick then read a fourth row that is no longer
     * there and crashed the screen (NullPointerException in the CountdownTimer's onTick).
     */
    @Test
    public void fourMatchPredictionShownWholeSurvivesFollowBetReload() {
        JSONObject u = login();
        BigDecimal before = Server.state().balance(u);
        Server.state().data.getJSONArray("predictions").getJSONObject(0).put("items", JSON.parseArray(
                "[{matchId: 'sr:match:1001', market: '1', outcomeId: '1'}, {matchId: 'sr:match:1002', market: '1', outcomeId: '1'},"
                        + " {matchId: 'sr:match:1003', market: '1', outcomeId: '1'}, {matchId: 'sr:match:1004', market: '1', outcomeId: '1'}]"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PD_DetailActivity.class)
                .putExtra(PD_DetailActivity.RECOMMEND_ID, 1).putExtra(PD_DetailActivity.FOCUS_USER_ID, "2001");
        PD_DetailActivity detail = Robolectric.buildActivity(PD_DetailActivity.class, open).setup().get();
        TextView stake = detail.findViewById(R.id.et_pd_stake_input);
        ViewGroup rows = field(detail, "mLlPdDetailsBetMatch_list_container");
        waitUntil(() -> stake.getText().length() > 0 && rows.getChildCount() == 3);
        ((View) field(detail, "mRlPdDetailsMore_matches")).performClick(); // all four matches
        assertEquals(4, rows.getChildCount());

        detail.findViewById(R.id.l_pd_details_place_bet_frame).performClick();
        Robolectric.buildActivity(PD_TransparentDialogActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        waitUntil(() -> Server.state().balance(u).compareTo(before) < 0);
        // The bet's reply reloads the detail (three rows again); the match clock keeps ticking over it.
        waitUntil(() -> rows.getChildCount() == 3);
        long reloaded = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - reloaded > 2500);
        assertEquals(3, rows.getChildCount());
        assertEquals(0, before.subtract(new BigDecimal("200")).compareTo(Server.state().balance(u)));
    }

    /**
     * PD_CreateActivity's comment watcher: typing one letter past the comment's
     * 400-letter limit removed it and then put the cursor at 401, past the end of the text, so
     * setSelection threw and the publish form crashed.
     */
    @Test
    public void publishFormCommentStopsAtItsLimit() throws Exception {
        JSONObject u = login();
        PD_HomeFragment pd = predictionHome();
        placeBet(u, "sr:match:1002", "100");
        ((View) field(pd, "createButton")).performClick();
        PD_TransparentCreatePredictionActivity pick = Robolectric.buildActivity(PD_TransparentCreatePredictionActivity.class,
                shadowOf(pd.getActivity()).getNextStartedActivity()).setup().get();
        List<?> orders = field(pick, "orderList");
        waitUntil(() -> orders.size() == 1);
        PD_CreatePredictionHasBetOrderFragment list = field(pick, "hasBetOrderFragment");
        ListView orderRows = field(list, "listView");
        orderRows.getAdapter().getView(orderRows.getHeaderViewsCount(), null, orderRows).performClick();
        PD_CreateActivity form = Robolectric.buildActivity(PD_CreateActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();

        EditText comment = form.findViewById(R.id.commentInput);
        comment.setText("a".repeat(400));
        comment.setSelection(400);
        comment.getText().append("b"); // one letter typed at the end, past the limit
        assertEquals("a".repeat(400), comment.getText().toString());
        assertEquals(400, comment.getSelectionStart());
    }
}
