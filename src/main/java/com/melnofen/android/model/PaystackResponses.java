package com.melnofen.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment models (deposit, Paystack, withdraw) in one place, so that the screens that build them and
 * the adapters that test them with instanceof agree on one class each. Parsed by fastjson and Gson
 * (public fields, or getters/setters).
 */
public class PaystackResponses {

    /** A custom amount row: the amount typed by the user, empty until a digit is typed. */
    public static class AmountItem {
        public String amountNum = "";
        public boolean select;
        public boolean done;
        public boolean error;
        public String doAmount;

        public String getAmountNum() { return amountNum; }
        public void setAmountNum(String amountNum) { this.amountNum = amountNum; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
        public boolean isDone() { return done; }
        public void setDone(boolean done) { this.done = done; }
        public boolean isError() { return error; }
        public void setError(boolean error) { this.error = error; }
        public void setDoAmount(String doAmount) { this.doAmount = doAmount; }
    }

    /** The amount chips of a deposit page: AmountOption tiles and a custom AmountItem. */
    public static class RecommendedAmounts {
        public ArrayList<Object> data;

        public ArrayList<Object> getData() { return data; }
        public void setData(ArrayList<Object> data) { this.data = data; }

        public static class AmountOption {
            public int id;
            public int realPrice;
            public String remark;
            public boolean select;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getRealPrice() { return realPrice; }
            public void setRealPrice(int realPrice) { this.realPrice = realPrice; }
            public String getRemark() { return remark; }
            public void setRemark(String remark) { this.remark = remark; }
            public boolean isSelect() { return select; }
            public void setSelect(boolean select) { this.select = select; }
        }
    }

    /** A Ghana deposit plan: marked and real price, HOT remark. */
    public static class DepositPlan {
        public int id;
        public int markedPrice;
        public int realPrice;
        public String remark;
        public boolean select;
        public boolean error;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getMarkedPrice() { return markedPrice; }
        public int getRealPrice() { return realPrice; }
        public String getRemark() { return remark; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
        public boolean isError() { return error; }
    }

    /** The deposit page settings; each message is a JSON string. */
    public static class DepositConfig {
        public DepositMessages messages;

        public DepositMessages getMessages() { return messages; }
        public void setMessages(DepositMessages messages) { this.messages = messages; }

        public static class DepositMessages {
            public String tips;
            public String activity_url;
            public String first_deposit;
            public String recommended_deposit_amount;
            public String depositButtonBubble;
            public String depositMissBonusPopup;
            public String firstDepositSill;
            public String depositExitPopup;
            public String opayTips;

            public String getTips() { return tips; }
            public void setTips(String tips) { this.tips = tips; }
            public String getActivity_url() { return activity_url; }
            public String getFirst_deposit() { return first_deposit; }
            public String getRecommended_deposit_amount() { return recommended_deposit_amount; }
            public String getDepositButtonBubble() { return depositButtonBubble; }
            public String getDepositMissBonusPopup() { return depositMissBonusPopup; }
            public String getFirstDepositSill() { return firstDepositSill; }
            public String getDepositExitPopup() { return depositExitPopup; }
            public String getOpayTips() { return opayTips; }
        }
    }

    /** The Kenya pages' name for the same settings. */
    public static class DepositData extends DepositConfig {
    }

    public static class TipsInfo {
        public String text;

        public String getText() { return text; }
    }

    /** The pay button row of the deposit and withdraw lists: 0 off, 1 busy, 2 on. */
    public static class DepositAmountItem {
        public int payStatus;
        public String payAmountNum;
        public boolean loading;

        public DepositAmountItem(int payStatus) { this.payStatus = payStatus; }
        public int getPayStatus() { return payStatus; }
        public void setPayStatus(int payStatus) { this.payStatus = payStatus; }
        public String getPayAmountNum() { return payAmountNum; }
        public void setPayAmountNum(String payAmountNum) { this.payAmountNum = payAmountNum; }
        public boolean isLoading() { return loading; }
        public void setLoading(boolean loading) { this.loading = loading; }
    }

