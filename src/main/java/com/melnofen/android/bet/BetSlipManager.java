/*
 * Keeps the bet slip in process-wide static maps. Each map is keyed by a composite string of
 * producer, match, market, specifier and outcome joined with "#_#", mapping to the owning
 * MatchEvent and to the time the entry was added. Lookups walk event, market groups, markets and
 * then outcomes to reach the BetSelection a key names, and mutators change that selection in
 * place. saveBets then serializes snapshots to Base64 preference strings on a single-thread
 * executor, and loadBets restores them on that same executor, so saves and loads run one at a time
 * in submission order. Adding or removing a bet also sends an enter or leave request over the push
 * socket.
 */
package com.melnofen.android.bet;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BetSlipManager {
    /**
     * Key format comes from buildKey. The value is the whole event, and the selected outcome is
     * found inside its marketList.
     */
    private static HashMap<String, MatchEvent> bets = new HashMap<>();
    /**
     * Milliseconds at the moment putBet ran for each key. Entries are removed together with the
     * bet.
     */
    private static HashMap<String, Long> addTimes = new HashMap<>();

    /**
     * A single thread, so a load and later saves never overlap and run in the order they were
     * queued.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * These four flags are cleared together by resetFlags. That happens after putBet, removeBet,
     * clearBets, a setOdds that finds its outcome, and a markMarketRemoved that succeeds.
     */
    public static boolean oddsDirty = false;
    public static boolean stakeDirty = false;
    public static boolean marketDirty = false;
    public static boolean outcomeDirty = false;

    /**
     * Matches the second key part (the match id) against eventId. Every key must therefore contain
     * at least one "#_#". A save is queued once per matching entry, so a match with three
     * selections schedules three saves.
     */
    public static boolean setActiveByMatch(String eventId, boolean active) {
        boolean found = false;
        for(HashMap.Entry<String, MatchEvent> entry : bets.entrySet()){
            String key = entry.getKey();
            String kSplit[] = key.split("#_#");

            String eid = kSplit[1];

            if(eventId.equals(eid)){
                entry.getValue().active = active;
                found = true;

                BetSlipManager.saveBets();
            }
        }
        return found;
    }

    /**
     * Returns false when the key is absent or no outcome with the fifth key part exists in the
     * matched market.
     */
    public static boolean setStake(String key, String stake){
        boolean result = false;
        BetSelection selection = findOutcome(key);
        if(selection != null) {
            result = true;
            selection.stake = stake;
            BetSlipManager.saveBets();
        }

        return result;
    }

    public static boolean setOutcomeActive(String key, boolean active){
        boolean result = false;
        BetSelection selection = findOutcome(key);
        if(selection != null) {
            result = true;
            selection.active = active;
            BetSlipManager.saveBets();
        }

        return result;
    }

    /**
     * Returns true as soon as the key is in the slip, even if the outcome is not found. In that
     * case nothing is changed or saved.
     */
    public static boolean setOdds(String key, float odds){
        boolean result = false;

        if (BetSlipManager.containsBet(key)) {
            result = true;
            BetSelection selection = findOutcome(key);
            if(selection != null) {
                selection.odds = odds;
                BetSlipManager.saveBets();
                resetFlags();
            }
        }

        return result;
    }

    /**
     * Writes the add times synchronously on the caller's thread, unlike saveBets, which hands work
     * to the executor.
     */
    static void saveAddTimes(){
        writeAddTimes();
    }

    /**
     * Clears the shared booking-code preference before storing. putBet alone leaves that
     * preference untouched.
     */
    public static void addBet(String key, MatchEvent match) {

        PrefsUtil.putString("BOOKING_CODE_SHARE_BY_VALUE", "");

        putBet(key, match);
    }

    /**
     * An existing key is overwritten: its add time is refreshed and enter_page2 is sent again.
     */
    public static void putBet(String key, MatchEvent match){
        addTimes.put(key, System.currentTimeMillis());
        bets.put(key, match);
        notifyEnterPage(key);
        BetSlipManager.saveBets();
        resetFlags();
    }

    public static void clearAllBets(){
        PrefsUtil.putString("BOOKING_CODE_SHARE_BY_VALUE", ""); //  (clear value booking code share)

        clearBets();
    }

    /**
     * Stakes are blanked before the maps are cleared, because findOutcome only resolves keys still
     * present in bets. The preferences are removed directly instead of saved empty, and no
     * leave_page2 is sent.
     */
    public static void clearBets() {
        // remove all stake
        for(HashMap.Entry<String, MatchEvent> entry : bets.entrySet()){
            String key = entry.getKey();
            BetSelection selection = BetSlipManager.findOutcome(key);
            if(selection != null)
                selection.stake = "";
        }

        bets.clear();
        addTimes.clear();
        PrefsUtil.removeKey("sp_bet_slip_serializable");
        PrefsUtil.removeKey("sp_bet_slip_addtime_serializable");
        PrefsUtil.removeKey("sp_betslip_tab_select");
        resetFlags();
    }

    /**
     * A null or empty key counts as not in the slip.
     */
    public static boolean containsBet(String key) {
        if (TextUtils.isEmpty(key))
            return false;

        return bets.containsKey(key);
    }

    /**
     * Turns the key into the socket payload. For example, "3#_#100#_#18#_#hcp=1#_#12" becomes
     * "3#100#18#hcp=1#12". Cutting at the last "#" gives "3#100#18#hcp=1", and the request carries
     * "3#100#18#hcp=1#12,3#100#18#hcp=1".
     */
    private static void notifyEnterPage(String key) {
        key = key.replace("#_#", "#");

        String withoutOutcome = key.substring(0, key.lastIndexOf("#"));

        key += "," + withoutOutcome;
        PushSocketManager.getInstance().sendRequest("enter_page2", key);
    }

    /**
     * The parts must not themselves contain "#_#", since every lookup splits on it and reads fixed
     * positions 0 to 4.
     */
    public static String buildKey(String producerId, String matchId, String marketId, String specifier, String outcomeId) {
        return String.format("%s#_#%s#_#%s#_#%s#_#%s", producerId, matchId, marketId, specifier, outcomeId);
    }

    /**
     * Counts entries whose event is active, whose market is not waiting for deletion, and whose
     * outcome is active. A key whose market is not found yields no outcome and is not counted.
     */
    public static int countActive(){
        int count = 0;
        for(HashMap.Entry<String, MatchEvent> entry : bets.entrySet()) {
            if(entry.getValue().active) {
                Market market = BetSlipManager.findMarket(entry.getKey());
                if(market != null && market.waitForDeleted) continue;

                BetSelection selection = BetSlipManager.findOutcome(entry.getKey());
                if(selection != null && selection.active) count++;
            }
        }
        return count;
    }

    public static int size() {
        return bets.size();
    }

    public static HashMap<String, Long> getAddTimes() {
        return addTimes;
    }

    public static HashMap<String, MatchEvent> getBets() {
        return bets;
    }

    /**
     * Matches the third key part to the market id and the fourth to its specifiers. If two groups
     * hold the same pair, the one in the later group is returned.
     */
    public static Market findMarket(String key){
        Market marketFinded = null;
        if(BetSlipManager.containsBet(key)){
            String keySplits[] = key.split("#_#");
            MatchEvent item = bets.get(key);
            if(item == null) return null;

            // only the inner loop stops on a match; later market groups are still searched
            for (int i = 0; i < item.marketList.size(); i++) {
                for (int j = 0; j < item.marketList.get(i).markets.size(); j++) {
                    if(keySplits[2].equals(item.marketList.get(i).markets.get(j).id)
                            && keySplits[3].equals(item.marketList.get(i).markets.get(j).specifiers)){marketFinded = item.marketList.get(i).markets.get(j);
                        break;
                    }
                }
            }
        }

        return marketFinded;
    }

    /**
     * Compares the fifth key part with each outcome id in the market that findMarket returns. The
     * result is null when either the market or the outcome is missing.
     */
    public static BetSelection findOutcome(String key){
        BetSelection selection = null;
        Market market = BetSlipManager.findMarket(key);
        if(market == null) return selection;

        String[] keySplits = key.split("#_#");
        for(int i = 0; i < market.outcomes.size(); i++) {
            if (keySplits[4].equals(market.outcomes.get(i).id)) {
                selection = market.outcomes.get(i);
                break;
            }
        }

        return selection;
    }

    /**
     * Same outcome search as findOutcome, but against a market the caller supplies, so the key
     * need not be in the slip.
     */
    public static BetSelection findOutcomeIn(Market market, String key){
        BetSelection selection = null;
        if(market == null) return selection;

        String[] keySplits = key.split("#_#");
        for(int i = 0; i < market.outcomes.size(); i++) {
            if (keySplits[4].equals(market.outcomes.get(i).id)) {
                selection = market.outcomes.get(i);
                break;
            }
        }

        return selection;
    }

    /**
     * Builds the same payload as notifyEnterPage, sent as leave_page2.
     */
    private static void notifyLeavePage(String key) {
        key = key.replace("#_#", "#");
        String withoutOutcome = key.substring(0, key.lastIndexOf("#"));

        key = key + "," + withoutOutcome;

        PushSocketManager.getInstance().sendRequest("leave_page2", key);
    }

    public static void removeBet(String key) {

        PrefsUtil.putString("BOOKING_CODE_SHARE_BY_VALUE", ""); //  (clear value booking code share)

        // remove stake
        BetSelection selection = BetSlipManager.findOutcome(key);
        if(selection != null) selection.stake = "";

        // The stake was cleared first because findOutcome can no longer resolve the key once it
        // leaves bets.
        addTimes.remove(key);
        bets.remove(key);
        notifyLeavePage(key);
        BetSlipManager.saveBets();

        if (size() == 0) { //  reset tab selected coupon if count match addBet = 0.
            PrefsUtil.removeKey("sp_betslip_tab_select");
        }

        resetFlags();
    }

    public static void resetFlags(){
        oddsDirty = false;
        stakeDirty = false;
        marketDirty = false;
        outcomeDirty = false;
    }

    /**
     * Sends a local broadcast with no extras to receivers registered for INTENT_ODDS_CHANGED.
     */
    public static void broadcastOddsChanged() {
        Intent intent = new Intent("INTENT_ODDS_CHANGED");
        LocalBroadcastManager.getInstance(MyApp.appInstance).sendBroadcast(intent);

    }

    private static void saveBets(){
        // Serialization runs on the executor thread and reads copies of the maps taken here.
        final HashMap<String, MatchEvent> betsCopy = new HashMap<>(bets);
        final HashMap<String, Long> addTimesCopy = new HashMap<>(addTimes);
        // The copies hold the same MatchEvent objects. Field changes made to those events before
        // the task runs can still appear in the written data.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(bos);

                    oos.writeObject(betsCopy);

                    // The bets are written before the add times within one task. Failures are
                    // logged, and any step not yet reached is skipped.
                    PrefsUtil.putString("sp_bet_slip_serializable", new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT)));

                    BetSlipManager.writeAddTimes(addTimesCopy);
                } catch (IOException e) {
                    CommonUtils.logError(e, 249);
                } catch (Exception e) {
                    CommonUtils.logError(e, 250);
                }
            }
        });

    }

    /**
     * Returns before anything is restored. It replaces the bets map as a whole, loads add times
     * only after the bets decode, and changes nothing when no string is stored.
     */
    public static void loadBets() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String objStr = PrefsUtil.getString2("sp_bet_slip_serializable", "");
                if (!TextUtils.isEmpty(objStr)) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(objStr.getBytes(), Base64.DEFAULT));
                    ObjectInputStream ois;
                    try {
                        ois = new ObjectInputStream(bais);
                        bets = (HashMap<String, MatchEvent>) ois.readObject();

                        BetSlipManager.loadAddTimes();
                    } catch (ClassNotFoundException e) {
                        CommonUtils.logError(e, 429);
                    } catch (IOException e) {
                        CommonUtils.logError(e, 430);
                    }
                }

            }
        });
    }

    /**
     * A decode failure leaves the current addTimes map in place and is not logged.
     */
    private static void loadAddTimes()
    {
        String objStr = PrefsUtil.getString2("sp_bet_slip_addtime_serializable", "");
        if (!TextUtils.isEmpty(objStr)) {
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(objStr.getBytes(), Base64.DEFAULT));
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                addTimes = (HashMap<String, Long>) ois.readObject();

            } catch (IOException | ClassNotFoundException e) {
            }
        }
    }

    private static void writeAddTimes()
    {
        writeAddTimes(addTimes);
    }

    /**
     * Stores the map as a Base64 string of its Java serialization under the add-time preference
     * key.
     */
    private static void writeAddTimes(HashMap<String, Long> times)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(times);

            PrefsUtil.putString("sp_bet_slip_addtime_serializable", new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT)));
        } catch (IOException e) {
            CommonUtils.logError(e, 251);
        }
    }

    /**
     * First looks up the slip entry for the key. It then searches every bet whose producer (first
     * part, parsed as an int) and betradarId (second part) match, and takes the first market with
     * the same id and specifiers it finds.
     */
    public static boolean markMarketRemoved(String key, long removeTime) {
        boolean result = false;

        String keyParts[] = key.split("#_#");
        Market market = findMarket(key);

        outerloop:
        for(HashMap.Entry<String, MatchEvent> entry : bets.entrySet()){
            MatchEvent item = entry.getValue();

            if(item.producer == Integer.parseInt(keyParts[0]) && item.betradarId.equals(keyParts[1])){
                for (Market marketGroup : entry.getValue().marketList) {
                    for(Market candidate : marketGroup.markets){
                        if (keyParts[2].equals(candidate.id) && keyParts[3].equals(candidate.specifiers)){
                            market = candidate;
                            break outerloop;
                        }
                    }
                }
            }
        }

        // A removeMarketTime of 0 means the market has not been marked yet. Calls with 500 and
        // then 900 leave the time at 500, and the second call returns false.
        if(market != null && market.removeMarketTime == 0L) {
            result = true;
            market.removeMarketTime = removeTime;
            market.waitForDeleted = true;

            BetSlipManager.saveBets();
            resetFlags();
        }

        return result;
    }
}
