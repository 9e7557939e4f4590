/*
 * Turns a JSON reply string into an ApiResponse with an integer result code, a message and a
 * payload whose form follows the shape of the reply's data member. The static parser first reads
 * the envelope with org.json to find out whether data is an object, an array or a scalar. It then
 * hands objects and arrays to fastjson as text, so they are bound to the class the caller passes
 * in. After the payload is set, the message is overwritten with the matching entry from
 * CountryManager's error-code list, but only when the saved language setting equals 1 and a
 * language list is available. Any exception in these steps is logged and makes the whole call
 * return null, so callers must check for null before reading any field.
 */
package com.melnofen.android.model;

import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import org.json.JSONObject;
import java.io.Serializable;

/**
 * Plain holder with public mutable fields; instances come from parser, and nothing here validates
 * field values. It implements Serializable, so writing one with ObjectOutputStream also writes
 * whatever data refers to. That only succeeds if the runtime payload (a bound object, a list of
 * them, or a String) is itself serializable.
 */
public class ApiResponse implements Serializable {

    /**
     * Result code read with optInt, so it is 0 when the reply has no result member or one that
     * cannot be read as a number, and a numeric string such as "105" becomes 105. Because 0 is
     * also one of the codes the localization table matches, a reply without a result still gets
     * the localized message for 0 when localization is active.
     */
    public int result;
    /**
     * Message text. It starts as the server's info value, or an empty string when that member is
     * missing. It is replaced by a localized string only for the codes listed in parser; any other
     * code keeps the server's text.
     */
    public String info;
    /**
     * Runtime type depends on the reply's shape: the result of JSON.parseObject, the result of
     * JSON.parseArray, a String, or null. Callers must check the type before casting, since a
     * String here is not an instance of classType.
     */
    public Object data;

