/*
 * Static lookup tables: sport icon drawables keyed by "sr:sport:" id strings, display names keyed
 * by market id, a pair of excluded market ids, and a mutable item limit of 50.
 */
package com.melnofen.android;

import java.util.HashMap;

public class SportsConstants {

    /**
     * Both excluded ids, "202" and "245", also have names in marketNames below.
     */
    public static final String[] excludedMarketIds = new String[] {"202", "245"};
    /**
     * HashMap.get returns null for a sport id with no entry, so a caller gets no icon for an
     * unlisted sport.
     */
    public static HashMap<String, Integer> sportIconResIds = new HashMap<String, Integer>();

    public static int maxItems = 50;

    static {
        sportIconResIds.put("sr:sport:1", R.drawable.ic_sport_soccer);
        sportIconResIds.put("sr:sport:2", R.drawable.ic_sport_basketball);
        sportIconResIds.put("sr:sport:5", R.drawable.ic_sport_tennis);
        sportIconResIds.put("sr:sport:12", R.drawable.ic_sport_rugby);
        sportIconResIds.put("sr:sport:21", R.drawable.ic_sport_cricket);
        sportIconResIds.put("sr:sport:20", R.drawable.ic_sport_table_tennis);
        sportIconResIds.put("sr:sport:22", R.drawable.ic_sport_darts);
        sportIconResIds.put("sr:sport:19", R.drawable.ic_sport_tennis_sq);
        sportIconResIds.put("sr:sport:23", R.drawable.ic_sport_volleyball);
        sportIconResIds.put("sr:sport:4", R.drawable.ic_sport_ice_hockey);
        sportIconResIds.put("sr:sport:6", R.drawable.ic_sport_handball);
        sportIconResIds.put("sr:sport:16", R.drawable.ic_sport_baseball);
    }

    public static HashMap<String, String> marketNames = new HashMap<String, String>();
    static {
        // Some names are shared: "18" and "189" both map to "Goals", and "187" and "237" both map
        // to "1-handicap".
        marketNames.put("18", "Goals");
        marketNames.put("16", "1-Points");
        marketNames.put("202", "Set");

        marketNames.put("187", "1-handicap");
        marketNames.put("245", "Game");
        marketNames.put("238", "Points");

        marketNames.put("237", "1-handicap");
        marketNames.put("189", "Goals");


    }
}
