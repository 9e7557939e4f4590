/*
 * Computes top-up bonuses from a list of discount rules that fastjson parses from the
 * kenyadiscount.json asset. The parsed config lives in the public static discountConfig, which
 * each reader loads lazily on first use and loadDiscountConfig can reload. getDiscount scans the
 * rules in list order, so their order in the file decides which one wins, and addDiscount adds
 * that bonus to the amount.
 */
package com.melnofen.android.uitls;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.PaystackResponses;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class DiscountUtils {
    public static PaystackResponses.DiscountConfig discountConfig;

    public static ArrayList<PaystackResponses.DiscountConfig.DiscountItem> getDiscountList() {
        if (discountConfig == null) {
            loadDiscountConfig();
        }
        return (ArrayList) discountConfig.getDiscountList();
    }

    // Returns the bonus of the first rule that matches the amount.
    public static int getDiscount(int amount) {
        if (discountConfig == null) {
            loadDiscountConfig();
        }
        int discount = 0;
        for (PaystackResponses.DiscountConfig.DiscountItem discountItem : discountConfig.getDiscountList()) {
            // A special item matches only the exact amount and only with a non-zero bonus;
            // otherwise discount is reset and scanning continues.
            if (discountItem.isIsSpecial()) {
                if (amount == discountItem.getSpecialDiscount()) {
                    discount = discountItem.getDiscountNum();
                } else {
                    discount = 0;
                }
                if (discount == 0) {
                    continue;
                }
            } else {
                // Range rules are inclusive at both ends. With start 100, end 1000 and bonus 50,
                // an amount of 500 yields 50, and addDiscount(500) gives 550.
                if (amount < discountItem.getStartDiscount() || amount > discountItem.getEndDiscount()) {
                    continue;
                }
                discount = discountItem.getDiscountNum();
            }
            break;
        }
        // If no rule matches, 0 is returned, so addDiscount leaves the amount unchanged.
        return discount;
    }

    public static int addDiscount(int amount) {
        return amount + getDiscount(amount);
    }

    public static ArrayList<PaystackResponses.DiscountConfig.DiscountItem> getSpecialDiscounts() {
        // Keeps only the special items, in their config order.
        ArrayList<PaystackResponses.DiscountConfig.DiscountItem> specials = new ArrayList<>();
        if (discountConfig == null) {
            loadDiscountConfig();
        }
        for (PaystackResponses.DiscountConfig.DiscountItem discountItem : discountConfig.getDiscountList()) {
            if (discountItem.isIsSpecial()) {
                specials.add(discountItem);
            }
        }
        return specials;
    }

    public static void loadDiscountConfig() {
        discountConfig = JSON.parseObject(CommonUtils.readAssetFile("kenyadiscount.json", MyApp.appInstance), PaystackResponses.DiscountConfig.class);
    }
}
