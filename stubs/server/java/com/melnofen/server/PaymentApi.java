// Stand-in for the app's own server: deposits (billing: recorded pending, never credited) and withdrawals.
package com.melnofen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;
import static com.melnofen.server.Server.reply;

/**
 * Payment providers are billing services and are not rebuilt: a deposit request is checked against the
 * country's limits and recorded as pending (unpaid), and stays so unless the provider marks it "paid" (only a
 * test can, on the state); the status check then credits it once. A withdrawal checks the limits
 * and the balance, takes the amount and is recorded pending. Saved cards, bank accounts and recipients are
 * kept per user.
 */
public class PaymentApi {

    public static void register(Map<String, Server.Call> m) {
        // The deposit screens' texts (key "deposit"): the country's amount chips and tips; other keys stay with PromoApi.
        Server.Call texts = m.get("getMessageList");
        m.put("getMessageList", r -> {
            if (!r.str("key").equals("deposit") || texts == null) return texts == null ? fail(404, "no texts") : texts.handle(r);
            JSONObject c = r.state.countryOf(r.user()), msgs = texts.handle(r).getJSONObject("data").getJSONObject("messages"), tips = new JSONObject();
            JSONArray chips = new JSONArray();
            for (int a : depositAmounts(c)) {
                JSONObject o = new JSONObject(true);
                o.put("realPrice", a);
                o.put("markedPrice", a);
                o.put("remark", "");
                chips.add(o);
            }
            msgs.put("recommended_deposit_amount", chips.toJSONString());
            tips.put("text", "Deposits between " + c.getString("minDeposit") + " and " + c.getString("maxDeposit") + "#Your deposit is credited once the provider confirms it");
            msgs.put("tips", tips.toJSONString());
            JSONObject o = new JSONObject();
            o.put("messages", msgs);
            return ok(o);
        });
        String[] deposits = {"depositMpesaOnline", "depositYo", "depositOpay", "depositPalm", "depositPaystackQr",
                "depositFlutterBankTransfer", "depositHubtel", "depositFlutterByToken", "depositPaystackUseAuth",
                "depositPaystackCard", "depositPaystackBank", "depositPaystackFlutter", "getPaystackBankDeposit",
                "depositInterswitchCard", "newPaystackUssd", "payments/mpesa/onlinePay", "payments/hubtel/deposit",
                "payments/airtelbackend/deposit", "payments/mtn/deposit", "payments/yo/deposit", "payments/interswitchCard/deposit"};
        for (String name : deposits) m.put(name, r -> deposit(r, name));
        m.put("depositOpay", r -> {
            JSONObject res = deposit(r, "depositOpay");
            return res.getIntValue("result") != 1 ? res : ok(res.getJSONObject("data").getString("url"));
        });
        m.put("createPaystackOrder", r -> {
            JSONObject res = deposit(r, "createPaystackOrder");
            if (res.getIntValue("result") != 1) return res;
            JSONObject o = new JSONObject(true);
            o.put("key", "pk_test_stand_in");
            o.put("ref", res.getJSONObject("data").getString("reference"));
            // Paystack needs an e-mail on every charge: the user's own, else one made from the user id.
            o.put("email", r.user().getString("email") != null ? r.user().getString("email") : "user" + r.user().getIntValue("userId") + "@example.com");
            o.put("amount", State.amount(r.args.get("amount")).multiply(BigDecimal.valueOf(100)).intValue());
            return ok(o);
        });
        Server.Call status = r -> {
            JSONObject p = payment(r, r.str("reference"));
            if (p == null) return fail(20001, "Unknown payment reference");
            // Only the provider can mark a deposit "paid" (here: a test, on the state); it is credited once.
            if (p.getString("status").equals("paid") && !p.getBooleanValue("credited")) {
                p.put("credited", true);
                r.state.addBalance(r.user(), p.getBigDecimal("amount"));
                r.user().put("deposited", true);
            }
            return reply(p.getString("status").equals("pending") ? 0 : 1, "Payment " + p.getString("status"), view(p));
        };
        m.put("checkPaystackReference", status);
        m.put("payments/mpesa/deposit/confirm", status);
        // Which channels are open, by the screen that asks ("kedeposit", "kewithdraw", "deposit", "withdrawNew", "ngwithdraw").
        m.put("payments/airtelbackend/paymentStatus", r -> {
            if (r.user() == null) return needLogin();
            JSONObject o = new JSONObject(true);
            String[] keys = r.str("type").startsWith("ke") ? new String[]{"mepsa", "airtel"}
                    : r.str("type").equals("ngwithdraw") ? new String[]{"bank", "opay", "palmpay"}
                    : new String[]{"mtn", "airtel", "yo"};
            for (String k : keys) o.put(k, 1);
            // Uganda's withdraw screen also asks whether MTN/Airtel payouts go through YoPay: here they don't.
            if (r.str("type").equals("withdrawNew")) {
                o.put("yoMtn", 0);
                o.put("yoAirtel", 0);
            }
            return ok(o);
        });
        Server.Call submit = r -> {
            JSONObject p = payment(r, r.str("reference"));
            if (p == null) return fail(20001, "Unknown payment reference");
            // The PIN, OTP or phone goes to the provider, which the stand-in is not: the payment stays pending.
            p.put("step", r.str("type"));
            return ok(view(p));
        };
        m.put("submitPaystackReferenceInfo", submit);
        m.put("submitPaystackReferenceType", submit);
        m.put("submitDepositActivityRemark", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            u.put("depositRemark", r.str("remark"));
            return ok(null);
        });

