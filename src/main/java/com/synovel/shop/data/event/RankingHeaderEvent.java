/*
 * Event that carries four header strings (ranking, count, ranking type and a second count), stored
 * unchanged in the order they are passed.
 */
package com.synovel.shop.data.event;

public class RankingHeaderEvent {
    public String mRanking;
    public String mCount;
    public String mRankingType;
    public String mCountTrue;

    public RankingHeaderEvent(String ranking, String count, String rankingType, String countTrue) {
        mRanking = ranking;
        mCount = count;
        mRankingType = rankingType;
        mCountTrue = countTrue;
    }
}
