package com.melnofen.android.bet.model;

import com.melnofen.android.model.EventClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A prediction's detail page as the server sends it (read with Gson): the prediction with its matches
 * (recommendVo) and the users who followed it (recommendFollowVoList). Times are in s or ms as sent.
 */
public class BetDataModels {

    private MatchDataModels recommendVo;
    private ArrayList<BetHistoryItem> recommendFollowVoList;

    public MatchDataModels getRecommendVo() {
        return recommendVo;
    }

    public ArrayList<BetHistoryItem> getRecommendFollowVoList() {
        return recommendFollowVoList;
    }

    /** One follower's bet on the prediction. isRecommendUser is 1 for the tipster's own bet. */
    public static class BetHistoryItem {

        private String userName;
        private double recommendFollowMoneyPayAmount;
        private double winAmount;
        private double submitCommission;
        private int isRecommendUser;

        public String getUserName() {
            return userName;
        }

        public double getRecommendFollowMoneyPayAmount() {
            return recommendFollowMoneyPayAmount;
        }

        public double getWinAmount() {
            return winAmount;
        }

        public double getSubmitCommission() {
            return submitCommission;
        }

        public int getIsRecommendUser() {
            return isRecommendUser;
        }
    }

    public static class MatchDataModels {

        private IssueInfo recommend;
        private List<MatchItem> matchVoList;
        private long currentTime;
        private long cts;
        private long deadLine;
        private long visibleTime;
        private int fireNum;

        public IssueInfo getRecommend() {
            return recommend;
        }

        public List<MatchItem> getMatchVoList() {
            return matchVoList;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getCtsLong() {
            return cts;
        }

        public long getDeadLine() {
            return deadLine;
        }

        public long getVisibleTime() {
            return visibleTime;
        }

        public int getFireNum() {
            return fireNum;
        }

        /** The prediction itself: stakes, odds, commission and its result (issueStatus 1 won, 2 lost). */
        public static class IssueInfo {

            private int id;
            private int userId;
            private double amount;
            private int minBetAmount;
            private int betType;
            private double odds;
            private double commissionProportion;
            private String describe;
            private int isCloseDocumentary;
            private int isCommission;
            private int issueStatus;
            private double totalCommission;
            private double totalRewardAmount;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public double getAmount() {
                return amount;
            }

            public int getMinBetAmount() {
                return minBetAmount;
            }

            public int getBetType() {
                return betType;
            }

            public double getOdds() {
                return odds;
            }

            public double getCommissionProportion() {
                return commissionProportion;
            }

            public String getDescribe() {
                return describe;
            }

            public int getIsCloseDocumentary() {
                return isCloseDocumentary;
            }

            public int getIsCommission() {
                return isCommission;
            }

            public int getIssueStatus() {
                return issueStatus;
            }

            public double getTotalCommission() {
                return totalCommission;
            }

            public double getTotalRewardAmount() {
                return totalRewardAmount;
            }
        }

        public static class MatchItem {

            private String sportId;
            private String betradarId;
            private String tournamentName;
            private String homeTeamName;
            private String awayTeamName;
            private long scheduledTime;
            private String matchStatus;
            private String homeScore;
            private String awayScore;
            private EventClock eventClock;
            private List<MarketOutcomes> marketList;

            public String getSportId() {
                return sportId;
            }

            public String getBetradarId() {
                return betradarId;
            }

            public String getTournamentName() {
                return tournamentName;
            }

            public String getHomeTeamName() {
                return homeTeamName;
            }

            public String getAwayTeamName() {
                return awayTeamName;
            }

            public long getScheduledTime() {
                return scheduledTime;
            }

            public String getMatchStatus() {
                return matchStatus;
            }

            public String getHomeScore() {
                return homeScore;
            }

            public String getAwayScore() {
                return awayScore;
            }

            public EventClock getEventClock() {
                return eventClock;
            }

            public List<MarketOutcomes> getMarketList() {
                return marketList;
            }

            public static class MarketOutcomes {

                private List<Market> markets;

                public List<Market> getMarkets() {
                    return markets;
                }

                public static class Market {

                    private List<Outcome> outcomes;

                    public List<Outcome> getOutcomes() {
                        return outcomes;
                    }

                    public static class Outcome {

                        private String desc;
                        private String marketName;
                        private double odds;

                        public String getDesc() {
                            return desc;
                        }

                        public String getMarketName() {
                            return marketName;
                        }

                        public double getOdds() {
                            return odds;
                        }
                    }
                }
            }
        }
    }
}
