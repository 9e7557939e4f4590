package com.melnofen.android.recevier;

import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;

public interface PushMessageListener {
    public void onMatchStatus(MatchStatusProto.MatchStatus matchStatusList);

    void onOddsChange(OddsChangeNoticeProto.OddsChangeNoticeList oddsChangeNoticeList);

    void onRemoveMarket(BetEventNoticeProto.BetEventNoticeList betEventNoticeList);

    void onBestOdds(BestOddsChangeNoticeProto.BestOddsChangeNoticeList bestOddsChangeNoticeList);
}
