package com.synovel.shop.data.event;

/**
 * Carries four header strings, assigned in constructor argument order.
 */
public class RankingHeaderEvent {
    public String mRanking;
    public String mCount;
    public String mRankingType;
    public String mCountTrue;

    public RankingHeaderEvent(String Ranking, String Count, String RankingType, String CountTrue) {
        mRanking = Ranking;
        mCount = Count;
        mRankingType = RankingType;
        mCountTrue = CountTrue;
    }
}
