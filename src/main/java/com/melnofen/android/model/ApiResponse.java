package com.melnofen.android.model;

import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import g.a.c_2;
import java.io.Serializable;

/**
 * Carries one parsed server reply. It is Serializable, but data is a plain Object, so serializing
 * an instance only succeeds when whatever parser stored in data is itself serializable.
 */
public class ApiResponse implements Serializable {

    /**
     * Status code from the reply. The localization chain in parser keys on this value, so it must
     * be set before that chain runs.
     */
    public int result;
    /**
     * Starts as the server's own message. For the result codes listed in parser it is overwritten
     * with local text, but only when the saved language is 1 and a language list is loaded.
     */
    public String info;
    /**
     * Runtime type depends on the reply's shape: the result of a_2.parseObject, the result of
     * a_2.parseArray, a String, or null. Callers must check the type before casting, since a
     * String here is not an instance of classType.
     */
    public Object data;

    /**
     * Builds an ApiResponse from raw reply text. Any exception thrown inside, including one from
     * the localization lookups, is logged and turned into a null return. Every caller must
     * therefore handle null rather than catch an exception. The same classType goes to both
     * parseObject and parseArray, so it has to fit whichever shape the server sends under data.
     */
    public static ApiResponse parser(final String response, final Class classType) {
        // Filled step by step: result and info first, then data, then the localized info. A
        // failure partway through is never exposed, because the catch returns null instead of this
        // partly filled object.
        final ApiResponse res = new ApiResponse();
        try {
            final c_2 javaObject = new c_2(response);
            res.result = javaObject.optInt("result");

            // The server text is stored first so that it survives for every code the chain below
            // does not list, and whenever localization is skipped.
            res.info = javaObject.optString("info");
            // The branch order matters. The two typed checks must come before the optString
            // fallback, or structured data would be kept as raw text.
            final Object data = javaObject.opt("data");
            if (data instanceof c_2) {
                // The value is turned back into text with toString and parsed again into
                // classType, so data holds a new object built from that text.
                res.data = a.a.a.a_2.parseObject(data.toString(), classType);
            } else if (data instanceof g.a.a_2) {
                // Here data holds whatever parseArray returns for classType. It is not a single
                // classType instance, so callers expecting a list must not cast it to classType.
                res.data = a.a.a.a_2.parseArray(data.toString(), classType);
            } else if (!CommonUtils.isNullOrEmpty(javaObject.optString("data"))) {
                res.data = javaObject.optString("data");
            } else {
                // A missing or empty data field always leaves data as null, never an empty String.
                res.data = null;
            }
            // Replace the server message with the localized text for the result code.
            if (LanguageManager.getInstance().getSavedLanguage() == 1 && CountryManager.getLanguageList() != null) {
                // Result 0 is localized too, so even that code never shows the server's own text
                // when localization is active. If a getter returns null, info becomes null and the
                // server text is lost.
                if (res.result == 0) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$0();
                } else if (res.result == 1) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1();
                } else if (res.result == 100) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$100();
                } else if (res.result == 102) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$102();
                } else if (res.result == 103) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$103();
                } else if (res.result == 104) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$104();
                } else if (res.result == 105) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$105();
                } else if (res.result == 106) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$106();
                } else if (res.result == 107) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$107();
                } else if (res.result == 108) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$108();
                } else if (res.result == 109) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$109();
                } else if (res.result == 110) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$110();
                } else if (res.result == 111) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$111();
                } else if (res.result == 112) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$112();
                } else if (res.result == 113) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$113();
                } else if (res.result == 114) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$114();
                } else if (res.result == 115) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$115();
                } else if (res.result == 500) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$500();
                } else if (res.result == 9000) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$9000();
                } else if (res.result == 1001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1001();
                } else if (res.result == 1002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1002();
                } else if (res.result == 1004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1004();
                } else if (res.result == 1005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1005();
                } else if (res.result == 1006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1006();
                } else if (res.result == 1007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1007();
                } else if (res.result == 1008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1008();
                } else if (res.result == 1009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1009();
                } else if (res.result == 1010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1010();
                } else if (res.result == 1011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1011();
                } else if (res.result == 1012) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1012();
                } else if (res.result == 1013) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1013();
                } else if (res.result == 1014) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1014();
                } else if (res.result == 1015) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1015();
                } else if (res.result == 1016) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1016();
                } else if (res.result == 1017) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1017();
                } else if (res.result == 1018) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1018();
                } else if (res.result == 1019) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1019();
                } else if (res.result == 1020) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1020();
                } else if (res.result == 1021) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1021();
                } else if (res.result == 1022) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1022();
                } else if (res.result == 1023) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1023();
                } else if (res.result == 1024) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1024();
                } else if (res.result == 1025) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1025();
                } else if (res.result == 1026) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1026();
                } else if (res.result == 1027) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1027();
                } else if (res.result == 1028) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1028();
                } else if (res.result == 1029) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1029();
                } else if (res.result == 1030) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1030();
                } else if (res.result == 1031) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1031();
                } else if (res.result == 1032) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1032();
                } else if (res.result == 1033) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1033();
                } else if (res.result == 1034) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1034();
                } else if (res.result == 1035) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1035();
                } else if (res.result == 1036) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1036();
                } else if (res.result == 1037) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1037();
                } else if (res.result == 1038) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1038();
                } else if (res.result == 1039) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1039();
                } else if (res.result == 1040) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1040();
                } else if (res.result == 1041) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1041();
                } else if (res.result == 1042) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1042();
                } else if (res.result == 1043) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1043();
                } else if (res.result == 1044) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1044();
                } else if (res.result == 1045) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1045();
                } else if (res.result == 1046) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1046();
                } else if (res.result == 1047) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1047();
                } else if (res.result == 1048) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1048();
                } else if (res.result == 1049) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1049();
                } else if (res.result == 1050) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1050();
                } else if (res.result == 1051) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1051();
                } else if (res.result == 1052) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1052();
                } else if (res.result == 1053) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1053();
                } else if (res.result == 1054) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1054();
                } else if (res.result == 1055) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1055();
                } else if (res.result == 1056) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1056();
                } else if (res.result == 1057) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1057();
                } else if (res.result == 1058) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1058();
                } else if (res.result == 1059) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1059();
                } else if (res.result == 1060) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1060();
                } else if (res.result == 1061) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$1061();
                } else if (res.result == 2001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2001();
                } else if (res.result == 2002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2002();
                } else if (res.result == 2003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2003();
                } else if (res.result == 2004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2004();
                } else if (res.result == 2005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2005();
                } else if (res.result == 2006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2006();
                } else if (res.result == 2007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2007();
                } else if (res.result == 2008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2008();
                } else if (res.result == 2009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2009();
                } else if (res.result == 2010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2010();
                } else if (res.result == 2011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$2011();
                } else if (res.result == 3001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3001();
                } else if (res.result == 3002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3002();
                } else if (res.result == 3003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3003();
                } else if (res.result == 3004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3004();
                } else if (res.result == 3005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3005();
                } else if (res.result == 3007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$3007();
                } else if (res.result == 10001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10001();
                } else if (res.result == 10002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10002();
                } else if (res.result == 10003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10003();
                } else if (res.result == 10004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10004();
                } else if (res.result == 10005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10005();
                } else if (res.result == 10006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10006();
                } else if (res.result == 10007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$10007();
                } else if (res.result == 20001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20001();
                } else if (res.result == 20002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20002();
                } else if (res.result == 20003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20003();
                } else if (res.result == 20004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20004();
                } else if (res.result == 20005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20005();
                } else if (res.result == 20006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20006();
                } else if (res.result == 20007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20007();
                } else if (res.result == 20008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20008();
                } else if (res.result == 20009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20009();
                } else if (res.result == 20010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20010();
                } else if (res.result == 20011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20011();
                } else if (res.result == 20012) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20012();
                } else if (res.result == 20013) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20013();
                } else if (res.result == 20014) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20014();
                } else if (res.result == 20015) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20015();
                } else if (res.result == 20016) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20016();
                } else if (res.result == 20017) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20017();
                } else if (res.result == 20018) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20018();
                } else if (res.result == 20019) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20019();
                } else if (res.result == 20020) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20020();
                } else if (res.result == 20021) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20021();
                } else if (res.result == 20022) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20022();
                } else if (res.result == 20023) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20023();
                } else if (res.result == 20024) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20024();
                } else if (res.result == 20025) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20025();
                } else if (res.result == 20026) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$20026();
                } else if (res.result == 30001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30001();
                } else if (res.result == 30002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30002();
                } else if (res.result == 30003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30003();
                } else if (res.result == 30004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30004();
                } else if (res.result == 30005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30005();
                } else if (res.result == 30006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30006();
                } else if (res.result == 30007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30007();
                } else if (res.result == 30008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30008();
                } else if (res.result == 30009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30009();
                } else if (res.result == 30010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30010();
                } else if (res.result == 30011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30011();
                } else if (res.result == 30012) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30012();
                } else if (res.result == 30013) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30013();
                } else if (res.result == 30014) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30014();
                } else if (res.result == 30015) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30015();
                } else if (res.result == 30016) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30016();
                } else if (res.result == 30017) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30017();
                } else if (res.result == 30018) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30018();
                } else if (res.result == 30019) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30019();
                } else if (res.result == 30020) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30020();
                } else if (res.result == 30021) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30021();
                } else if (res.result == 30022) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30022();
                } else if (res.result == 30023) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30023();
                } else if (res.result == 30024) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30024();
                } else if (res.result == 30025) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30025();
                } else if (res.result == 30026) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30026();
                } else if (res.result == 30027) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30027();
                } else if (res.result == 30028) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30028();
                } else if (res.result == 30029) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30029();
                } else if (res.result == 30030) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30030();
                } else if (res.result == 30031) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30031();
                } else if (res.result == 30032) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30032();
                } else if (res.result == 30033) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30033();
                } else if (res.result == 30034) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$30034();
                } else if (res.result == 40001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$40001();
                } else if (res.result == 40002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$40002();
                } else if (res.result == 40003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$40003();
                } else if (res.result == 40004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$40004();
                } else if (res.result == 50001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$50001();
                } else if (res.result == 50002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$50002();
                } else if (res.result == 50003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$50003();
                } else if (res.result == 60001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$60001();
                } else if (res.result == 60002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$60002();
                } else if (res.result == 6004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6004();
                } else if (res.result == 6005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6005();
                } else if (res.result == 6006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6006();
                } else if (res.result == 6007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6007();
                } else if (res.result == 6008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6008();
                } else if (res.result == 6009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6009();
                } else if (res.result == 6010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6010();
                } else if (res.result == 6011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6011();
                } else if (res.result == 6012) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6012();
                } else if (res.result == 6013) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6013();
                } else if (res.result == 6014) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6014();
                } else if (res.result == 6015) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6015();
                } else if (res.result == 6016) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6016();
                } else if (res.result == 6017) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6017();
                } else if (res.result == 6018) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6018();
                } else if (res.result == 6019) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6019();
                } else if (res.result == 6020) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6020();
                } else if (res.result == 6021) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6021();
                } else if (res.result == 6022) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6022();
                } else if (res.result == 6023) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$6023();
                } else if (res.result == 70001) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$70001();
                } else if (res.result == 70002) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$70002();
                } else if (res.result == 70003) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$70003();
                } else if (res.result == 80004) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80004();
                } else if (res.result == 80005) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80005();
                } else if (res.result == 80006) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80006();
                } else if (res.result == 80007) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80007();
                } else if (res.result == 80008) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80008();
                } else if (res.result == 80009) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80009();
                } else if (res.result == 80010) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80010();
                } else if (res.result == 80011) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80011();
                } else if (res.result == 80012) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80012();
                } else if (res.result == 80013) {
                    res.info = CountryManager.getLanguageList().getError_code().get_$80013();
                }
            }
            // Reached only when parsing, data conversion and any localization all finished without
            // an exception. info may still hold the server text, or null if a matched getter
            // returned null.
            return res;
        } catch (final Exception e2) {
            // The tag 248 is passed with every failure from this method, so a log entry with that
            // tag points back here whatever the cause.
            CommonUtils.logError(e2, 248);
            // Callers cannot distinguish unparseable text from a failed localization lookup. Both
            // produce this same null.
            return null;
        }
    }
}