    public static class DepositHeaderItem {
        public int type;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    public static class DepositTypeItem {
        public int type;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    public static class MpesaErrorItem {
        public String mpesaErrorInfo;

        public String getMpesaErrorInfo() { return mpesaErrorInfo; }
        public void setMpesaErrorInfo(String mpesaErrorInfo) { this.mpesaErrorInfo = mpesaErrorInfo; }
    }

    /** A Nigeria deposit method: type (tab) and method ("backend" …). */
    public static class DepositMethod {
        public String type;
        public String method;

        public String getType() { return type; }
        public String getMethod() { return method; }
    }

    public static class DefaultWithdrawType {
        public String type;

        public String getType() { return type; }
    }

    public static class PayMethodItem {
        public String payMethodNamePre;
        public String payMethodNameEnd;
        public int itemId;
        public boolean select;

        public String getPayMethodNamePre() { return payMethodNamePre; }
        public void setPayMethodNamePre(String payMethodNamePre) { this.payMethodNamePre = payMethodNamePre; }
        public String getPayMethodNameEnd() { return payMethodNameEnd; }
        public void setPayMethodNameEnd(String payMethodNameEnd) { this.payMethodNameEnd = payMethodNameEnd; }
        public int getItemId() { return itemId; }
        public void setItemId(int itemId) { this.itemId = itemId; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    /** A Kenya Airtel reward row; amounts are integer strings. */
    public static class AirtelMessage {
        public int lable;
        public String startAmount;
        public String endAmount;
        public String rewardAmount;

        public int getLable() { return lable; }
        public String getStartAmount() { return startAmount; }
        public String getEndAmount() { return endAmount; }
        public String getRewardAmount() { return rewardAmount; }
    }

    /** The Kenya deposit bonus rules (asset kenyadiscount.json). */
    public static class DiscountConfig {
        public List<DiscountItem> discountList;

        public List<DiscountItem> getDiscountList() { return discountList; }
        public void setDiscountList(List<DiscountItem> discountList) { this.discountList = discountList; }

        public static class DiscountItem {
            private boolean isSpecial;
            private int specialDiscount;
            private int discountNum;
            private int startDiscount;
            private int endDiscount;

            public boolean isIsSpecial() { return isSpecial; }
            public void setIsSpecial(boolean isSpecial) { this.isSpecial = isSpecial; }
            public int getSpecialDiscount() { return specialDiscount; }
            public void setSpecialDiscount(int specialDiscount) { this.specialDiscount = specialDiscount; }
            public int getDiscountNum() { return discountNum; }
            public void setDiscountNum(int discountNum) { this.discountNum = discountNum; }
            public int getStartDiscount() { return startDiscount; }
            public void setStartDiscount(int startDiscount) { this.startDiscount = startDiscount; }
            public int getEndDiscount() { return endDiscount; }
            public void setEndDiscount(int endDiscount) { this.endDiscount = endDiscount; }
        }
    }

    /** A saved Paystack card or Flutterwave token (source "paystack"/"flutter"). */
    public static class BankCard {
        public String id;
        public String flutterId;
        public String source;
        public String bin;
        public String last4;
        public String bankName;
        public int itemId;
        public boolean select;

        public String getId() { return id; }
        public String getFlutterId() { return flutterId; }
        public void setFlutterId(String flutterId) { this.flutterId = flutterId; }
        public String getSource() { return source; }
        public String getBin() { return bin; }
        public String getLast4() { return last4; }
        public String getBankName() { return bankName; }
        public int getItemId() { return itemId; }
        public void setItemId(int itemId) { this.itemId = itemId; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    /** A bank (code, name) or a saved bank account (with number and id); backend banks are paid through the app's server. */
    public static class BankItem2 {
        public String id;
        public String bankCode;
        public String bankName;
        public String bankNumber;
        public String type;
        public boolean backend;
        public int itemId;
        public boolean select;

        public String getId() { return id; }
        public String getBankCode() { return bankCode; }
        public String getBankName() { return bankName; }
        public String getBankNumber() { return bankNumber; }
        public String getType() { return type; }
        public boolean isBackend() { return backend; }
        public int getItemId() { return itemId; }
        public void setItemId(int itemId) { this.itemId = itemId; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    public static class BankItem extends BankItem2 {
    }

    public static class BankAccountItem extends BankItem2 {
    }

    public static class PaystackDepositBank extends BankItem2 {
    }

    /** A USSD bank: name and type (bank code). */
    public static class BankItem3 {
        public String bankName;
        public String type;
        public int itemId;
        public boolean select;

        public String getBankName() { return bankName; }
        public String getType() { return type; }
        public int getItemId() { return itemId; }
        public void setItemId(int itemId) { this.itemId = itemId; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    public static class UssdBankItem extends BankItem3 {
    }

    public static class PaystackUssdBank extends BankItem3 {
    }

    public static class PaystackOrder {
        public String key;
        public String ref;
        public String email;
        public int amount;

        public String getKey() { return key; }
        public String getRef() { return ref; }
        public String getEmail() { return email; }
        public int getAmount() { return amount; }
    }

    /** A saved withdraw recipient (Paystack transfer recipient). */
    public static class BankRecipient {
        public String id;
        public String accountNumber;
        public String bankCode;
        public String bankName;
        public int itemId;
        public boolean select;

        public String getId() { return id; }
        public String getAccountNumber() { return accountNumber; }
        public String getBankCode() { return bankCode; }
        public String getBankName() { return bankName; }
        public int getItemId() { return itemId; }
        public void setItemId(int itemId) { this.itemId = itemId; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }

    /** The amount row of the withdraw list: type 0 hint, 1 typing, 2 below minimum. */
    public static class WithdrawHeaderItem {
        public int type;
        public String inputAmountNum;
        public boolean done;
        public String doAmount;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getInputAmountNum() { return inputAmountNum; }
        public void setInputAmountNum(String inputAmountNum) { this.inputAmountNum = inputAmountNum; }
        public boolean isDone() { return done; }
        public void setDone(boolean done) { this.done = done; }
        public void setDoAmount(String doAmount) { this.doAmount = doAmount; }
    }

    public static class WithdrawFeeData {
        public double fee;
        public double amount;

        public double getFee() { return fee; }
        public double getAmount() { return amount; }
    }

    public static class FreeWithdrawInfo {
        public double freeAmount;
        public int remainNum;

        public double getFreeAmount() { return freeAmount; }
        public int getRemainNum() { return remainNum; }
    }
}
