/*
 * Holds a serializable configuration tree made of plain beans. The top-level object carries
 * per-country settings, app package entries, URL strings, an untyped live-match value and a league
 * settings object, and the nested static classes define the shapes of those entries. Each getter
 * returns its field and each setter assigns it, with no validation, copying or derived values, so
 * callers see exactly what was last stored. CountryConfig holds two lists of MenuItem2 and an
 * ApiResult, so an AppConfig2 reaches every nested type. Every class implements Serializable, so
 * every object reachable from the tree must also be serializable for Java serialization to
 * succeed.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree; its lists and nested objects are held by reference, so one instance can be
 * shared and changed through any holder of those references.
 */
public class AppConfig2 implements Serializable {


    /**
     * Unlike the other lists this starts as null, so both getCountryList and getCountryVOList
     * return null until setCountryVOList runs; callers must check for null before iterating.
     */
    private List<CountryConfig> countryVOList = null;
    /**
     * Starts as an empty list, so getAppPackageVOList returns a non-null list unless a setter
     * later stores null.
     */
    private List<AppPackage> appPackageVOList = new ArrayList<>();
    /**
     * Also starts empty; a caller can add URLs to the returned list directly, since the getter
     * hands back this same instance.
     */
    private List<String> outWebviewUrls = new ArrayList<>();
    /**
     * Typed as Object, so any value can be stored, but it must itself be serializable or writing
     * this config throws NotSerializableException.
     */
    private Object sportLiveMatchNum;
    /**
     * Null until setSuperLeagueVO is called; nothing here creates a default instance.
     */
    private SuperLeagueConfig superLeagueVO;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this config.
     */
    public List<AppPackage> getAppPackageVOList() {
        return appPackageVOList;
    }

    /**
     * Reads the same field as getCountryVOList, so both return the same list reference, or both
     * null.
     */
    public List<CountryConfig> getCountryList() {
        return countryVOList;
    }

    public List<CountryConfig> getCountryVOList() {
        return countryVOList;
    }

    public List<String> getOutWebviewUrls() {
        return outWebviewUrls;
    }

    public Object getSportLiveMatchNum() {
        return sportLiveMatchNum;
    }

    public SuperLeagueConfig getSuperLeagueVO() {
        return superLeagueVO;
    }

    /**
     * Stores the passed reference as is, without copying; null is accepted and then returned by
     * the getter.
     */
    public void setAppPackageVOList(List<AppPackage> appPackageVOList) {
        this.appPackageVOList = appPackageVOList;
    }

    /**
     * Replaces the whole country list; later changes the caller makes to the passed list are
     * visible through both country getters.
     */
    public void setCountryVOList(List<CountryConfig> countryVOList) {
        this.countryVOList = countryVOList;
    }

    public void setOutWebviewUrls(List<String> outWebviewUrls) {
        this.outWebviewUrls = outWebviewUrls;
    }

    public void setSportLiveMatchNum(Object sportLiveMatchNum) {
        this.sportLiveMatchNum = sportLiveMatchNum;
    }

    public void setSuperLeagueVO(SuperLeagueConfig superLeagueVO) {
        this.superLeagueVO = superLeagueVO;
    }

    /**
     * Bare holder with public fields and no accessors; code reads and writes the five strings
     * directly, and all start null.
     */
    public static class AppPackage implements Serializable {
        public String packageName;
        public String secretKey;
        public String sign;
        public String token;
        public String uri;
    }

    /**
     * Exposes its two strings both as public fields and through accessors; both paths reach the
     * same fields. CountryConfig stores one of these as matchTrackerSwitch.
     */
    public static class ApiResult implements Serializable {

        public String msg;
        public String status;

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Menu entry bean stored in CountryConfig's navigationBarMenus and homeMenuList; boolean
     * fields start false and int fields start 0 until set.
     */
    public static class MenuItem2 implements Serializable {

        private boolean checkLogin;
        private String icon;
        private String id;
        private int level;
        private String name;
        private String newIcon;
        private int num;
        private int rowColumns;
        private int seq;
        private String sid;
        private boolean status;
        private String targetUrl;
        /**
         * The field is named isSelect while its accessors are isSelect() and setSelect(), so bean
         * tools that derive property names from accessors see a property named select.
         */
        private boolean isSelect;

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getNewIcon() {
            return newIcon;
        }

        public int getNum() {
            return num;
        }

        public int getRowColumns() {
            return rowColumns;
        }

        public int getSeq() {
            return seq;
        }

