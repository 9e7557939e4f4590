package com.melnofen.android.recevier;

import com.melnofen.android.model.OutcomeStatus;

public interface BetResponseListener{

    void onBetResponse(OutcomeStatus status);
}
