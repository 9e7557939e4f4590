/*
 * Keeps bonus settings and balances in preferences through PrefsUtil, with one static getter and
 * setter per key. Deposit values and the show-deposit flag use keys suffixed with
 * UserUtils.getCountry(), so each country keeps its own entry and switching country reads a
 * different slot. Balances, new-bonus flags and the sport date use shared keys. Balances are
 * stored as text and parsed back to double on read.
 */
package com.melnofen.android.uitls;

public class BonusConfig {
    /**
     * 获取当前的 充值赠送配置
     */
    public static int getDepositBonusAddValue() {
        // Falls back to 200 when nothing is stored under this country's key.
        return PrefsUtil.getInt2("kDepositBonusAddValue" + UserUtils.getCountry(), 200);
    }

    /**
     * 获取当前的 casino赠送余额
     */
    public static double getCasinoBonusBalance() {
        String balance = PrefsUtil.getString2("kBonusBalanceForCasino", null);
        if (balance == null) {
            return 0;
        }
        // A stored value that fails to parse, such as "abc", is logged and read as 0, the same as
        // a missing one.
        try {
            return Double.parseDouble(balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前的 sport赠送余额
     */
    public static double getSportBonusBalance() {
        String balance = PrefsUtil.getString2("kBonusBalanceForSport", null);
        if (balance == null) {
            return 0;
        }
        try {
            return Double.parseDouble(balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前的 充值最大赠送值
     */
    public static int getDepositMaxBonus(){
        // -1 marks "not stored", and only then does the built-in table apply; e.g. country "ng"
        // with nothing stored gives 100000. A country outside the four listed gets -1 back, so
        // callers must handle a negative result.
        int maxBonus = PrefsUtil.getInt2("kDepositMaxBonusAddValue" + UserUtils.getCountry(), -1);
        if (maxBonus < 0) {
            if (UserUtils.getCountry().equals("ke")) {
                return 15000;
            } else if (UserUtils.getCountry().equals("ng")) {
                return 100000;
            } else if (UserUtils.getCountry().equals("gh")) {
                return 200;
            } else if (UserUtils.getCountry().equals("ug")) {
                return 500000;
            }
        }
        return maxBonus;
    }
    /**
     * 获取当前的 充值最小赠送值
     */
    public static int getDepositMinBonus(){
        // Same lookup as getDepositMaxBonus with its own key and table; e.g. "gh" with nothing
        // stored gives 1.
        int minBonus = PrefsUtil.getInt2("kDepositMinBonusAddValue" + UserUtils.getCountry(), -1);
        if (minBonus < 0) {
            if (UserUtils.getCountry().equals("ke")) {
                return 20;
            } else if (UserUtils.getCountry().equals("ng")) {
                return 100;
            } else if (UserUtils.getCountry().equals("gh")) {
                return 1;
            } else if (UserUtils.getCountry().equals("ug")) {
                return 500;
            }
        }
        return minBonus;
    }

    public static Boolean isNewCasinoBonusExisted() {
        return PrefsUtil.getBoolean2("kNewBonusExistedForCasino", false);
    }

    public static Boolean isNewSportBonusExisted() {
        return PrefsUtil.getBoolean2("kNewBonusExistedForSport", false);
    }

    public static String getSportBonusUpdateDate() {
        return PrefsUtil.getString2("kSportBonusUpdateDate", "");
    }
    /**
     * 是否显示充值加赠信息
     */
    public static boolean isShowDepositBonusAdd() {
        return PrefsUtil.getBoolean2("kIsShowDepositBonusAdd" + UserUtils.getCountry(), false);
    }
    /**
     * Writes the key that getDepositBonusAddValue reads, so a value set under one country is not
     * seen after the country changes.
     */
    public static void setDepositBonusAddValue(int newBonus) {
        PrefsUtil.putInt("kDepositBonusAddValue" + UserUtils.getCountry(), newBonus);
    }

    /**
     * String.valueOf writes the double as text that Double.parseDouble reads back; e.g. 12.5 is
     * stored as "12.5".
     */
    public static void setCasinoBonusBalance(double balance) {
        PrefsUtil.putString("kBonusBalanceForCasino", String.valueOf(balance));
    }

    public static void setSportBonusBalance(double balance) {
        PrefsUtil.putString("kBonusBalanceForSport", String.valueOf(balance));
    }

    public static void setCasinoBonusUpdateDate(String currentDate) {
        PrefsUtil.putString("kCasinoBonusUpdateDate", currentDate);
    }

    /**
     * 设置是否显示充值加赠信息
     */
    public static void setShowDepositBonusAdd(boolean newState) {
        PrefsUtil.putBoolean("kIsShowDepositBonusAdd" + UserUtils.getCountry(), newState);
    }

    public static void setNewCasinoBonus(boolean isNewCasinoBonus) {
        PrefsUtil.putBoolean("kNewBonusExistedForCasino", isNewCasinoBonus);
    }

    public static void setNewSportBonus(boolean isNewSportBonus) {
        PrefsUtil.putBoolean("kNewBonusExistedForSport", isNewSportBonus);
    }

    public static void setDepositMaxBonus(int data){
        PrefsUtil.putInt("kDepositMaxBonusAddValue" + UserUtils.getCountry(), data);
    }

    public static void setDepositMinBonus(int data){
        PrefsUtil.putInt("kDepositMinBonusAddValue" + UserUtils.getCountry(), data);
    }

    /**
     * Writes the same key as setNewCasinoBonus, so the two setters have the same effect.
     */
    public static void setNewCasinoBonusExisted(Boolean isExisted) {
        PrefsUtil.putBoolean("kNewBonusExistedForCasino", isExisted);
    }

    public static void setNewSportBonusExisted(Boolean isExisted) {
        PrefsUtil.putBoolean("kNewBonusExistedForSport", isExisted);
    }


    public static void setSportBonusUpdateDate(String currentDate) {
        PrefsUtil.putString("kSportBonusUpdateDate", currentDate);
    }
}