    /**
     * Parses response, binds data to classType and returns null instead of throwing when anything
     * fails. classType is a raw Class used only for fastjson binding, so the type the caller gets
     * back in data is decided here at runtime and not checked by the compiler. Example: for
     * {"result":0,"info":"ok","data":{"id":3}} and a class with an id property, data becomes one
     * instance of that class with id 3. With "data":[{"id":3}] it becomes a list holding one such
     * instance.
     */
    public static ApiResponse parser(final String response, final Class classType) {
        // Created before parsing so each field can be filled step by step; on failure this partly
        // filled object is dropped and null is returned instead.
        final ApiResponse res = new ApiResponse();
        // The try covers envelope parsing, payload binding and localization alike, so an error in
        // any of them, not only malformed JSON, ends in the catch and yields null.
        try {
            // org.json parses the whole reply here. Text that is not a JSON object, such as a
            // top-level array or plain text, throws JSONException at this point, and the method
            // returns null without reading any field.
            final JSONObject javaObject = new JSONObject(response);
            // optInt does not throw for a missing member; it falls back to 0. That is why a
            // missing code and a real 0 cannot be told apart afterwards.
            res.result = javaObject.optInt("result");

            // optString returns an empty string for a missing member, so this line does not leave
            // info null; the localization block below may still replace it.
            res.info = javaObject.optString("info");
            // opt returns the raw org.json value without conversion, so its runtime class decides
            // which of the branches below applies.
            final Object data = javaObject.opt("data");
            // JSONObject and JSONArray are unrelated types, so at most one of the first two
            // branches can match a structured payload.
            if (data instanceof JSONObject) {
                // The object is turned back into JSON text and re-parsed by fastjson because the
                // org.json tree cannot be handed to fastjson directly. The result is a single
                // instance of classType, and any exception fastjson raises while binding goes to
                // the catch.
                res.data = com.alibaba.fastjson.JSON.parseObject(data.toString(), classType);
            } else if (data instanceof org.json.JSONArray) {
                // Same round trip for arrays: fastjson returns a List whose elements are bound to
                // classType. Callers therefore receive a List rather than an array or a single
                // object, and must cast accordingly.
                res.data = com.alibaba.fastjson.JSON.parseArray(data.toString(), classType);
            } else if (!CommonUtils.isNullOrEmpty(javaObject.optString("data"))) {
                // Reached for scalar payloads. optString converts numbers and booleans to text, so
                // "data":42 gives the String "42" and "data":true gives "true". A value that
                // CommonUtils.isNullOrEmpty rejects falls through to the null branch instead.
                res.data = javaObject.optString("data");
            } else {
                // Covers a missing data member, since optString then returns an empty string, and
                // any other value CommonUtils.isNullOrEmpty rejects. In these cases callers see
                // null rather than an empty string.
                res.data = null;
            }
            // Replace the server message with the localized text for the result code.
            if (LanguageManager.getInstance().getSavedLanguage() == 1 && CountryManager.getLanguageList() != null) {
                // Each code is compared with plain equality, and the first matching branch wins.
                // The chain is not in numeric order: 9000 comes before 1001, and 6004 to 6023
                // follow 60002. When adding a code, search the whole chain for it first. Codes
                // with no branch leave info exactly as the reply sent it.
                if (res.result == 0) {
                    // Example: a reply with no result member gets result 0 from optInt, lands
                    // here, and info becomes getMessage0 from the current language list, replacing
                    // whatever info the server sent. Each branch calls
                    // CountryManager.getLanguageList() again instead of reusing the value tested
                    // in the guard.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage0();
                } else if (res.result == 1) {
                    // Code 1 has its own entry; codes 2 to 99 match nothing, so their server text
                    // survives.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1();
                } else if (res.result == 100) {
                    // The 100 group covers 100 and then 102 through 115. Code 101 has no branch,
                    // so a reply with result 101 keeps its server info.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage100();
                } else if (res.result == 102) {
                    // Every branch in this block has the same shape: one equality test on
                    // res.result and one getter on the error-code object whose name ends in the
                    // same digits. Keeping that pairing intact is what ties each code to its text.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage102();
                } else if (res.result == 103) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage103();
                } else if (res.result == 104) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage104();
                } else if (res.result == 105) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage105();
                } else if (res.result == 106) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage106();
                } else if (res.result == 107) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage107();
                } else if (res.result == 108) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage108();
                } else if (res.result == 109) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage109();
                } else if (res.result == 110) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage110();
                } else if (res.result == 111) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage111();
                } else if (res.result == 112) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage112();
                } else if (res.result == 113) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage113();
                } else if (res.result == 114) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage114();
                } else if (res.result == 115) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage115();
                } else if (res.result == 500) {
                    // 500 is matched on its own, between the 100 group and 9000.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage500();
                } else if (res.result == 9000) {
                    // 9000 sits before the 1001 group. Because each test is an exact equality, its
                    // position changes only how many comparisons run, not which text is chosen.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage9000();
                } else if (res.result == 1001) {
                    // The 1000 group covers 1001, 1002 and 1004 through 1061. For example, a
                    // result of 1003 fails every test in the chain and leaves info unchanged.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1001();
                } else if (res.result == 1002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1002();
                } else if (res.result == 1004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1004();
                } else if (res.result == 1005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1005();
                } else if (res.result == 1006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1006();
                } else if (res.result == 1007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1007();
                } else if (res.result == 1008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1008();
                } else if (res.result == 1009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1009();
                } else if (res.result == 1010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1010();
                } else if (res.result == 1011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1011();
                } else if (res.result == 1012) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1012();
                } else if (res.result == 1013) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1013();
                } else if (res.result == 1014) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1014();
                } else if (res.result == 1015) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1015();
                } else if (res.result == 1016) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1016();
                } else if (res.result == 1017) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1017();
                } else if (res.result == 1018) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1018();
                } else if (res.result == 1019) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1019();
                } else if (res.result == 1020) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1020();
                } else if (res.result == 1021) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1021();
                } else if (res.result == 1022) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1022();
                } else if (res.result == 1023) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1023();
                } else if (res.result == 1024) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1024();
                } else if (res.result == 1025) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1025();
                } else if (res.result == 1026) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1026();
                } else if (res.result == 1027) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1027();
                } else if (res.result == 1028) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1028();
                } else if (res.result == 1029) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1029();
                } else if (res.result == 1030) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1030();
                } else if (res.result == 1031) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1031();
                } else if (res.result == 1032) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1032();
                } else if (res.result == 1033) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1033();
                } else if (res.result == 1034) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1034();
                } else if (res.result == 1035) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1035();
                } else if (res.result == 1036) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1036();
                } else if (res.result == 1037) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1037();
                } else if (res.result == 1038) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1038();
                } else if (res.result == 1039) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1039();
                } else if (res.result == 1040) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1040();
                } else if (res.result == 1041) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1041();
                } else if (res.result == 1042) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1042();
                } else if (res.result == 1043) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1043();
                } else if (res.result == 1044) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1044();
                } else if (res.result == 1045) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1045();
                } else if (res.result == 1046) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1046();
                } else if (res.result == 1047) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1047();
                } else if (res.result == 1048) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1048();
                } else if (res.result == 1049) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1049();
                } else if (res.result == 1050) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1050();
                } else if (res.result == 1051) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1051();
                } else if (res.result == 1052) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1052();
                } else if (res.result == 1053) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1053();
                } else if (res.result == 1054) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1054();
                } else if (res.result == 1055) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1055();
                } else if (res.result == 1056) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1056();
                } else if (res.result == 1057) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1057();
                } else if (res.result == 1058) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1058();
                } else if (res.result == 1059) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1059();
                } else if (res.result == 1060) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1060();
                } else if (res.result == 1061) {
                    // 1061 closes the 1000 group; codes from 1062 up to 2000 are not matched
                    // anywhere.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage1061();
                } else if (res.result == 2001) {
                    // 2001 through 2011 map one to one onto getMessage2001 to getMessage2011.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2001();
                } else if (res.result == 2002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2002();
                } else if (res.result == 2003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2003();
                } else if (res.result == 2004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2004();
                } else if (res.result == 2005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2005();
                } else if (res.result == 2006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2006();
                } else if (res.result == 2007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2007();
                } else if (res.result == 2008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2008();
                } else if (res.result == 2009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2009();
                } else if (res.result == 2010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2010();
                } else if (res.result == 2011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage2011();
                } else if (res.result == 3001) {
                    // The 3000 group covers 3001 to 3005 and then 3007; 3006 has no branch and
                    // keeps its server text.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3001();
                } else if (res.result == 3002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3002();
                } else if (res.result == 3003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3003();
                } else if (res.result == 3004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3004();
                } else if (res.result == 3005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3005();
                } else if (res.result == 3007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage3007();
                } else if (res.result == 10001) {
                    // The 10000 group runs without gaps from 10001 to 10007.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10001();
                } else if (res.result == 10002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10002();
                } else if (res.result == 10003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10003();
                } else if (res.result == 10004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10004();
                } else if (res.result == 10005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10005();
                } else if (res.result == 10006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10006();
                } else if (res.result == 10007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage10007();
                } else if (res.result == 20001) {
                    // The 20000 group starts here and runs without gaps to 20026.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20001();
                } else if (res.result == 20002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20002();
                } else if (res.result == 20003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20003();
                } else if (res.result == 20004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20004();
                } else if (res.result == 20005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20005();
                } else if (res.result == 20006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20006();
                } else if (res.result == 20007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20007();
                } else if (res.result == 20008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20008();
                } else if (res.result == 20009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20009();
                } else if (res.result == 20010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20010();
                } else if (res.result == 20011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20011();
                } else if (res.result == 20012) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20012();
                } else if (res.result == 20013) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20013();
                } else if (res.result == 20014) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20014();
                } else if (res.result == 20015) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20015();
                } else if (res.result == 20016) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20016();
                } else if (res.result == 20017) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20017();
                } else if (res.result == 20018) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20018();
                } else if (res.result == 20019) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20019();
                } else if (res.result == 20020) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20020();
                } else if (res.result == 20021) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20021();
                } else if (res.result == 20022) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20022();
                } else if (res.result == 20023) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20023();
                } else if (res.result == 20024) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20024();
                } else if (res.result == 20025) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20025();
                } else if (res.result == 20026) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage20026();
                } else if (res.result == 30001) {
                    // The 30000 group starts here and runs without gaps to 30034, the longest
                    // unbroken run in the chain.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30001();
                } else if (res.result == 30002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30002();
                } else if (res.result == 30003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30003();
                } else if (res.result == 30004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30004();
                } else if (res.result == 30005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30005();
                } else if (res.result == 30006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30006();
                } else if (res.result == 30007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30007();
                } else if (res.result == 30008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30008();
                } else if (res.result == 30009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30009();
                } else if (res.result == 30010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30010();
                } else if (res.result == 30011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30011();
                } else if (res.result == 30012) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30012();
                } else if (res.result == 30013) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30013();
                } else if (res.result == 30014) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30014();
                } else if (res.result == 30015) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30015();
                } else if (res.result == 30016) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30016();
                } else if (res.result == 30017) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30017();
                } else if (res.result == 30018) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30018();
                } else if (res.result == 30019) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30019();
                } else if (res.result == 30020) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30020();
                } else if (res.result == 30021) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30021();
                } else if (res.result == 30022) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30022();
                } else if (res.result == 30023) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30023();
                } else if (res.result == 30024) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30024();
                } else if (res.result == 30025) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30025();
                } else if (res.result == 30026) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30026();
                } else if (res.result == 30027) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30027();
                } else if (res.result == 30028) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30028();
                } else if (res.result == 30029) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30029();
                } else if (res.result == 30030) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30030();
                } else if (res.result == 30031) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30031();
                } else if (res.result == 30032) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30032();
                } else if (res.result == 30033) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30033();
                } else if (res.result == 30034) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage30034();
                } else if (res.result == 40001) {
                    // 40001 to 40004 are followed by 50001 to 50003. A neighbouring code such as
                    // 40005 or 50004 matches nothing.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage40001();
                } else if (res.result == 40002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage40002();
                } else if (res.result == 40003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage40003();
                } else if (res.result == 40004) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage40004();
                } else if (res.result == 50001) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage50001();
                } else if (res.result == 50002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage50002();
                } else if (res.result == 50003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage50003();
                } else if (res.result == 60001) {
                    // 60001 and 60002 are followed by the four-digit codes starting at 6004. 6004
                    // and 60004 are different codes, and only 6004 has a branch.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage60001();
                } else if (res.result == 60002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage60002();
                } else if (res.result == 6004) {
                    // The 6000 group starts at 6004 and runs to 6023; 6001 to 6003 are not in the
                    // chain.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6004();
                } else if (res.result == 6005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6005();
                } else if (res.result == 6006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6006();
                } else if (res.result == 6007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6007();
                } else if (res.result == 6008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6008();
                } else if (res.result == 6009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6009();
                } else if (res.result == 6010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6010();
                } else if (res.result == 6011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6011();
                } else if (res.result == 6012) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6012();
                } else if (res.result == 6013) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6013();
                } else if (res.result == 6014) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6014();
                } else if (res.result == 6015) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6015();
                } else if (res.result == 6016) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6016();
                } else if (res.result == 6017) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6017();
                } else if (res.result == 6018) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6018();
                } else if (res.result == 6019) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6019();
                } else if (res.result == 6020) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6020();
                } else if (res.result == 6021) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6021();
                } else if (res.result == 6022) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6022();
                } else if (res.result == 6023) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage6023();
                } else if (res.result == 70001) {
                    // 70001 to 70003 come next, followed by the 80000 group.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage70001();
                } else if (res.result == 70002) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage70002();
                } else if (res.result == 70003) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage70003();
                } else if (res.result == 80004) {
                    // The 80000 group starts at 80004 and runs to 80013; 80001 to 80003 have no
                    // branch.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80004();
                } else if (res.result == 80005) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80005();
                } else if (res.result == 80006) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80006();
                } else if (res.result == 80007) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80007();
                } else if (res.result == 80008) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80008();
                } else if (res.result == 80009) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80009();
                } else if (res.result == 80010) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80010();
                } else if (res.result == 80011) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80011();
                } else if (res.result == 80012) {
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80012();
                } else if (res.result == 80013) {
                    // Last branch. There is no else, so when the guard passes but the code is not
                    // listed, info keeps the value read from the reply.
                    res.info = CountryManager.getLanguageList().getError_code().getMessage80013();
                }
            }
            // Reached only when every step above completed. data may still be null and result may
            // still be the 0 fallback, so a non-null return only means parsing finished, not
            // anything about what the code says.
            return res;
        } catch (final Exception e) {
            // Passes the exception and the fixed number 248 to CommonUtils.logError and then
            // discards it; nothing is rethrown to the caller.
            CommonUtils.logError(e, 248);
            // Null is the only failure signal. The caller cannot tell malformed JSON from a
            // fastjson binding failure or an error inside the localization lookup, and must
            // null-check before touching result, info or data.
            return null;
        }
    }
}
