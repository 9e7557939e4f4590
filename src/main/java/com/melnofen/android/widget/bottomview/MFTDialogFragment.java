/*
 * Shows a bottom-anchored sheet with a search box and a grid of followable items, and lets the
 * user follow or unfollow them. onCreateView wires the views and requests the full list. The text
 * watcher set up in onStart posts a delayed search. Both the list and search responses refill
 * followList and highlightList and pass them to the adapter. A grid tap sends a follow toggle for
 * one item and records its index in pendingPosition, which blocks further taps until
 * ApiHandlerFllowResponse flips the item's flag and resets it. The window is lifted by the
 * keyboard height while the keyboard shows, and on dismiss or cancel the listener is told whether
 * any follow request was answered.
 */
package com.melnofen.android.widget.bottomview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.FollowListAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.FollowableItem;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.keyboard.KeyboardHelper;

import java.util.ArrayList;

/**
 * Bottom-anchored dialog for following and unfollowing items from followList or highlightList.
 * Responses arrive on apiHandler and are dispatched by name, so each handler method must stay
 * public and keep the exact name passed to MelnofenApi.
 */
public class MFTDialogFragment extends BaseDialogFragment implements KeyboardHelper.KeyboardListener {
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout closeLayout;

    private EditText searchInput;
    private ImageView clearButton;
    private KeyboardHelper keyboardWatcher;
    private FollowListAdapter adapter;
    private GridView gridView;
    /**
     * Filled by the list and search responses. Item taps and follow responses act on followList
     * when it has entries and on highlightList otherwise.
     */
    ArrayList<FollowableItem> followList = new ArrayList<>();
    ArrayList<FollowableItem> highlightList = new ArrayList<>();
    ArrayList<FollowableItem> searchList = new ArrayList<>();

    /**
     * Index of the item whose follow request is in flight, or -1 when none is. While it is 0 or
     * more, further grid taps are ignored.
     */
    private int pendingPosition = -1;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It only carries the search delay.
     */
    private Handler handler = new Handler();

    /**
     * Reads keyword when it runs rather than when it is posted, so it searches the latest text. An
     * empty or null keyword sends nothing, and the grid keeps its current items.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtils.isNullOrEmpty(keyword))
            {
                MelnofenApi.searchTeam(keyword, apiHandler, "ApiHandlerGetMFTSearchList");
            }
        }
    };

    private String keyword;

    /**
     * Set by every follow response, whether it succeeded or not. It is reported to dismissListener
     * on dismiss or cancel and then cleared.
     */
    private boolean followChanged;

    private QuickBetWindow.DismissCallback dismissListener;

    /**
     * Makes the dialog a full-width, content-height sheet pinned to the bottom, with a transparent
     * background and 50% dimming behind it. setCancelable(true) runs even when there is no dialog.
     */
    private void configureWindow() {
        if (getDialog() != null)
        {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                WindowManager.LayoutParams wlp = window.getAttributes();

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                wlp.dimAmount = 0.5f;
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        setCancelable(true);
    }

    /**
     * With gravity BOTTOM the y offset is measured up from the bottom edge. Passing the keyboard
     * height lifts the sheet above the keyboard, and passing 0 puts it back.
     */
    private void setWindowOffsetY(int y) {
        if (getDialog() != null)
        {
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }

            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.y = y;
            window.setAttributes(wlp);
        }
    }

    public static MFTDialogFragment newInstance(){
        return new MFTDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Inflating against the window's content view with attachToRoot false lets the
            // layout's root params resolve, while the DialogFragment still adds the view itself.
            // Without a window it inflates with no parent.
            view = inflater.inflate(R.layout.view_bottom_follow, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        }
        else {
            view = inflater.inflate(R.layout.view_bottom_follow, null);
        }
        apiHandler.handleCallback("MFTDialogFragment");

        configureWindow();
        topLayout = view.findViewById(R.id.top_layout_view);
        bottomLayout = view.findViewById(R.id.bottom_layout_view);
        searchInput = view.findViewById(R.id.mft_search);
        gridView = view.findViewById(R.id.mft_list);
        clearButton = view.findViewById(R.id.mft_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });

        closeLayout = view.findViewById(R.id.mft_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is found by the tag "MFTDialogFragment", so this only closes it if it
                // was shown under that exact tag. The dismiss call reaches the override below,
                // which notifies the listener.
                Fragment mftfragment = getFragmentManager().findFragmentByTag("MFTDialogFragment");
                if(mftfragment != null)
                {
                    ((DialogFragment)mftfragment).dismiss();
                }
            }
        });

        adapter = new FollowListAdapter(getContext());
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one follow request may be pending at a time.
                if (pendingPosition >= 0) {
                    return;
                }

                ArrayList<FollowableItem> list;
                // This choice must match the one in ApiHandlerFllowResponse, so that the stored
                // index names the same item there.
                if (followList.size() > 0) {
                    list = followList;
                }
                else {
                    list = highlightList;
                }
                if (pendingPosition > list.size()) {
                    return;
                }

                // The adapter's item view must carry its Integer position as its tag. The index is
                // stored before the login check so the response can find the item.
                pendingPosition = (Integer) view.getTag();

                if (UserUtils.isLogin()) {
                    FollowableItem followItem = list.get(pendingPosition);

                    // Asks for the opposite of the current state. The local flag only flips once
                    // the server answers with success.
                    Boolean follow = followItem.follow;
                    MelnofenApi.followTeam(followItem.id, followItem.name, !follow, apiHandler, "ApiHandlerFllowResponse");
                }
                else {
                    // Clears the guard, because no response will arrive to do it.
                    pendingPosition = -1;
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        gridView.setAdapter(adapter);

        // The reply is routed back by name to ApiHandlerGetMFTList.
        MelnofenApi.getTeamList(apiHandler, "ApiHandlerGetMFTList");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after onCreateView has set searchInput, which watchSearchInput
        // needs.
        attachKeyboardWatcher();
        watchSearchInput();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow) {
            setWindowOffsetY(keyboardHeight);
        }
        else {
            setWindowOffsetY(0);
        }
    }

    public void ApiHandlerGetMFTList(Message msg) {
        // An arg1 of 1 marks a delivered response. Any other value leaves the lists and the grid
        // unchanged.
        if (msg.arg1 == 1)
        {
            try {
                followList.clear();
                highlightList.clear();

                ApiResponse response = (ApiResponse) msg.obj;
                JSONObject mftObject = (JSONObject) response.data;

                JSONArray follows = mftObject.getJSONArray("followList");
                JSONArray highlights = mftObject.getJSONArray("highlightList");

                FollowableItem item;
                for (int i = 0; i < follows.size(); i++) {
                    item = JSON.toJavaObject((JSONObject) follows.get(i), FollowableItem.class);
                    // A missing follow flag defaults to false, so the later !follow unboxing in
                    // the click and response handlers cannot throw.
                    if (item.follow == null)
                    {
                        item.follow = false;
                    }
                    followList.add(item);
                }

                for (int i = 0; i < highlights.size(); i++) {
                    item = JSON.toJavaObject((JSONObject) highlights.get(i), FollowableItem.class);
                    if (item.follow == null)
                    {
                        item.follow = false;
                    }

                    highlightList.add(item);
                }

                // If parsing throws, the error is logged and this step is skipped, even though
                // both lists were already cleared.
                adapter.setData(followList, highlightList);
                adapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                CommonUtils.logError(e, 539);
            }

        }
    }

    /**
     * Like ApiHandlerGetMFTList, this clears the lists first, so only the search results are
     * shown.
     */
    public void ApiHandlerGetMFTSearchList(Message msg) {
        if (msg.arg1 == 1)
        {
            try {
                followList.clear();
                highlightList.clear();

                ApiResponse response = (ApiResponse) msg.obj;
                JSONObject mftObject = (JSONObject) response.data;

                // Search replies must carry the same followList and highlightList keys as the full
                // list. A missing key makes getJSONArray return null, the size call then throws,
                // and the error is logged.
                JSONArray follows = mftObject.getJSONArray("followList");
                JSONArray highlights = mftObject.getJSONArray("highlightList");

                FollowableItem item;
                for (int i = 0; i < follows.size(); i++) {
                    item = JSON.toJavaObject((JSONObject) follows.get(i), FollowableItem.class);
                    if (item.follow == null)
                    {
                        item.follow = false;
                    }
                    followList.add(item);
                }

                for (int i = 0; i < highlights.size(); i++) {
                    item = JSON.toJavaObject((JSONObject) highlights.get(i), FollowableItem.class);
                    if (item.follow == null)
                    {
                        item.follow = false;
                    }

                    highlightList.add(item);
                }

                adapter.setData(followList, highlightList);
                adapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                CommonUtils.logError(e, 538);
            }

        }
    }

    public void ApiHandlerFllowResponse(Message msg) {
        followChanged = true;

        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;

            // A result of 1 means the server accepted the change. Only then is the local flag
            // flipped and a toast shown for the new state.
            if (response.result == 1)
            {
                ArrayList<FollowableItem> list;
                if (followList.size() > 0) {
                    list = followList;
                }
                else {
                    list = highlightList;
                }

                // pendingPosition still holds the index recorded by the tap.
                FollowableItem followItem = list.get(pendingPosition);

                Boolean follow = followItem.follow;

                followItem.follow = !follow;

                if (followItem.follow) {
                    ToastUtil.showToast(MyApp.appInstance.getResources().getString(R.string.follow_success));
                }
                else {
                    ToastUtil.showToast(MyApp.appInstance.getResources().getString(R.string.follow_cancel));
                }

                list.set(pendingPosition, followItem);

                adapter.notifyDataSetChanged();
            }
        }

        // Always released here, whatever the outcome, so the grid accepts taps again.
        pendingPosition = -1;
    }

    public void attachKeyboardWatcher() {
        // Requires an attached activity. The dialog becomes the listener for keyboard show and
        // hide events.
        keyboardWatcher = KeyboardHelper.create(getActivity());
        keyboardWatcher.setKeyboardListener(this);
    }

    public void watchSearchInput()
    {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds text. INVISIBLE keeps its
                // space in the layout.
                if (editable.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                // The team search runs once typing pauses.
                keyword = editable.toString().trim();
                // Cancelling the pending search before reposting means only the last edit within
                // 500 ms triggers a request. For example, typing "ars" quickly sends one search
                // for "ars", not three.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 500);
            }
        });
    }

    /**
     * The callback receives followChanged when the dialog is dismissed or cancelled.
     */
    public void setDismissListener(QuickBetWindow.DismissCallback callback) {
        dismissListener = callback;
    }

    /**
     * The listener hears about follow changes when the dialog is closed through this method or
     * cancelled.
     * The flag is then cleared so a later showing starts fresh.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.onDismissed(followChanged);
        }

        followChanged = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers closing by back press or another cancel, which ends the dialog without calling
        // the dismiss() override.
        super.onCancel(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed(followChanged);
        }

        followChanged = false;
    }
}