        public String getSid() {
            return sid;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public boolean isCheckLogin() {
            return checkLogin;
        }

        /**
         * Returns the selection flag, which only setSelect changes; a fresh item reports false.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public boolean isStatus() {
            return status;
        }

        public void setCheckLogin(boolean checkLogin) {
            this.checkLogin = checkLogin;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewIcon(String newIcon) {
            this.newIcon = newIcon;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setRowColumns(int rowColumns) {
            this.rowColumns = rowColumns;
        }

        /**
         * Writes the isSelect field; the parameter is named select, so no this qualifier is
         * needed.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    /**
     * Per-country settings bean; the two menu lists start empty, strings start null, numbers start
     * 0 and booleans start false until their setters run.
     */
    public static class CountryConfig implements Serializable {

        /**
         * Starts as an empty list, so getNavigationBarMenus returns a list that can be iterated
         * without a null check unless a setter stored null.
         */
        private ArrayList<MenuItem2> navigationBarMenus = new ArrayList<>();
        private String customerServiceHotline;
        private String licenseMsg;
        /**
         * Stored as a plain int with no range check; the setter accepts zero and negatives.
         */
        private int registerMobileDigits;
        private String customerServiceEmail;
        private String customerServiceWhatsApp;
        private String registerChannel;
        private String callUs;
        /**
         * Kept as one raw String; this class does not parse or apply it.
         */
        private String registerMobileRule;
        private int seq;
        private String aboutUsMsg;
        private String alias;
        private String customerServiceInstagram;
        private String appHome;
        private String avatar;
        /**
         * Whole-number amount with no lower bound enforced; the setter accepts any int.
         */
        private int minCashoutAmount;
        private boolean whetherSendCode;
        private String liveChat;
        private String customerServiceTwitter;
        private int registerMobileBeginDigits;
        private String customerServiceFacebook;
        private int maxRewardAmount;
        private String name;
        private boolean payPageSwitch;
        private String code;
        private String currencyUnit;
        private String currency;
        /**
         * Held as a single String rather than a list; this class does no splitting or parsing of
         * its contents.
         */
        private String recommendStakes;
        /**
         * No relation among minBetAmount, maxBetAmount and defaultBetAmount is enforced here; each
         * setter stores its value independently, so min may exceed max.
         */
        private int maxBetAmount;
        private int minBetAmount;
        private String casinoTargetUrl;
        /**
         * Doubles hold fractional values such as 0.15, unlike the int money fields; their unit is
         * not fixed by this class.
         */
        private double exciseTax;
        /**
         * Reuses the ApiResult shape; null until setMatchTrackerSwitch is called.
         */
        private ApiResult matchTrackerSwitch;
        private double taxRate;
        private int defaultBetAmount;
        /**
         * Another single String value; no parsing into separate amounts happens in this class.
         */
        private String recommendedDepositAmounts;
        /**
         * Starts empty like navigationBarMenus; the two lists are separate instances, so editing
         * one leaves the other unchanged.
         */
        private ArrayList<MenuItem2> homeMenuList = new ArrayList<>();
        /**
         * Selection flag that starts false; accessors follow the same isSelect()/setSelect()
         * naming as MenuItem2.
         */
        private boolean isSelect;

        public String getAboutUsMsg() {
            return aboutUsMsg;
        }

        public String getAlias() {
            return alias;
        }

        public String getAppHome() {
            return appHome;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCallUs() {
            return callUs;
        }

        public String getCasinoTargetUrl() {
            return casinoTargetUrl;
        }

        public String getCode() {
            return code;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencyUnit() {
            return currencyUnit;
        }

        public String getCustomerServiceEmail() {
            return customerServiceEmail;
        }

        public String getCustomerServiceFacebook() {
            return customerServiceFacebook;
        }

        public String getCustomerServiceHotline() {
            return customerServiceHotline;
        }

        public String getCustomerServiceInstagram() {
            return customerServiceInstagram;
        }

        public String getCustomerServiceTwitter() {
            return customerServiceTwitter;
        }

        public String getCustomerServiceWhatsApp() {
            return customerServiceWhatsApp;
        }

        public int getDefaultBetAmount() {
            return defaultBetAmount;
        }

        public double getExciseTax() {
            return exciseTax;
        }

        /**
         * Returns the live list, so items added through the result appear in this country's home
         * menu.
         */
        public ArrayList<MenuItem2> getHomeMenuList() {
            return homeMenuList;
        }

        public String getLicenseMsg() {
            return licenseMsg;
        }

        public String getLiveChat() {
            return liveChat;
        }

        public ApiResult getMatchTrackerSwitch() {
            return matchTrackerSwitch;
        }

        public int getMaxBetAmount() {
            return maxBetAmount;
        }

        public int getMaxRewardAmount() {
            return maxRewardAmount;
        }

        public int getMinBetAmount() {
            return minBetAmount;
        }

        public int getMinCashoutAmount() {
            return minCashoutAmount;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the live list instance, not a copy.
         */
        public ArrayList<MenuItem2> getNavigationBarMenus() {
            return navigationBarMenus;
        }

        public String getRecommendStakes() {
            return recommendStakes;
        }

        public String getRecommendedDepositAmounts() {
            return recommendedDepositAmounts;
        }

        public String getRegisterChannel() {
            return registerChannel;
        }

        public int getRegisterMobileBeginDigits() {
            return registerMobileBeginDigits;
        }

        public int getRegisterMobileDigits() {
            return registerMobileDigits;
        }

        public String getRegisterMobileRule() {
            return registerMobileRule;
        }

        public int getSeq() {
            return seq;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public boolean isPayPageSwitch() {
            return payPageSwitch;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public boolean isWhetherSendCode() {
            return whetherSendCode;
        }

        public void setAboutUsMsg(String aboutUsMsg) {
            this.aboutUsMsg = aboutUsMsg;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAppHome(String appHome) {
            this.appHome = appHome;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCallUs(String callUs) {
            this.callUs = callUs;
        }

        public void setCasinoTargetUrl(String casinoTargetUrl) {
            this.casinoTargetUrl = casinoTargetUrl;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyUnit(String currencyUnit) {
            this.currencyUnit = currencyUnit;
        }

        public void setCustomerServiceEmail(String customerServiceEmail) {
            this.customerServiceEmail = customerServiceEmail;
        }

        public void setCustomerServiceFacebook(String customerServiceFacebook) {
            this.customerServiceFacebook = customerServiceFacebook;
        }

        public void setCustomerServiceHotline(String customerServiceHotline) {
            this.customerServiceHotline = customerServiceHotline;
        }

        public void setCustomerServiceInstagram(String customerServiceInstagram) {
            this.customerServiceInstagram = customerServiceInstagram;
        }

        public void setCustomerServiceTwitter(String customerServiceTwitter) {
            this.customerServiceTwitter = customerServiceTwitter;
        }

        public void setCustomerServiceWhatsApp(String customerServiceWhatsApp) {
            this.customerServiceWhatsApp = customerServiceWhatsApp;
        }

        public void setDefaultBetAmount(int defaultBetAmount) {
            this.defaultBetAmount = defaultBetAmount;
        }

        public void setExciseTax(double exciseTax) {
            this.exciseTax = exciseTax;
        }

        /**
         * Replaces the home menu list with the caller's reference; passing null makes
         * getHomeMenuList return null.
         */
        public void setHomeMenuList(ArrayList<MenuItem2> homeMenuList) {
            this.homeMenuList = homeMenuList;
        }

        public void setLicenseMsg(String licenseMsg) {
            this.licenseMsg = licenseMsg;
        }

        public void setLiveChat(String liveChat) {
            this.liveChat = liveChat;
        }

        public void setMatchTrackerSwitch(ApiResult matchTrackerSwitch) {
            this.matchTrackerSwitch = matchTrackerSwitch;
        }

        public void setMaxBetAmount(int maxBetAmount) {
            this.maxBetAmount = maxBetAmount;
        }

        public void setMaxRewardAmount(int maxRewardAmount) {
            this.maxRewardAmount = maxRewardAmount;
        }

        public void setMinBetAmount(int minBetAmount) {
            this.minBetAmount = minBetAmount;
        }

        public void setMinCashoutAmount(int minCashoutAmount) {
            this.minCashoutAmount = minCashoutAmount;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Replaces the navigation list reference; no copy is made.
         */
        public void setNavigationBarMenus(ArrayList<MenuItem2> navigationBarMenus) {
            this.navigationBarMenus = navigationBarMenus;
        }

        public void setPayPageSwitch(boolean payPageSwitch) {
            this.payPageSwitch = payPageSwitch;
        }

        public void setRecommendStakes(String recommendStakes) {
            this.recommendStakes = recommendStakes;
        }

        public void setRecommendedDepositAmounts(String recommendedDepositAmounts) {
            this.recommendedDepositAmounts = recommendedDepositAmounts;
        }

        public void setRegisterChannel(String registerChannel) {
            this.registerChannel = registerChannel;
        }

        public void setRegisterMobileBeginDigits(int registerMobileBeginDigits) {
            this.registerMobileBeginDigits = registerMobileBeginDigits;
        }

        public void setRegisterMobileDigits(int registerMobileDigits) {
            this.registerMobileDigits = registerMobileDigits;
        }

        public void setRegisterMobileRule(String registerMobileRule) {
            this.registerMobileRule = registerMobileRule;
        }

        /**
         * Writes the isSelect field; the only way to change it besides deserialization.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public void setWhetherSendCode(boolean whetherSendCode) {
            this.whetherSendCode = whetherSendCode;
        }

    }

    /**
     * League settings bean whose flags and ids are stored independently; nothing ties
     * existPremierLeague to premierLeagueId being set, or existSuperLeague to superLeagueIds.
     */
    public static class SuperLeagueConfig implements Serializable {

        private boolean existPremierLeague;
        private boolean existSuperLeague;
        private String premierLeagueId;
        /**
         * A single String despite the plural name; any separation into several ids is not done in
         * this class.
         */
        private String superLeagueIds;

        public String getPremierLeagueId() {
            return premierLeagueId;
        }

        public String getSuperLeagueIds() {
            return superLeagueIds;
        }

        public boolean isExistPremierLeague() {
            return existPremierLeague;
        }

        public boolean isExistSuperLeague() {
            return existSuperLeague;
        }

        public void setExistPremierLeague(boolean existPremierLeague) {
            this.existPremierLeague = existPremierLeague;
        }

        public void setExistSuperLeague(boolean existSuperLeague) {
            this.existSuperLeague = existSuperLeague;
        }

        public void setPremierLeagueId(String premierLeagueId) {
            this.premierLeagueId = premierLeagueId;
        }

        public void setSuperLeagueIds(String superLeagueIds) {
            this.superLeagueIds = superLeagueIds;
        }
    }
}
