package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SportMarketGroup implements Serializable {
    public String sportId;
    public int producer;

    public ArrayList<TournamentGroup> matchGroups = new ArrayList<>();
    public ArrayList<TournamentGroup> matchLeagueDataList = new ArrayList<>();
    public OutcomeGroup marketMenuVo;

    /**
     * Adds every tournament group to result.data in input order, empty groups included. Each event
     * gets its own copy of the SportMarketGroup's marketMenuVo (its outcome list shared) with its
     * group's groupName and week. A null marketMenuVo throws NullPointerException once any event
     * exists.
     */
    public static MatchDataResult transform(ArrayList<SportMarketGroup> datas) {
        MatchDataResult result = new MatchDataResult();

        for (SportMarketGroup gp : datas) {
            for (TournamentGroup gd : gp.matchGroups) {
                for (MatchEvent ev : gd.matchVoList) {
                    OutcomeGroup og = new OutcomeGroup();
                    og.id = gp.marketMenuVo.id;
                    og.name = gp.marketMenuVo.name;
                    og.sort = gp.marketMenuVo.sort;
                    og.outcomeMenus = gp.marketMenuVo.outcomeMenus;
                    og.favorite = gp.marketMenuVo.favorite;
                    ev.marketMenuVo = og;
                    og.groupName = gd.groupName;
                    og.week = gd.week;
                }
                result.data.add(gd);
            }
        }

        return result;
    }

    /**
     * For each tournament group, emits one header event, then that group's own events, which are
     * changed in place rather than copied.
     */
    public static ArrayList<MatchEvent> transformBets(ArrayList<TournamentGroup> datas) {
        ArrayList<MatchEvent> result = new ArrayList<>();
        for (TournamentGroup gp : datas) {
            MatchEvent ev = new MatchEvent();
            MarketGroup2 bg = new MarketGroup2();
            bg.sportId = gp.sportId;

            // The guard covers only the id. The loop below is skipped when matchVoList is null,
            // and an empty list leaves id at its default.
            if (gp.matchVoList != null && gp.matchVoList.size() > 0) {
                bg.id = gp.matchVoList.get(0).tournamentId;
            }
            bg.groupType = 4;
            bg.name = gp.tournamentName;
            bg.num = gp.eventSize;
            bg.collapsed = false;

            ev.matchDataGroup = bg;
            ev.marketMenuVo = gp.marketMenuVo;

            result.add(ev);

            if (gp.matchVoList == null) continue;
            for (MatchEvent d : gp.matchVoList) {
                d.isRecommend = true;
                d.marketMenuVo = gp.marketMenuVo;
                d.genBetId();
                result.add(d);
            }
        }
        return result;
    }
}
