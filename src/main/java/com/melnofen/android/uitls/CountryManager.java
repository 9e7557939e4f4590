/*
 * Loads the country configuration and answers per-country questions from it. The configuration
 * comes from the JSON saved by saveCountryList or, when none is saved, from the bundled asset
 * country_v2.json. getCurrentCountry picks the entry whose name equals UserUtils.getCountry(), and
 * the getters for code, currency, phone rules, hotlines and licence read that entry or return
 * fixed defaults when nothing matches. The league and live-match getters parse the saved JSON
 * directly, so they give empty results until a configuration has been saved. Each call parses the
 * JSON again; nothing is cached.
 */
package com.melnofen.android.uitls;

import android.text.TextUtils;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.AppConfig2.CountryConfig;
import com.melnofen.android.model.ErrorResponse;
import com.melnofen.android.model.OperatorInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryManager {

    public static String getDefaultString(){
        return "";
    }

    /**
     * 保存国家列表到本地
     */
    public static void saveCountryList(AppConfig2 appConfig){
        // Serializes the whole config under the key that getCountryConfig and the league getters
        // parse back.
        PrefsUtil.putString("country_list_v2", JSON.toJSONString(appConfig));
    }

    /**
     * 保存 language 列表到本地
     */
    public static void saveLangList(String json){
        PrefsUtil.putString("lang_list", json);
    }


    public static AppConfig2 getCountryConfig(){
        String json = PrefsUtil.getString2("country_list_v2", "");
        // With nothing saved, the asset file is the source, and its list is filtered the same way
        // as the saved one below.
        if (TextUtils.isEmpty(json)) {
            String v2json = CommonUtils.readAssetFile("country_v2.json", MyApp.appInstance);
            AppConfig2 appConfig = JSON.parseObject(v2json, AppConfig2.class);
            List<CountryConfig> countryList = appConfig.getCountryList();
            Iterator<CountryConfig> iterator = countryList == null ? null : countryList.iterator();
            while (iterator != null && iterator.hasNext()) {
                CountryConfig config = iterator.next();
                String name = config.getName();
                // Channel "ug" keeps only entries named "ug"; any other channel drops "in" and
                // "ug". Entries with a null or empty name survive both rules. E.g. names [ke, ug,
                // in] give [ug] on channel "ug" and [ke] otherwise.
                if (CommonUtils.getMelnofenChannel().equals("ug")) {
                    if (!CommonUtils.isNullOrEmpty(name) && !name.equals("ug")) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing from the list inside a for-each loop would throw.
                        iterator.remove();
                    }
                } else {
                    if (!CommonUtils.isNullOrEmpty(name) && (name.equals("in") || name.equals("ug"))) {
                        iterator.remove();
                    }
                }
            }
            return appConfig;
        }
        // The filter runs on every read, so the saved JSON keeps whatever was saved and only the
        // returned object is narrowed.
        AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
        List<CountryConfig> countryList = appConfig.getCountryList();
        Iterator<CountryConfig> iterator = countryList == null ? null : countryList.iterator();
        while (iterator != null && iterator.hasNext()) {
            CountryConfig config = iterator.next();
            String name = config.getName();
            if (CommonUtils.getMelnofenChannel().equals("ug")) {
                if (!CommonUtils.isNullOrEmpty(name) && !name.equals("ug")) {
                    iterator.remove();
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(name) && (name.equals("in") || name.equals("ug"))) {
                    iterator.remove();
                }
            }
        }
        return appConfig;
    }

    /**
     * Returns null when no language list has been saved; otherwise the saved JSON is parsed into
     * ErrorResponse.
     */
    public static ErrorResponse getLanguageList(){
        String json = PrefsUtil.getString2("lang_list", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, ErrorResponse.class);
    }

    /**
     * 获取当前国家对象
     */
    public static CountryConfig getCurrentCountry(){
        // Parses and filters the config on each call, so a country dropped by the channel filter
        // is never returned, even when it equals the user's country.
        AppConfig2 appConfig = getCountryConfig();
        if (appConfig == null || appConfig.getCountryList() == null) {
            return null;
        }
        List<CountryConfig> countryList = appConfig.getCountryList();
        for (CountryConfig config : countryList) {
            if (config.getName() != null && config.getName().equals(UserUtils.getCountry())) {
                return config;
            }
        }
        return null;
    }

    /**
     * 根据国家名称获取对应当前对象
     */
    public static CountryConfig getCountryByName(String countryName){
        // Matches by name within the filtered list. A null countryName matches nothing, because
        // equals is called on the stored name.
        AppConfig2 appConfig = getCountryConfig();
        if (appConfig == null || appConfig.getCountryList() == null) {
            return null;
        }
        List<CountryConfig> countryList = appConfig.getCountryList();
        for (CountryConfig config : countryList) {
            if (config.getName() != null && config.getName().equals(countryName)) {
                return config;
            }
        }
        return null;
    }

    /**
     * 获取当前国家简写
     */
    public static String getCountryCode(){
        // Returns the entry's code field, which is separate from the name matched in
        // getCurrentCountry; returns an empty string when no entry matches.
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getCode();
        }
        return "";
    }


    public static ArrayList<OperatorInfo> getCallUsList(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            ArrayList<OperatorInfo> _operators = new ArrayList<>();
            String callus = currentCountry.getCallUs();
            // A missing callUs field yields one entry whose phone is getDefaultString(), and an
            // empty string yields an empty list. Null is returned only when no current country
            // matches.
            if (callus == null) {
                OperatorInfo oif = new OperatorInfo();
                oif.setOperatorPhone(getDefaultString());
                _operators.add(oif);
                return _operators;
            }
            if (!TextUtils.isEmpty(callus)) {
                // Entries are comma separated, each "name:phone" or just "phone". E.g. "X:111,222"
                // gives one operator named X with phone 111 and one unnamed operator with 222.
                // Parts after a second colon are dropped.
                String[] softOperators = callus.split(",");
                for (String v : softOperators) {
                    String[] split = v.split(":");
                    if (split.length > 1) {
                        OperatorInfo oif = new OperatorInfo();
                        oif.setOperatorName(split[0]);
                        oif.setOperatorPhone(split[1]);
                        _operators.add(oif);
                    } else if (split.length == 1) {
                        OperatorInfo oif = new OperatorInfo();
                        oif.setOperatorPhone(split[0]);
                        _operators.add(oif);
                    }
                }
            }
            return _operators;
        }
        return null;
    }

    public static int getRegisterMobileBeginDigits() {
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getRegisterMobileBeginDigits();
        }
        // Default of 2 used only when no current country matches.
        return 2;
    }

    public static int getRegisterMobileDigits() {
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getRegisterMobileDigits();
        }
        // Default of 10 used only when no current country matches.
        return 10;
    }

    public static String getRegisterMobileRule(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getRegisterMobileRule();
        }
        return "";
    }

    public static String getStoredAppId() {
        return CommonUtils.getAppId();
    }

    /**
     * 获取当前国家幣種
     */
    public static String getCurrencyUnit(){
        CountryConfig currentCountry = getCurrentCountry();
        String defaultResult = "";
        if (currentCountry != null) {
            String currencyUnit = currentCountry.getCurrencyUnit();
            // A null or empty currency unit becomes "", so this getter never returns null.
            return CommonUtils.isNullOrEmpty(currencyUnit) ? defaultResult : currencyUnit;
        }
        return defaultResult;
    }

    /**
     * 获取当前国家licence
     */
    public static String getLicenseMessage(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            // Unlike the currency getter, this passes the entry's value through unchanged, even
            // when it is null.
            return currentCountry.getLicenseMsg();
        }
        return "";
    }

    public static float getMaxRewardAmount(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getMaxRewardAmount();
        }
        return 0;
    }

    public static String getWhatsAppNumber(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getCustomerServiceWhatsApp();
        }
        return "";
    }

    public static String[] getHotlineNumbers(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            // Splits on commas without trimming. Returns null both when no country matches and
            // when the hotline field is empty.
            if (!TextUtils.isEmpty(currentCountry.getCustomerServiceHotline())) {
                return currentCountry.getCustomerServiceHotline().split(",");
            }
        }
        return null;
    }

    /**
     * 是否有superleague 功能
     */
    public static boolean hasSuperLeague(){
        // Reads only the saved JSON, not the asset fallback, so it is false until saveCountryList
        // has run.
        String json = PrefsUtil.getString2("country_list_v2", "");
        if (CommonUtils.isNullOrEmpty(json)) {
            return false;
        } else {
            AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
            if (appConfig != null && appConfig.getSuperLeagueVO() != null) {
                return appConfig.getSuperLeagueVO().isExistSuperLeague();
            } else {
                return false;
            }
        }
    }

    public static String getPremierLeagueId2() {
        String json = PrefsUtil.getString2("country_list_v2", "");
        if (CommonUtils.isNullOrEmpty(json)) {
            return "";
        } else {
            AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
            if (appConfig != null && appConfig.getSuperLeagueVO() != null) {
                return appConfig.getSuperLeagueVO().getPremierLeagueId();
            } else {
                return "";
            }
        }
    }

    public static String getSuperLeagueIds2() {
        String json = PrefsUtil.getString2("country_list_v2", "");
        if (CommonUtils.isNullOrEmpty(json)) {
            return "";
        } else {
            AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
            if (appConfig != null && appConfig.getSuperLeagueVO() != null) {
                return appConfig.getSuperLeagueVO().getSuperLeagueIds();
            } else {
                return "";
            }
        }
    }

    public static boolean hasPremierLeague() {
        String json = PrefsUtil.getString2("country_list_v2", "");
        if (CommonUtils.isNullOrEmpty(json)) {
            return false;
        } else {
            AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
            if (appConfig != null && appConfig.getSuperLeagueVO() != null) {
                return appConfig.getSuperLeagueVO().isExistPremierLeague();
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when nothing is saved; otherwise returns whatever value the parsed config
     * holds, typed as Object.
     */
    public static Object getSportLiveMatchNum2() {
        String json = PrefsUtil.getString2("country_list_v2", "");
        if (CommonUtils.isNullOrEmpty(json)) {
            return null;
        } else {
            AppConfig2 appConfig = JSON.parseObject(json, AppConfig2.class);
            return appConfig.getSportLiveMatchNum();
        }
    }

    /**
     * Returns the matched entry's name, which equals UserUtils.getCountry() whenever a match
     * exists.
     */
    public static String getCountryName(){
        CountryConfig currentCountry = getCurrentCountry();
        if (currentCountry != null) {
            return currentCountry.getName();
        }
        return "";
    }
}
