package com.melnofen.android.uitls;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.model.LuckyDraw;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The app's shared helpers: text checks and formatting (money, odds, numbers, phone and card text),
 * sizes, time text, hashing, the build's version and channel, and error logging.
 */
public class CommonUtils {

    private static final String TAG = "Melnofen";
    // The market this build is made for: the setting melnofen.channel, default "ke"; the "ug" build keeps
    // only Uganda in the country list.
    private static String channel() {
        return System.getProperty("melnofen.channel", "ke");
    }

    // ---- text checks ----

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // Team names show their alias wherever one is set.
    public static boolean preferAlias() {
        return getTrueValue();
    }

    public static boolean getTrueValue() {
        return true;
    }

    // ---- error logging ----

    public static void logError(Throwable e, int code) {
        Log.e(TAG, "error " + code, e);
    }

    public static void logException(Throwable e, int code) {
        logError(e, code);
    }

    public static void reportError(Throwable e, int code) {
        logError(e, code);
    }

    public static void reportException(Throwable e, int code) {
        logError(e, code);
    }

    // ---- numbers and money ----

    public static String formatFloatWithPattern(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatNumber(float value, String pattern) {
        return formatFloatWithPattern(value, pattern);
    }

    public static String formatMoney(float value) {
        return formatFloatWithPattern(value, "#,##0.00");
    }

    public static String formatAmount(float value) {
        return formatMoney(value);
    }

    /** Odds: two decimals, no grouping. */
    public static String formatPrice(float value) {
        return formatFloatWithPattern(value, "0.00");
    }

    public static String formatDouble(double value) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatNumberWithComma(float value) {
        return formatFloatWithPattern(value, "#,##0");
    }

    /** 1234 gives "1.23K", 2500000 gives "2.5M". */
    public static String formatCompactNumber(float value) {
        float size = Math.abs(value);
        if (size >= 1e9f) return formatDouble(value / 1e9) + "B";
        if (size >= 1e6f) return formatDouble(value / 1e6) + "M";
        if (size >= 1e3f) return formatDouble(value / 1e3) + "K";
        return formatDouble(value);
    }

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The view's measured {width, height} when it may take the size it wants. */
    public static int[] measureView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** Sizes the list to show all its rows (animated when smooth) and returns that height. */
    public static int setListViewHeight(final ListView listView, boolean smooth) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;
        int width = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            if (smooth && params.height >= 0 && params.height != height) {
                ValueAnimator animator = ValueAnimator.ofInt(params.height, height);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.height = (Integer) animation.getAnimatedValue();
                        listView.setLayoutParams(params);
                    }
                });
                animator.setDuration(200).start();
            } else {
                params.height = height;
                listView.setLayoutParams(params);
            }
        }
        return height;
    }

    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the soft keys below the app's window (0 when there are none). */
    public static int getSoftKeyHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(real);
        manager.getDefaultDisplay().getMetrics(shown);
        return Math.max(real.heightPixels - shown.heightPixels, 0);
    }

    // ---- text ----

    /** The text's parts between separators, one per line. */
    public static String splitWithNewline(String text, String separator) {
        return joinParts(text, separator, "\n");
    }

    public static String splitWithDoubleNewline(String text, String separator) {
        return joinParts(text, separator, "\n\n");
    }

    public static String formatBySeparator(String text, String separator) {
        return splitWithNewline(text, separator);
    }

    private static String joinParts(String text, String separator, String glue) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (part.trim().length() == 0) continue;
            if (out.length() > 0) out.append(glue);
            out.append(part.trim());
        }
        return out.toString();
    }

    public static String joinWithComma(String[] items) {
        return android.text.TextUtils.join(",", items);
    }

    /** The items without repeats, in their first order. */
    public static String[] distinctArray(String[] items) {
        return new LinkedHashSet<>(java.util.Arrays.asList(items)).toArray(new String[0]);
    }

    /** Keeps the first three and last three digits: "0712345678" gives "071****678". */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() <= 6) return phone;
        StringBuilder out = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 3; i++) out.append('*');
        return out.append(phone.substring(phone.length() - 3)).toString();
    }

    /** The number in groups of three digits: "254712345678" gives "254 712 345 678". */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) return "";
        return group(removeSpaces(phone), 3);
    }

    public static String removeSpaces(String text) {
        return text == null ? "" : text.replace(" ", "");
    }

    /** Card digits in groups of four. */
    public static String formatCardNumber(String number) {
        return group(removeSpaces(number), 4);
    }

    private static String group(String text, int size) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && i % size == 0) out.append(' ');
            out.append(text.charAt(i));
        }
        return out.toString();
    }

    public static String getLastFourDigits(String number) {
        if (number == null) return "";
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    public static String removeSlashes(String text) {
        return text == null ? "" : text.replace("/", "");
    }

    /** Card expiry text: "1226" gives "12/26". */
    public static String formatWithSlashes(String digits) {
        if (digits == null || digits.length() <= 2) return digits;
        return digits.substring(0, 2) + "/" + digits.substring(2);
    }

    public static String md5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) out.append(String.format("%02x", b & 0xff));
            return out.toString();
        } catch (Exception e) {
            logError(e, 101);
            return "";
        }
    }

    public static String md5Hex(String text) {
        return md5Str(text);
    }

    /** The query parameters of a URL (also of one after a "#/" route), decoded. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null || url.indexOf('?') < 0) return params;
        String query = url.substring(url.indexOf('?') + 1);
        if (query.indexOf('#') >= 0) query = query.substring(0, query.indexOf('#'));
        for (String pair : query.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                logError(e, 102);
            }
        }
        return params;
    }

    public static String getCountryName(String countryCode) {
        if (isNullOrEmpty(countryCode)) return "";
        return new Locale("", countryCode.toUpperCase(Locale.US)).getDisplayCountry(Locale.ENGLISH);
    }

    public static String getBankImageUrl(String bankCode) {
        return MelnofenApi.webHostUrl + "/static/bank/" + bankCode + ".png";
    }

    public static String getUssdImageUrl(String type) {
        return MelnofenApi.webHostUrl + "/static/ussd/" + type + ".png";
    }

    public static String readAssetFile(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            logError(e, 103);
            return "";
        }
    }

    // ---- time ----

    /** A time in seconds (the coupon times its callers pass: activeTime, getTime, expireTime). */
    public static String formatTime(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }

    /** Whole calendar days from the second date to the first. */
    public static int getDayDiff(Date to, Date from) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Whether two times in milliseconds (as text) fall on the same local day. */
    public static boolean isSameDayTimestamp(String first, String second) {
        try {
            return startOfDay(new Date(Long.parseLong(first))) == startOfDay(new Date(Long.parseLong(second)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        seconds = Math.max(seconds, 0);
        if (seconds >= 3600) return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Time left from now to start as "hh:mm:ss", or "Nd hh:mm:ss" a day or more ahead. */
    public static String getTimeDiffText(long start, long now) {
        long seconds = Math.max(start - now, 0) / 1000;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return seconds >= 86400 ? seconds / 86400 + "d " + clock : clock;
    }

    /** The time the given hours from now, in milliseconds as text. */
    public static String getTimeAfterHours(int hours) {
        return String.valueOf(System.currentTimeMillis() + hours * 3600000L);
    }

    /** The device's offset from UTC, such as "+01:00". */
    public static String getTimeZoneOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    // ---- the build ----

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) return info.versionName;
        } catch (Exception e) {
            logError(e, 104);
        }
        return "1.0";
    }

    public static String getVersionString(Context context) {
        return getVersionName(context);
    }

    public static String getMelnofenChannel() {
        return channel();
    }

    public static String getDefaultChannel() {
        return channel();
    }

    public static String getChannelName() {
        return channel();
    }

    public static String getAppId() {
        return channel();
    }

    // ---- actions ----

    /** Parameters of a click record sent with MelnofenApi.getActionRecord. */
    public static JSONObject buildLogParams(String value, String action) {
        try {
            return new JSONObject().put("action", action).put("value", value).put("time", System.currentTimeMillis());
        } catch (Exception e) {
            logError(e, 105);
            return null;
        }
    }

    /** The logged-in user's access token for the casino pages. */
    public static String buildLogSignature() {
        return Uri.encode(UserUtils.getToken());
    }

    public static void showSupportChat() {
        String country = UserUtils.getCountry();
        if (!isNullOrEmpty(country)) {
            AIHelpSupport.updateUserInfo(new UserConfig.Builder().setUserTags(country).build());
        }
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setAlwaysShowHumanSupportButtonInBotPage(true);
        AIHelpSupport.showConversation(builder.build());
    }

    /** Shares the site's address through the apps that can send text. */
    public static void shareBetslip(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, MelnofenApi.webHostUrl);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // ---- the multiple-selection bonus bar ----

    public static void updateBetSlipView(LinearLayout bar, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
                                         TextView labelOne, TextView valueOne, TextView labelTwo, TextView valueTwo,
                                         TextView labelThree, TextView valueThree, TextView labelFour, TextView valueFour,
                                         TextView labelFive, TextView valueFive, LuckyDraw luckyDraw) {
        updateBetSlipViewWithFlag(bar, rowOne, rowTwo, rowThree, labelOne, valueOne, labelTwo, valueTwo, labelThree,
                valueThree, labelFour, valueFour, labelFive, valueFive, luckyDraw, false);
    }

    /**
     * Shows the lucky-draw bonus for the selections now in the bet slip: row one the bonus the slip earns now,
     * row two the next step's tip and bonus, row three the conditions (hidden when compact). The bar is
     * hidden while there is no open bonus or no selection.
     */
    public static void updateBetSlipViewWithFlag(LinearLayout bar, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
                                                 TextView labelOne, TextView valueOne, TextView labelTwo, TextView valueTwo,
                                                 TextView labelThree, TextView valueThree, TextView labelFour, TextView valueFour,
                                                 TextView labelFive, TextView valueFive, LuckyDraw luckyDraw, boolean compact) {
        int count = BetSlipManager.countActive();
        if (bar == null) return;
        if (luckyDraw == null || !luckyDraw.open || count == 0) {
            bar.setVisibility(View.GONE);
            return;
        }
        bar.setVisibility(View.VISIBLE);
        LuckyDraw.LuckyDrawRule now = null, next = null;
        for (Map.Entry<String, LuckyDraw.LuckyDrawRule> entry : luckyDraw.ruleHashMap.entrySet()) {
            int needed = entry.getValue().selectedMatch > 0 ? entry.getValue().selectedMatch : Integer.parseInt(entry.getKey());
            if (needed <= count && (now == null || needed > now.selectedMatch)) now = withNeeded(entry.getValue(), needed);
            if (needed > count && (next == null || needed < next.selectedMatch)) next = withNeeded(entry.getValue(), needed);
        }
        setRow(rowOne, labelOne, count + "", valueOne, now == null ? "0%" : now.bonusRate + "%");
        setRow(rowTwo, labelTwo, next == null ? null : next.tips, valueTwo, next == null ? null : next.bonusRate + "%");
        if (rowThree != null) rowThree.setVisibility(compact ? View.GONE : View.VISIBLE);
        setText(labelThree, luckyDraw.ruleName);
        setText(valueThree, formatPrice((float) luckyDraw.minOdds));
        setText(labelFour, luckyDraw.activityTip);
        setText(valueFour, formatMoney((float) luckyDraw.maxBonus));
        setText(labelFive, luckyDraw.minSelected + "");
        setText(valueFive, now == null || isNullOrEmpty(now.tips) ? "" : now.tips);
    }

    private static LuckyDraw.LuckyDrawRule withNeeded(LuckyDraw.LuckyDrawRule rule, int needed) {
        LuckyDraw.LuckyDrawRule copy = new LuckyDraw.LuckyDrawRule();
        copy.bonusRate = rule.bonusRate;
        copy.tips = rule.tips;
        copy.condition = rule.condition;
        copy.selectedMatch = needed;
        return copy;
    }

    private static void setRow(LinearLayout row, TextView label, String labelText, TextView value, String valueText) {
        if (row != null) row.setVisibility(labelText == null ? View.GONE : View.VISIBLE);
        setText(label, labelText);
        setText(value, valueText);
        if (value != null) value.setVisibility(valueText == null ? View.GONE : View.VISIBLE);
    }

    private static void setText(TextView view, String text) {
        if (view != null) view.setText(text == null ? "" : text);
    }
}
