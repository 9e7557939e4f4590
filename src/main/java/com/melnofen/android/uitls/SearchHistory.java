/*
 * Keeps up to ten recent search terms, newest first, as one comma-joined string under the
 * sp_search_history preference key. Every read and every write parses or rebuilds that string.
 */
package com.melnofen.android.uitls;

import android.text.TextUtils;

import java.util.ArrayList;

public class SearchHistory {

    private ArrayList<String> parseHistory(String stored) {
        ArrayList<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            // Splitting on commas means a term that itself contains a comma comes back as several
            // entries.
            String[] terms = stored.split(",");
            for (int i = 0; i < terms.length; i++) {
                history.add(terms[i]);
            }
        }
        return history;
    }

    private String joinHistory(ArrayList<String> history) {
        StringBuilder sb = new StringBuilder();
        int size = history.size() <= 10 ? history.size() : 10;
        for (int i = 0; i < size; i++) {
            sb.append(history.get(i));
            if (i != history.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public void clearSearchHistory() {
        PrefsUtil.removeKey("sp_search_history");
    }

    public ArrayList<String> getSearchHistory() {
        return parseHistory(PrefsUtil.getString2("sp_search_history", ""));
    }

    public void addSearchHistory(String term) {
        if (!TextUtils.isEmpty(term)) {
            ArrayList<String> history = parseHistory(PrefsUtil.getString2("sp_search_history", ""));
            // A term already present is neither added again nor moved to the front. With "a,b"
            // stored, adding "c" stores "c,a,b", while adding "a" changes nothing.
            if (!history.contains(term)) {
                history.add(0, term);
                PrefsUtil.putString("sp_search_history", joinHistory(history));
            }
        }
    }
}