        // Limits, amounts and methods, from the user's country.
        m.put("payments/common/payRange", r -> {
            JSONObject c = r.state.countryOf(r.user()), o = new JSONObject();
            o.put("min", c.get("minDeposit"));
            o.put("max", c.get("maxDeposit"));
            return ok(o);
        });
        m.put("payments/common/getPayVersion", r -> {
            JSONObject o = new JSONObject();
            // "1": the quick deposit sheet; another version: the country's deposit screens.
            o.put("payVersion", r.state.countryOf(r.user()).getString("payVersion") == null ? "1" : r.state.countryOf(r.user()).getString("payVersion"));
            return ok(o);
        });
        Server.Call amounts = r -> {
            JSONArray out = new JSONArray();
            int id = 0;
            for (int a : depositAmounts(r.state.countryOf(r.user()))) {
                JSONObject o = new JSONObject(true);
                o.put("id", ++id);
                o.put("realPrice", a);
                o.put("markedPrice", a);
                o.put("remark", "");
                out.add(o);
            }
            return ok(out);
        };
        m.put("getChipProductsTyped", amounts);
        m.put("getChipProductsUntyped", amounts);
        m.put("getChipKeInterSwitch", amounts);
        // The quick deposit sheet's chips: {country, amount, discount}, as DiscountInfo reads them.
        m.put("payments/depositLevel", r -> {
            JSONObject c = r.state.countryOf(r.user());
            JSONArray out = new JSONArray();
            for (int a : depositAmounts(c)) {
                JSONObject o = new JSONObject(true);
                o.put("country", c.getString("name"));
                o.put("amount", a);
                o.put("discount", 0);
                out.add(o);
            }
            return ok(out);
        });
        Server.Call methods = r -> {
            JSONArray out = new JSONArray();
            for (String t : methods(r.state.countryOf(r.user()).getString("name"))) {
                JSONObject o = new JSONObject(true);
                o.put("type", t);
                o.put("method", t);
                o.put("name", t);
                out.add(o);
            }
            return ok(out);
        };
        // Nigeria's deposit tabs: {type, method} as the deposit screen knows them; the card tab's method is a setting of the country.
        Server.Call ngMethods = r -> {
            JSONArray out = new JSONArray();
            for (String[] t : new String[][]{{"card", r.state.country("ng").getString("cardMethod")}, {"bank", "backend"}, {"ussd", "backend"}, {"opay", "h5"},
                    {"palm", "h5"}, {"bank transfer", "h5"}, {"flutterwave", "inline"}, {"instant transfer", "backend"},
                    {"quicktell", "web"}, {"qr", "backend"}, {"atm", "h5"}}) {
                JSONObject o = new JSONObject(true);
                o.put("type", t[0]);
                o.put("method", t[1]);
                o.put("name", t[0]);
                out.add(o);
            }
            return ok(out);
        };
        m.put("getRecDepositList", r -> "ng".equals(r.state.countryOf(r.user()).getString("name")) ? ngMethods.handle(r) : methods.handle(r));
        m.put("getPaystackDepositList", ngMethods);
        m.put("payments/deposit/ng/list", ngMethods);
        m.put("payments/recentPayType", r -> {
            JSONObject o = new JSONObject();
            o.put("payType", JSON.toJSONString(((JSONObject) methods.handle(r)).get("data")));
            return ok(o);
        });
        Server.Call defaultType = r -> {
            JSONObject o = new JSONObject();
            o.put("type", methods(r.state.countryOf(r.user()).getString("name"))[0]);
            return ok(o);
        };
        m.put("getDefaultWithdrawType", defaultType);
        m.put("getPaystackDefaultWithdrawType", defaultType);
        m.put("payments/defaultWithdrawtype", defaultType);
        Server.Call pre = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject(true);
            o.put("depositUserName", u.getString("depositUserName"));
            o.put("bankAccountName", u.getString("depositUserName"));
            o.put("customerServiceMsg", r.state.countryOf(u).getString("customerServiceHotline"));
            o.put("balance", State.money(r.state.balance(u)));
            return ok(o);
        };
        m.put("getPreDeposit", pre);
        m.put("getPreWithdraw", pre);
        m.put("payments/preDeposit", pre);
        m.put("payments/preWithdraw", pre);
        m.put("payments/common/depositRangeBonus", r -> ok(new JSONArray()));
        m.put("payments/depositIntroduce", r -> {
            JSONObject c = r.state.countryOf(r.user()), o = new JSONObject(true);
            boolean withdraw = r.str("type").equals("withdraw");
            o.put("min", c.get(withdraw ? "minWithdraw" : "minDeposit"));
            o.put("max", c.get(withdraw ? "maxWithdraw" : "maxDeposit"));
            o.put("head", withdraw ? "Withdraw to your mobile money or bank account" : "Deposit with your mobile money");
            JSONObject tip = new JSONObject(true);
            tip.put("title", "Limits");
            tip.put("content", "Between " + o.getString("min") + " and " + o.getString("max") + " " + c.getString("currency"));
            o.put("list", new JSONArray(java.util.List.of(tip)));
            return ok(o);
        });
        m.put("payments/mtn/isActivity", r -> reply(0, "No activity is running", null));
        m.put("depositAirtelActivity", r -> ok(new JSONArray()));
        m.put("payments/mpesa/mpesaBillInfo", r -> {
            JSONObject o = new JSONObject(true);
            o.put("status", "0");
            o.put("payBill", "000000");
            o.put("account", r.user() == null ? "" : r.user().getString("mobile"));
            return ok(o);
        });
        Server.Call customer = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject(true);
            o.put("firstname", u.getString("firstName"));
            o.put("lastname", u.getString("lastName"));
            o.put("email", u.getString("email"));
            o.put("phone", u.getString("mobile"));
            o.put("country", u.getString("country"));
            return ok(o);
        };
        m.put("getInterswitchCustomInfo", customer);
        m.put("payments/interswitchCard/getCustomInfo", customer);
        m.put("payments/interswitchCard/switchReferenceValue", r -> ok(r.state.newToken()));
        m.put("registerDepositUserName", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            if (r.str("name").trim().isEmpty()) return fail(20002, "Enter your name");
            u.put("depositUserName", r.str("name").trim());
            return ok(u.getString("depositUserName"));
        });

        // Banks, saved cards, accounts and recipients.
        Server.Call banks = r -> {
            JSONArray out = new JSONArray();
            for (Object b : r.state.data.getJSONArray("banks")) {
                JSONObject bank = (JSONObject) b, o = new JSONObject(true);
                o.put("id", bank.getString("code"));
                o.put("bankCode", bank.getString("code"));
                o.put("code", bank.getString("code"));
                o.put("bankName", bank.getString("name"));
                o.put("name", bank.getString("name"));
                o.put("ussd", bank.getString("ussd"));
                o.put("type", "bank");
                out.add(o);
            }
            return ok(out);
        };
        m.put("getPaystackBanks", banks);
        m.put("getPaystackDepositBanks", banks);
        m.put("getPaystackUssds", banks);
        m.put("getPaystackUserBanks", r -> saved(r, "bankAccounts"));
        m.put("getPaystackUserAuth", r -> saved(r, "cards"));
        m.put("getPaystackUserRecipients", r -> saved(r, "recipients"));
        Server.Call tokens = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("paystack", r.state.list(u, "cards"));
            o.put("flutter", r.state.list(u, "flutterCards"));
            return ok(o);
        };
        m.put("getPaystackUserDepositTokens", tokens);
        m.put("payments/paystack/userDepositTokenList", tokens);
        m.put("deletePaystackBank", r -> remove(r, "bankAccounts"));
        m.put("deletePaystackUserBank", r -> remove(r, "bankAccounts"));
        m.put("deletePaystackAuth", r -> remove(r, "cards"));
        m.put("deleteFlutterToken", r -> remove(r, "flutterCards"));
        // The recipient chooser reads the recipients that remain.
        m.put("deletePaystackRecipient", r -> {
            JSONObject done = remove(r, "recipients");
            return done.getIntValue("result") == 1 ? saved(r, "recipients") : done;
        });
        m.put("getBankAccountName", r -> {
            JSONObject bank = bank(r.state, r.str("bankCode"));
            if (bank == null || !r.str("accountNumber").matches("\\d{10}")) return fail(20003, "Check the bank and the 10-digit account number");
            // The account name comes from the bank; the stand-in answers with the user's own name.
            JSONObject o = new JSONObject();
            o.put("displayName", holder(r.user()));
            return ok(o);
        });
        Server.Call addRecipient = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject bank = bank(r.state, r.str("bankCode"));
            if (bank == null || !r.str("accountNumber").matches("\\d{10}")) return fail(20003, "Check the bank and the 10-digit account number");
            JSONObject rec = new JSONObject(true);
            rec.put("id", String.valueOf(r.state.newId()));
            rec.put("transferRecipientId", rec.getString("id"));
            rec.put("accountNumber", r.str("accountNumber"));
            rec.put("bankCode", bank.getString("code"));
            rec.put("bankName", bank.getString("name"));
            rec.put("accountName", r.args.containsKey("accountName") ? r.str("accountName") : holder(u));
            rec.put("validate", "1");
            rec.put("amount", r.str("amount"));
            r.state.list(u, "recipients").add(rec);
            return ok(rec);
        };
        m.put("newValidateBankAccount", addRecipient);
        m.put("validateBankAccountName", addRecipient);
        m.put("validatePaystackBankAccountFull", addRecipient);
        m.put("validatePaystackBankAccount", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            for (Object o : r.state.list(u, "recipients")) {
                JSONObject rec = (JSONObject) o;
                if (!rec.getString("id").equals(r.str("recipientId"))) continue;
                JSONObject out = new JSONObject(true);
                out.putAll(rec);
                out.put("amount", r.str("amount"));
                return ok(out);
            }
            return fail(20004, "Unknown bank account");
        });
        m.put("submitPaymentInformation", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            u.put("depositUserName", r.str("userName"));
            if (!r.str("email").isEmpty()) u.put("email", r.str("email"));
            return ok(null);
        });

        // Withdrawals.
        String[] withdrawals = {"withdrawMpesa", "withdrawAirtel", "withdrawOldAirtel", "withdrawOpay", "withdrawPalm",
                "withdrawHubtel", "withdrawByChannel", "withdrawPaystack"};
        for (String name : withdrawals) m.put(name, r -> withdraw(r, name));
        Server.Call check = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            BigDecimal amount = State.amount(r.args.get("amount"));
            String error = withdrawError(r.state, u, amount);
            BigDecimal fee = r.state.countryOf(u).getBigDecimal("withdrawFee");
            JSONObject o = new JSONObject(true);
            // A rejected amount comes back as the most that can be withdrawn now.
            BigDecimal allowed = error == null ? amount : r.state.balance(u).min(r.state.countryOf(u).getBigDecimal("maxWithdraw"));
            o.put("amount", State.money(allowed.subtract(fee)));
            o.put("fee", State.money(fee));
            return error != null ? reply(error.startsWith("Insufficient") ? 2011 : 20008, error, o) : ok(o);
        };
        for (String name : new String[]{"checkWithdrawAmount", "checkWithdrawAmountAlt", "checkWithdrawAmountSimple", "checkWithdrawFee",
                "checkWithdrawAmountPayType", "checkWithdrawAmountFull", "getOpayWithdrawFee", "withdrawYoFee"}) m.put(name, check);
        m.put("getFreeWithdrawInfo", r -> {
            JSONObject o = new JSONObject();
            o.put("freeAmount", 0);
            o.put("remainNum", 0);
            return ok(o);
        });
        m.put("getAirtelFeeList", r -> ok(new JSONArray().toJSONString()));
        Server.Call allowed = r -> r.user() == null ? needLogin() : ok("1");
        m.put("checkOpayWithdraw", allowed);
        m.put("getPalmCheckHistory", allowed);
        m.put("payments/paystack/withdrawmaxamount", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            // A bare number: what can be withdrawn now.
            return ok(r.state.balance(u).min(r.state.countryOf(u).getBigDecimal("maxWithdraw")).doubleValue());
        });
        m.put("getWithdrawHistory", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray list = new JSONArray();
            String last = null;
            for (JSONObject p : r.state.payments) {
                if (p.getIntValue("userId") != u.getIntValue("userId") || !p.getString("kind").equals("withdraw")) continue;
                list.add(0, view(p));
                last = p.getString("channel");
            }
            JSONObject o = new JSONObject();
            o.put("type", last == null ? methods(u.getString("country"))[0] : last);
            o.put("list", list);
            return ok(o);
        });
    }

    /** The country's recommended deposit amounts (data.json recommendedDepositAmounts), in order. */
    private static int[] depositAmounts(JSONObject country) {
        return java.util.Arrays.stream(country.getString("recommendedDepositAmounts").split(",")).mapToInt(a -> Integer.parseInt(a.trim())).toArray();
    }

    private static String[] methods(String country) {
        switch (country) {
            case "ng":
                return new String[]{"paystack", "opay", "palmpay", "flutterwave", "ussd", "bank"};
            case "gh":
                return new String[]{"mtn", "vodafone", "tigo"};
            case "ug":
                return new String[]{"mtn", "airtel"};
            default:
                return new String[]{"mpesa", "airtel"};
        }
    }

    private static JSONObject deposit(Server.Req r, String channel) {
        JSONObject u = r.user();
        if (u == null) return needLogin();
        JSONObject c = r.state.countryOf(u);
        BigDecimal amount = State.amount(r.args.get("amount"));
        if (channel.equals("payments/interswitchCard/deposit") && amount != null) amount = amount.divide(BigDecimal.valueOf(100));
        if (amount == null || amount.compareTo(c.getBigDecimal("minDeposit")) < 0 || amount.compareTo(c.getBigDecimal("maxDeposit")) > 0) {
            return fail(20020, "Deposit between " + c.getString("minDeposit") + " and " + c.getString("maxDeposit"));
        }
        JSONObject p = record(r, u, "deposit", channel, amount);
        p.put("provider", r.str("channel"));
        Server.log("deposit " + p.getString("reference") + " of " + State.money(amount) + " by user " + u.getIntValue("userId") + " via " + channel + ": pending (unpaid)");
        return ok(view(p));
    }

    private static String withdrawError(State s, JSONObject u, BigDecimal amount) {
        JSONObject c = s.countryOf(u);
        if (amount == null || amount.compareTo(c.getBigDecimal("minWithdraw")) < 0 || amount.compareTo(c.getBigDecimal("maxWithdraw")) > 0) {
            return "Withdraw between " + c.getString("minWithdraw") + " and " + c.getString("maxWithdraw");
        }
        return amount.compareTo(s.balance(u)) > 0 ? "Insufficient balance" : null;
    }

    private static JSONObject withdraw(Server.Req r, String channel) {
        JSONObject u = r.user();
        if (u == null) return needLogin();
        BigDecimal amount = State.amount(r.args.get("amount"));
        String error = withdrawError(r.state, u, amount);
        // 2011: the balance is too low (the app offers a deposit); 20007 would count as accepted.
        if (error != null) return fail(error.startsWith("Insufficient") ? 2011 : 20008, error);
        if (channel.equals("withdrawPaystack") && !has(r.state.list(u, "recipients"), r.str("recipientId"))) return fail(20004, "Unknown bank account");
        // Above 90,000 to a bank the app first asks for the BVN and birthday (BvnAndBirthVerificationDialog); both must be kept.
        String bvn = u.getString("bvn") == null ? "" : u.getString("bvn");
        if (channel.equals("withdrawPaystack") && amount.compareTo(BigDecimal.valueOf(90000)) > 0
                && (!bvn.matches("\\d{11}") || bvn.matches("0+") || u.getString("birthday") == null || u.getString("birthday").isEmpty())) {
            return fail(20009, "Verify your BVN and date of birth to withdraw more than 90,000");
        }
        r.state.addBalance(u, amount.negate());
        JSONObject p = record(r, u, "withdraw", r.str("channel").isEmpty() ? channel : r.str("channel"), amount);
        p.put("recipientId", r.str("recipientId"));
        Server.log("withdrawal " + p.getString("reference") + " of " + State.money(amount) + " by user " + u.getIntValue("userId") + ": pending");
        return reply(1, "Your withdrawal request has been received and is being processed", view(p));
    }

    private static JSONObject record(Server.Req r, JSONObject u, String kind, String channel, BigDecimal amount) {
        JSONObject p = new JSONObject(true);
        p.put("reference", "REF" + r.state.newId());
        p.put("userId", u.getIntValue("userId"));
        p.put("kind", kind);
        p.put("channel", channel);
        p.put("amount", amount);
        p.put("status", "pending");
        p.put("cts", System.currentTimeMillis());
        r.state.payments.add(p);
        return p;
    }

    private static JSONObject payment(Server.Req r, String reference) {
        JSONObject u = r.user();
        for (JSONObject p : r.state.payments) {
            if (u != null && p.getString("reference").equals(reference) && p.getIntValue("userId") == u.getIntValue("userId")) return p;
        }
        return null;
    }

    /** What the app reads of a payment: reference, status, texts and where to pay. */
    private static JSONObject view(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("reference", p.getString("reference"));
        o.put("status", p.getString("status"));
        o.put("amount", State.money(p.getBigDecimal("amount")));
        o.put("type", p.getString("channel"));
        o.put("cts", p.getLongValue("cts"));
        boolean deposit = p.getString("kind").equals("deposit");
        o.put("display_text", deposit ? "Complete the payment with your provider; it is pending until they confirm it" : "Your withdrawal is being processed");
        o.put("message", o.getString("display_text"));
        if (deposit) {
            o.put("url", Server.baseUrl() + "/pay?reference=" + p.getString("reference"));
            o.put("transfer_account", "0000000000");
            o.put("transfer_bank", "Stand-in Bank");
            o.put("ussd_code", "*000*" + p.getString("reference").substring(3) + "#");
        }
        return o;
    }

    private static JSONObject saved(Server.Req r, String key) {
        JSONObject u = r.user();
        return u == null ? needLogin() : ok(r.state.list(u, key));
    }

    private static JSONObject remove(Server.Req r, String key) {
        JSONObject u = r.user();
        if (u == null) return needLogin();
        boolean removed = r.state.list(u, key).removeIf(o -> ((JSONObject) o).getString("id").equals(r.str("id")));
        return removed ? ok("true") : fail(20004, "Not found");
    }

    private static boolean has(JSONArray list, String id) {
        for (Object o : list) if (((JSONObject) o).getString("id").equals(id)) return true;
        return false;
    }

    private static JSONObject bank(State s, String code) {
        for (Object b : s.data.getJSONArray("banks")) if (((JSONObject) b).getString("code").equals(code)) return (JSONObject) b;
        return null;
    }

    private static String holder(JSONObject u) {
        String name = ((u.getString("firstName") == null ? "" : u.getString("firstName")) + " "
                + (u.getString("lastName") == null ? "" : u.getString("lastName"))).trim();
        return name.isEmpty() ? (u.getString("nickname") == null ? u.getString("mobile") : u.getString("nickname")) : name;
    }
}
