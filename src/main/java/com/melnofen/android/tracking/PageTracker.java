/*
 * Keeps the page keys entered on one screen and reports them over PushSocketManager. Each add
 * sends "enter_page2" for its key at once and keeps it. leavePages sends one "leave_page2" with
 * all kept keys joined by commas, then empties the list. The list belongs to the instance and has
 * no locking.
 */
package com.melnofen.android.tracking;

import com.melnofen.android.service.PushSocketManager;

import org.json.JSONObject;

import java.util.ArrayList;

public class PageTracker {
    //用于存放同一个界面上的模块，使用逗号分隔，统一进行埋点

    private ArrayList<String> pageStack = new ArrayList<>();

    /**
     * Joins seven fields with '#', with missing ones as empty text from optString. For example,
     * only sportId 1 and page 2 gives "1#####2#".
     */
    private String buildPageKey(JSONObject pageParams) {
        return pageParams.optString("sportId") + "#"
                + pageParams.optString("sportCategoryId") + "#"
                + pageParams.optString("tournamentId") + "#"
                + pageParams.optString("producer") + "#"
                + pageParams.optString("position") + "#"
                + pageParams.optString("page") + "#"
                + pageParams.optString("pageSize");
    }

    public void addPage(String pageName) {
        pageStack.add(pageName);
        PushSocketManager.getInstance().sendRequest("enter_page2", pageName);
    }

    public void addPageFromParams(JSONObject pageParams) {
        String pageName = buildPageKey(pageParams);
        pageStack.add(pageName);
        PushSocketManager.getInstance().sendRequest("enter_page2", pageName);
    }

    public void leavePages() {
        // With nothing added, no request is sent. Duplicates are kept, so keys a, b, a give
        // "a,b,a".
        if (pageStack.size() > 0) {
            String pages = "";
            for (int i = 0; i < pageStack.size(); ++i) {
                if (i == pageStack.size() - 1) {
                    pages += pageStack.get(i);
                } else {
                    pages += pageStack.get(i) + ",";
                }
            }

            pageStack.clear();
            PushSocketManager.getInstance().sendRequest("leave_page2", pages);
        }
    }
}
