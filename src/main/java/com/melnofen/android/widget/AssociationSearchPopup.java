/*
 * Shows a dropdown of name suggestions under a search EditText. search() stores the keyword and
 * asks MelnofenApi for matches, passing the handler and a callback name. The handler routes the
 * reply by reflection to ApiSearchAssociationCallBack, which rebuilds associatedNames and either
 * feeds the names and keyword to the adapter or dismisses the popup when nothing matched.
 * showBelow records the input that gets focus back when results arrive, and
 * setOnSearchItemListener maps list taps back to associatedNames.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnofen.android.R;
import com.melnofen.android.adapter.SearchResultAdapter;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class AssociationSearchPopup extends PopupWindow {
    /**
     * Holds the names currently given to the adapter; the item click listener indexes into it, and
     * it is only replaced after a successful response has been fully parsed.
     */
    private ArrayList<String> associatedNames = new ArrayList<>();
    private SearchResultAdapter resultAdapter = null;
    public ListView resultListView = null;
    /**
     * Keyword of the most recent search(), handed to the adapter with the results; a late response
     * is shown with whatever keyword was sent last.
     */
    private String lastKeyword = null;
    /**
     * Set by showBelow; while it is null, results are shown without refocusing an input.
     */
    private EditText searchInput;
    private int selectedIndex = 0;

    private final View contentView;

    public interface OnSearchItemListener {
        void onItemSelected(int position, String name);
    }
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the popup has to be
     * built on the UI thread for callbacks to touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };
    public AssociationSearchPopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the EditText underneath keeps focus and keeps receiving typing while
        // suggestions are shown.
        setFocusable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_associationlist, null);

        resultListView = contentView.findViewById(R.id.associated_list);
        contentView.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setOutsideTouchable(true);

        resultAdapter = new SearchResultAdapter(context);
        resultListView.setAdapter(resultAdapter);
    }

    /**
     * Sets the list width to the anchor's measured width plus 52 px; for example, a 600 px
     * EditText gives a 652 px list. The anchor must already be measured, otherwise
     * getMeasuredWidth returns 0 and the list is 52 px wide.
     */
    private void applyPopupWidth(View anchor) {
        ViewGroup.LayoutParams lp = resultListView.getLayoutParams();
        lp.width = anchor.getMeasuredWidth() + 52;
        resultListView.setLayoutParams(lp);
    }
    // Dispatches the message to the public method named by its "callback" entry
    private void handleApiMessage(Message msg) {
        // A missing "callback" entry yields null, and getMethod(null, ...) throws
        // NullPointerException, which the last catch logs.
        String callbackMethod = msg.getData().getString("callback");
        try {
            getClass()
                    .getMethod(callbackMethod, Message.class)
                    .invoke(this, msg);
            // Runs only if the callback returned normally, because any exception skips straight to
            // the catch blocks; an arg1 of -4 then calls finishAbove(MainActivity.class) on the
            // activity stack.
            if (msg.arg1 != -2 && msg.arg1 == -4) {
                ActivityStack.getInstance().finishAbove(MainActivity.class);
            }
        } catch (NoSuchMethodException e) {
            // Every failure kind is logged with its own code and swallowed, so a wrong callback
            // name or a throwing callback never propagates out of handleMessage.
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }

    /**
     * Must stay public, named exactly like the string passed in search(), and take one Message,
     * because getMethod only finds public methods with that signature. An arg1 other than 1 leaves
     * the current list and visibility unchanged.
     */
    public void ApiSearchAssociationCallBack(Message msg) {
        if (msg.arg1 == 1) {
            try {
                // The response data must be a list of fastjson objects, each carrying "name"; any
                // other shape throws, is logged, and leaves the previous names in place.
                ArrayList<com.alibaba.fastjson.JSONObject> datas = (ArrayList<com.alibaba.fastjson.JSONObject>) ((ApiResponse) msg.obj).data;
                ArrayList<String> names = new ArrayList<>();
                for (com.alibaba.fastjson.JSONObject data : datas) {
                    names.add(data.getString("name"));
                }
                // The new names are collected first and swapped in afterwards, so a parse failure
                // partway through never leaves a half-filled list behind the adapter.
                associatedNames.clear();
                associatedNames.addAll(names);

                // An empty result closes the popup instead of showing an empty list.
                if (associatedNames.size() == 0) {
                    dismiss();
                } else {
                    resultAdapter.setData(associatedNames, lastKeyword);
                    resultAdapter.notifyDataSetChanged();
                    if (searchInput != null) {
                        searchInput.requestFocus();
                    }
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 537);
            }
        }
    }

    public void setOnSearchItemListener(final OnSearchItemListener listener) {
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Positions at or beyond the name list are ignored, so the listener only ever
                // receives a name that is present in associatedNames.
                if (pos < associatedNames.size()) {
                    listener.onItemSelected(pos, associatedNames.get(pos));
                }
            }
        });
    }

    public void showBelow(Activity activity, EditText anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        searchInput = anchorView;
        try {
            applyPopupWidth(anchorView);
            // Offsets are in pixels from the anchor's bottom-left corner: 12 px to the left and 12
            // px down. The try block makes a failed show only log, not crash.
            showAsDropDown(anchorView, -12, 12);
        } catch (Exception e) {
            CommonUtils.logError(e, 484);
        }
    }

    public void search(String keyword) {
        // A null or empty keyword sends no request and leaves the shown list unchanged.
        if (keyword == null || keyword.length() <= 0) {
            return;
        }
        selectedIndex = selectedIndex;

        lastKeyword = keyword;
        MelnofenApi.searchAssociation(keyword, handler, "ApiSearchAssociationCallBack");
    }
}
