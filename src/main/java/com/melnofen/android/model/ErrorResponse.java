/*
 * Models an error payload shaped as {"error_code": {"<code>": "<text>", ...}}: an outer object
 * with one member whose value maps numeric code strings to message texts. Each code key is bound
 * to one String field twice, once by a Gson annotation on the field and once by fastjson
 * annotations on its getter and setter, so either library reads and writes the same keys. Parsing
 * fills only the fields whose keys appear in the payload and leaves the rest null. To read a text,
 * get the ErrorCodes instance from the outer object, then call the getter for one code. Both
 * classes are Serializable, so a parsed response can also pass through Java serialization whole.
 */
package com.melnofen.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Has only the implicit no-argument constructor, which both Gson and fastjson can use to create an
 * empty instance before filling error_code from the payload.
 */
public class ErrorResponse implements Serializable {

    /**
     * Gson binds this unannotated field to the JSON key error_code by its own name. If a Gson
     * instance is built with a FieldNamingPolicy, that policy renames it (UPPER_CAMEL_CASE gives
     * Error_code), while the SerializedName keys inside ErrorCodes stay as written. The field
     * stays null when the key is absent or holds JSON null, so after parsing {} the chain
     * getError_code().getMessage1001() throws NullPointerException. The type must stay
     * Serializable, because writing an ErrorResponse with a non-null value through
     * ObjectOutputStream serializes this object as well.
     */
    private ErrorCodes error_code;

    /**
     * fastjson derives the property name from this getter and the setter below by dropping get or
     * set and lowercasing the next letter. That gives error_code, the same key Gson uses, so no
     * annotation is needed here. Returns the stored instance itself rather than a copy, so texts
     * changed through the returned object are seen by anyone else holding this response.
     */
    public ErrorCodes getError_code() {
        return error_code;
    }

    /**
     * Replaces the whole code table at once and merges nothing from an earlier instance. fastjson
     * calls it while parsing, once it has built and filled the ErrorCodes value. Gson writes the
     * field by reflection and never calls it.
     */
    public void setError_code(ErrorCodes error_code) {
        this.error_code = error_code;
    }

    // Message texts keyed by the server's numeric error codes.
    public static class ErrorCodes implements Serializable {

        /**
         * Each field name starts with message because a Java identifier cannot begin with a digit;
         * the SerializedName value is the actual key Gson reads and writes. Gson reaches these
         * private fields by reflection and does not use the accessors. The key string here must
         * equal the JSONField name on the matching getter and setter, or Gson and fastjson would
         * map the same JSON member to different fields.
         */
        @SerializedName("0")
        private String message0;
        /**
         * The enclosing ErrorCodes type is a static nested class, so it holds no reference to an
         * ErrorResponse instance. That lets each library create it alone while parsing the
         * error_code value, and keeps Java serialization of it from pulling in an outer object.
         */
        @SerializedName("1")
        private String message1;
        /**
         * Keys are listed in string order, not numeric order: "1" sorts before "100" because it is
         * a prefix of it, and "100" sorts before "10001" for the same reason. The accessors
         * further down follow the same order, so placing a new key by string comparison keeps the
         * two lists aligned and easy to search side by side.
         */
        @SerializedName("100")
        private String message100;
        /**
         * 10001 to 10007 sort ahead of 1001 because, comparing "10001" with "1001" character by
         * character, the fourth characters are 0 and 1, and 0 is smaller.
         */
        @SerializedName("10001")
        private String message10001;
        @SerializedName("10002")
        private String message10002;
        @SerializedName("10003")
        private String message10003;
        @SerializedName("10004")
        private String message10004;
        @SerializedName("10005")
        private String message10005;
        @SerializedName("10006")
        private String message10006;
        @SerializedName("10007")
        private String message10007;
        /**
         * Keys 1001 to 1061 form the longest run of four-digit keys, and string order threads the
         * three-digit keys 101 to 106 through it. Each lands just before the 10x0 key that starts
         * with the same three characters, so 101 comes before 1010 and 106 before 1060.
         */
        @SerializedName("1001")
        private String message1001;
        @SerializedName("1002")
        private String message1002;
        /**
         * The run goes from 1002 straight to 1004. A payload member keyed 1003 matches no field,
         * and Gson and fastjson skip unknown members under their default settings, so that text is
         * dropped without an error.
         */
        @SerializedName("1004")
        private String message1004;
        @SerializedName("1005")
        private String message1005;
        @SerializedName("1006")
        private String message1006;
        @SerializedName("1007")
        private String message1007;
        @SerializedName("1008")
        private String message1008;
        @SerializedName("1009")
        private String message1009;
        /**
         * Like every field here, message101 starts as null and gets a value only when the payload
         * contains key "101". A payload carrying a few codes leaves all other fields null, and
         * their getters return null.
         */
        @SerializedName("101")
        private String message101;
        @SerializedName("1010")
        private String message1010;
        @SerializedName("1011")
        private String message1011;
        @SerializedName("1012")
        private String message1012;
        @SerializedName("1013")
        private String message1013;
        @SerializedName("1014")
        private String message1014;
        @SerializedName("1015")
        private String message1015;
        @SerializedName("1016")
        private String message1016;
        @SerializedName("1017")
        private String message1017;
        @SerializedName("1018")
        private String message1018;
        @SerializedName("1019")
        private String message1019;
        /**
         * A member written as "102": null also leaves this field null. After parsing, a code sent
         * with a null text therefore looks the same as a code not sent at all.
         */
        @SerializedName("102")
        private String message102;
        @SerializedName("1020")
        private String message1020;
        @SerializedName("1021")
        private String message1021;
        @SerializedName("1022")
        private String message1022;
        @SerializedName("1023")
        private String message1023;
        @SerializedName("1024")
        private String message1024;
        @SerializedName("1025")
        private String message1025;
        @SerializedName("1026")
        private String message1026;
        @SerializedName("1027")
        private String message1027;
        @SerializedName("1028")
        private String message1028;
        @SerializedName("1029")
        private String message1029;
        /**
         * The stored value is a String. When Gson meets a JSON number under this key, its String
         * adapter reads it as text, so {"103": 5} stores "5". A nested object or array under the
         * key makes Gson throw JsonSyntaxException and abandon the whole parse.
         */
        @SerializedName("103")
        private String message103;
        @SerializedName("1030")
        private String message1030;
        @SerializedName("1031")
        private String message1031;
        @SerializedName("1032")
        private String message1032;
        @SerializedName("1033")
        private String message1033;
        @SerializedName("1034")
        private String message1034;
        @SerializedName("1035")
        private String message1035;
        @SerializedName("1036")
        private String message1036;
        @SerializedName("1037")
        private String message1037;
        @SerializedName("1038")
        private String message1038;
        @SerializedName("1039")
        private String message1039;
        /**
         * With Gson's reflective binding, a payload that repeats a key, such as "104" twice,
         * assigns the field once per occurrence, so the later text is the one kept.
         */
        @SerializedName("104")
        private String message104;
        @SerializedName("1040")
        private String message1040;
        @SerializedName("1041")
        private String message1041;
        @SerializedName("1042")
        private String message1042;
        @SerializedName("1043")
        private String message1043;
        @SerializedName("1044")
        private String message1044;
        @SerializedName("1045")
        private String message1045;
        @SerializedName("1046")
        private String message1046;
        @SerializedName("1047")
        private String message1047;
        @SerializedName("1048")
        private String message1048;
        @SerializedName("1049")
        private String message1049;
        /**
         * An empty string is stored as given, so "105": "" yields a text that is empty but not
         * null. Code that shows a fallback message for missing texts has to test for both cases.
         */
        @SerializedName("105")
        private String message105;
        @SerializedName("1050")
        private String message1050;
        @SerializedName("1051")
        private String message1051;
        @SerializedName("1052")
        private String message1052;
        @SerializedName("1053")
        private String message1053;
        @SerializedName("1054")
        private String message1054;
        @SerializedName("1055")
        private String message1055;
        @SerializedName("1056")
        private String message1056;
        @SerializedName("1057")
        private String message1057;
        @SerializedName("1058")
        private String message1058;
        @SerializedName("1059")
        private String message1059;
        /**
         * Neither library nor the setters below trim the text, limit its length or check it in any
         * other way, so the text is kept exactly as the payload spelled it.
         */
        @SerializedName("106")
        private String message106;
        @SerializedName("1060")
        private String message1060;
        @SerializedName("1061")
        private String message1061;
        /**
         * After 1061, the remaining three-digit keys 107 to 115 follow in plain numeric order.
         * None of them is a prefix of a four-digit key listed here, and "1061" sorts before "107"
         * at the third character, 6 against 7.
         */
        @SerializedName("107")
        private String message107;
        @SerializedName("108")
        private String message108;
        @SerializedName("109")
        private String message109;
        @SerializedName("110")
        private String message110;
        @SerializedName("111")
        private String message111;
        @SerializedName("112")
        private String message112;
        @SerializedName("113")
        private String message113;
        @SerializedName("114")
        private String message114;
        @SerializedName("115")
        private String message115;
        /**
         * Five-digit keys 20001 to 20026 interleave with the four-digit keys 2001 to 2011. "20009"
         * sorts before "2001" at the fourth character, and "2001" sorts before "20010" because it
         * is a prefix of it.
         */
        @SerializedName("20001")
        private String message20001;
        @SerializedName("20002")
        private String message20002;
        @SerializedName("20003")
        private String message20003;
        @SerializedName("20004")
        private String message20004;
        @SerializedName("20005")
        private String message20005;
        @SerializedName("20006")
        private String message20006;
        @SerializedName("20007")
        private String message20007;
        @SerializedName("20008")
        private String message20008;
        @SerializedName("20009")
        private String message20009;
        /**
         * Gson sets this field by reflection and skips setMessage2001, so any logic added to a
         * setter in this class would run only when fastjson does the parsing.
         */
        @SerializedName("2001")
        private String message2001;
        @SerializedName("20010")
        private String message20010;
        @SerializedName("20011")
        private String message20011;
        @SerializedName("20012")
        private String message20012;
        @SerializedName("20013")
        private String message20013;
        @SerializedName("20014")
        private String message20014;
        @SerializedName("20015")
        private String message20015;
        @SerializedName("20016")
        private String message20016;
        @SerializedName("20017")
        private String message20017;
        @SerializedName("20018")
        private String message20018;
        @SerializedName("20019")
        private String message20019;
        /**
         * Placed after 20019 and before 20020 by the same rule: "2002" is a prefix of "20020", and
         * "20019" differs from it first at the fourth character, 1 against 2.
         */
        @SerializedName("2002")
        private String message2002;
        @SerializedName("20020")
        private String message20020;
        @SerializedName("20021")
        private String message20021;
        @SerializedName("20022")
        private String message20022;
        @SerializedName("20023")
        private String message20023;
        @SerializedName("20024")
        private String message20024;
        @SerializedName("20025")
        private String message20025;
        @SerializedName("20026")
        private String message20026;
        /**
         * 2003 to 2011 follow 20026 in plain order. "20026" and "2003" first differ at the fourth
         * character, 2 against 3, and since 20026 is the highest 200xx key here, no five-digit key
         * falls between them.
         */
        @SerializedName("2003")
        private String message2003;
        @SerializedName("2004")
        private String message2004;
        @SerializedName("2005")
        private String message2005;
        @SerializedName("2006")
        private String message2006;
        @SerializedName("2007")
        private String message2007;
        @SerializedName("2008")
        private String message2008;
        @SerializedName("2009")
        private String message2009;
        @SerializedName("2010")
        private String message2010;
        @SerializedName("2011")
        private String message2011;
        /**
         * The 30001 to 30034 run places 3001, 3002 and 3003 the way the 2000s do: 3001 after
         * 30009, 3002 after 30019 and 3003 after 30029, each in front of the five-digit key it
         * prefixes.
         */
        @SerializedName("30001")
        private String message30001;
        @SerializedName("30002")
        private String message30002;
        @SerializedName("30003")
        private String message30003;
        @SerializedName("30004")
        private String message30004;
        @SerializedName("30005")
        private String message30005;
        @SerializedName("30006")
        private String message30006;
        @SerializedName("30007")
        private String message30007;
        @SerializedName("30008")
        private String message30008;
        @SerializedName("30009")
        private String message30009;
        @SerializedName("3001")
        private String message3001;
        @SerializedName("30010")
        private String message30010;
        @SerializedName("30011")
        private String message30011;
        @SerializedName("30012")
        private String message30012;
        @SerializedName("30013")
        private String message30013;
        @SerializedName("30014")
        private String message30014;
        @SerializedName("30015")
        private String message30015;
        @SerializedName("30016")
        private String message30016;
        @SerializedName("30017")
        private String message30017;
        @SerializedName("30018")
        private String message30018;
        @SerializedName("30019")
        private String message30019;
        @SerializedName("3002")
        private String message3002;
        @SerializedName("30020")
        private String message30020;
        @SerializedName("30021")
        private String message30021;
        @SerializedName("30022")
        private String message30022;
        @SerializedName("30023")
        private String message30023;
        @SerializedName("30024")
        private String message30024;
        @SerializedName("30025")
        private String message30025;
        @SerializedName("30026")
        private String message30026;
        @SerializedName("30027")
        private String message30027;
        @SerializedName("30028")
        private String message30028;
        @SerializedName("30029")
        private String message30029;
        @SerializedName("3003")
        private String message3003;
        @SerializedName("30030")
        private String message30030;
        @SerializedName("30031")
        private String message30031;
        @SerializedName("30032")
        private String message30032;
        @SerializedName("30033")
        private String message30033;
        @SerializedName("30034")
        private String message30034;
        /**
         * 3004 and 3005 sort after 30034, the highest 300xx key, because "30034" is less than
         * "3004" at the fourth character, 3 against 4.
         */
        @SerializedName("3004")
        private String message3004;
        @SerializedName("3005")
        private String message3005;
        /**
         * The run steps from 3005 to 3007. A 3006 member matches no field and is skipped by
         * default, like any unknown key.
         */
        @SerializedName("3007")
        private String message3007;
        /**
         * Matching is exact on the key text. Gson uses only the SerializedName value here, with no
         * alternate names, so a payload key spelled "040001" or padded with spaces would not reach
         * this field.
         */
        @SerializedName("40001")
        private String message40001;
        @SerializedName("40002")
        private String message40002;
        @SerializedName("40003")
        private String message40003;
        @SerializedName("40004")
        private String message40004;
        /**
         * 500 is the one three-digit key outside the 100s. Because it is a prefix of "50001", it
         * sorts directly ahead of the run 50001 to 50003.
         */
        @SerializedName("500")
        private String message500;
        @SerializedName("50001")
        private String message50001;
        @SerializedName("50002")
        private String message50002;
        @SerializedName("50003")
        private String message50003;
        /**
         * 60001 and 60002 come before 6004 because "60002" and "6004" first differ at the fourth
         * character, 0 against 4.
         */
        @SerializedName("60001")
        private String message60001;
        @SerializedName("60002")
        private String message60002;
        /**
         * The 60xx run starts at 6004 and continues without gaps to 6023; keys 6001 to 6003 match
         * no field.
         */
        @SerializedName("6004")
        private String message6004;
        @SerializedName("6005")
        private String message6005;
        @SerializedName("6006")
        private String message6006;
        @SerializedName("6007")
        private String message6007;
        @SerializedName("6008")
        private String message6008;
        @SerializedName("6009")
        private String message6009;
        @SerializedName("6010")
        private String message6010;
        @SerializedName("6011")
        private String message6011;
        @SerializedName("6012")
        private String message6012;
        @SerializedName("6013")
        private String message6013;
        @SerializedName("6014")
        private String message6014;
        @SerializedName("6015")
        private String message6015;
        @SerializedName("6016")
        private String message6016;
        @SerializedName("6017")
        private String message6017;
        @SerializedName("6018")
        private String message6018;
        @SerializedName("6019")
        private String message6019;
        @SerializedName("6020")
        private String message6020;
        @SerializedName("6021")
        private String message6021;
        @SerializedName("6022")
        private String message6022;
        @SerializedName("6023")
        private String message6023;
        /**
         * Keys 70001 to 70003 sit between 6023 and 80004 because the leading digit alone orders
         * these runs: 6 before 7 before 8.
         */
        @SerializedName("70001")
        private String message70001;
        @SerializedName("70002")
        private String message70002;
        @SerializedName("70003")
        private String message70003;
        /**
         * The 80xxx run begins at 80004 and ends at 80013. Keys 80001 to 80003 are not bound to
         * any field and are ignored if sent.
         */
        @SerializedName("80004")
        private String message80004;
        @SerializedName("80005")
        private String message80005;
        @SerializedName("80006")
        private String message80006;
        @SerializedName("80007")
        private String message80007;
        @SerializedName("80008")
        private String message80008;
        @SerializedName("80009")
        private String message80009;
        @SerializedName("80010")
        private String message80010;
        @SerializedName("80011")
        private String message80011;
        @SerializedName("80012")
        private String message80012;
        @SerializedName("80013")
        private String message80013;
        /**
         * 9000 is last because its leading 9 sorts after every other leading digit in use. A new
         * key starting with 9 would go next to it, ordered by the same string comparison.
         */
        @SerializedName("9000")
        private String message9000;

        /**
         * fastjson matches JSON members to bean properties through these accessors and ignores the
         * SerializedName on the fields. The getter's JSONField name sets the key fastjson writes.
         * Without it, the derived property name would be message0, and the output key would be
         * "message0" instead of "0".
         */
        @JSONField(name = "0")
        public String getMessage0() {
            return message0;
        }

        /**
         * The setter needs its own JSONField name because fastjson parses through setters. Without
         * it, fastjson would look for a "message0" member and leave this field null for payloads
         * keyed "0", while writing would still work through the getter.
         */
        @JSONField(name = "0")
        public void setMessage0(String message0) {
            this.message0 = message0;
        }

        /**
         * Getters return the stored reference with no fallback text, so a code absent from the
         * payload yields null here and callers must supply their own default.
         */
        @JSONField(name = "1")
        public String getMessage1() {
            return message1;
        }

        /**
         * The parameter name has no bearing on the JSON key. Only the JSONField name on the method
         * counts, so renaming a parameter or a method leaves the wire format unchanged.
         */
        @JSONField(name = "1")
        public void setMessage1(String message) {
            this.message1 = message;
        }

        /**
         * The fields are plain and unsynchronized. An instance filled on one thread and read on
         * another relies on the hand-off between the threads for the reader to see the stored
         * texts.
         */
        @JSONField(name = "100")
        public String getMessage100() {
            return message100;
        }

        @JSONField(name = "100")
        public void setMessage100(String message100) {
            this.message100 = message100;
        }

        /**
         * equals and hashCode come from Object, so two ErrorCodes holding identical texts are not
         * equal. Compare them through the getters, one key at a time.
         */
        @JSONField(name = "10001")
        public String getMessage10001() {
            return message10001;
        }

        @JSONField(name = "10001")
        public void setMessage10001(String message10001) {
            this.message10001 = message10001;
        }

        @JSONField(name = "10002")
        public String getMessage10002() {
            return message10002;
        }

        @JSONField(name = "10002")
        public void setMessage10002(String message10002) {
            this.message10002 = message10002;
        }

        @JSONField(name = "10003")
        public String getMessage10003() {
            return message10003;
        }

        @JSONField(name = "10003")
        public void setMessage10003(String message10003) {
            this.message10003 = message10003;
        }

        @JSONField(name = "10004")
        public String getMessage10004() {
            return message10004;
        }

        @JSONField(name = "10004")
        public void setMessage10004(String message10004) {
            this.message10004 = message10004;
        }

        @JSONField(name = "10005")
        public String getMessage10005() {
            return message10005;
        }

        @JSONField(name = "10005")
        public void setMessage10005(String message10005) {
            this.message10005 = message10005;
        }

        @JSONField(name = "10006")
        public String getMessage10006() {
            return message10006;
        }

        @JSONField(name = "10006")
        public void setMessage10006(String message10006) {
            this.message10006 = message10006;
        }

        @JSONField(name = "10007")
        public String getMessage10007() {
            return message10007;
        }

        @JSONField(name = "10007")
        public void setMessage10007(String message10007) {
            this.message10007 = message10007;
        }

        @JSONField(name = "1001")
        public String getMessage1001() {
            return message1001;
        }

        /**
         * Trace with fastjson: parsing {"error_code":{"1001":"a"}} into ErrorResponse creates an
         * ErrorCodes, calls this setter with "a", then passes the filled object to setError_code.
         * After that, getError_code().getMessage1001() returns "a".
         */
        @JSONField(name = "1001")
        public void setMessage1001(String message1001) {
            this.message1001 = message1001;
        }

        /**
         * Trace with Gson: fromJson of {"error_code":{"1002":"b","1004":"c"}} sets message1002 and
         * message1004 by reflection. This getter then returns "b", getMessage1004 returns "c", and
         * getMessage1005 returns null.
         */
        @JSONField(name = "1002")
        public String getMessage1002() {
            return message1002;
        }

        @JSONField(name = "1002")
        public void setMessage1002(String message1002) {
            this.message1002 = message1002;
        }

        @JSONField(name = "1004")
        public String getMessage1004() {
            return message1004;
        }

        @JSONField(name = "1004")
        public void setMessage1004(String message1004) {
            this.message1004 = message1004;
        }

        @JSONField(name = "1005")
        public String getMessage1005() {
            return message1005;
        }

        @JSONField(name = "1005")
        public void setMessage1005(String message1005) {
            this.message1005 = message1005;
        }

        @JSONField(name = "1006")
        public String getMessage1006() {
            return message1006;
        }

        @JSONField(name = "1006")
        public void setMessage1006(String message1006) {
            this.message1006 = message1006;
        }

        @JSONField(name = "1007")
        public String getMessage1007() {
            return message1007;
        }

        @JSONField(name = "1007")
        public void setMessage1007(String message1007) {
            this.message1007 = message1007;
        }

        @JSONField(name = "1008")
        public String getMessage1008() {
            return message1008;
        }

        @JSONField(name = "1008")
        public void setMessage1008(String message1008) {
            this.message1008 = message1008;
        }

        @JSONField(name = "1009")
        public String getMessage1009() {
            return message1009;
        }

        @JSONField(name = "1009")
        public void setMessage1009(String message1009) {
            this.message1009 = message1009;
        }

        @JSONField(name = "101")
        public String getMessage101() {
            return message101;
        }

        @JSONField(name = "101")
        public void setMessage101(String message101) {
            this.message101 = message101;
        }

        /**
         * Nothing here looks up a text by number. A caller holding the code as an int, say 1010,
         * has to choose getMessage1010 itself; String.valueOf(1010) gives "1010", the same string
         * used as the key.
         */
        @JSONField(name = "1010")
        public String getMessage1010() {
            return message1010;
        }

        @JSONField(name = "1010")
        public void setMessage1010(String message1010) {
            this.message1010 = message1010;
        }

        @JSONField(name = "1011")
        public String getMessage1011() {
            return message1011;
        }

        @JSONField(name = "1011")
        public void setMessage1011(String message1011) {
            this.message1011 = message1011;
        }

        @JSONField(name = "1012")
        public String getMessage1012() {
            return message1012;
        }

        @JSONField(name = "1012")
        public void setMessage1012(String message1012) {
            this.message1012 = message1012;
        }

        @JSONField(name = "1013")
        public String getMessage1013() {
            return message1013;
        }

        @JSONField(name = "1013")
        public void setMessage1013(String message1013) {
            this.message1013 = message1013;
        }

        @JSONField(name = "1014")
        public String getMessage1014() {
            return message1014;
        }

        @JSONField(name = "1014")
        public void setMessage1014(String message1014) {
            this.message1014 = message1014;
        }

        @JSONField(name = "1015")
        public String getMessage1015() {
            return message1015;
        }

        @JSONField(name = "1015")
        public void setMessage1015(String message1015) {
            this.message1015 = message1015;
        }

        @JSONField(name = "1016")
        public String getMessage1016() {
            return message1016;
        }

        @JSONField(name = "1016")
        public void setMessage1016(String message1016) {
            this.message1016 = message1016;
        }

        @JSONField(name = "1017")
        public String getMessage1017() {
            return message1017;
        }

        @JSONField(name = "1017")
        public void setMessage1017(String message1017) {
            this.message1017 = message1017;
        }

        @JSONField(name = "1018")
        public String getMessage1018() {
            return message1018;
        }

        @JSONField(name = "1018")
        public void setMessage1018(String message1018) {
            this.message1018 = message1018;
        }

        @JSONField(name = "1019")
        public String getMessage1019() {
            return message1019;
        }

        @JSONField(name = "1019")
        public void setMessage1019(String message1019) {
            this.message1019 = message1019;
        }

        /**
         * toString is inherited from Object, so logging an ErrorCodes prints its class name and
         * hash code, not the texts. Read a specific getter, such as this one for key 102, to log a
         * message.
         */
        @JSONField(name = "102")
        public String getMessage102() {
            return message102;
        }

        @JSONField(name = "102")
        public void setMessage102(String message102) {
            this.message102 = message102;
        }

        @JSONField(name = "1020")
        public String getMessage1020() {
            return message1020;
        }

        @JSONField(name = "1020")
        public void setMessage1020(String message1020) {
            this.message1020 = message1020;
        }

        @JSONField(name = "1021")
        public String getMessage1021() {
            return message1021;
        }

        @JSONField(name = "1021")
        public void setMessage1021(String message1021) {
            this.message1021 = message1021;
        }

        @JSONField(name = "1022")
        public String getMessage1022() {
            return message1022;
        }

        @JSONField(name = "1022")
        public void setMessage1022(String message1022) {
            this.message1022 = message1022;
        }

        @JSONField(name = "1023")
        public String getMessage1023() {
            return message1023;
        }

        @JSONField(name = "1023")
        public void setMessage1023(String message1023) {
            this.message1023 = message1023;
        }

        @JSONField(name = "1024")
        public String getMessage1024() {
            return message1024;
        }

        @JSONField(name = "1024")
        public void setMessage1024(String message1024) {
            this.message1024 = message1024;
        }

        @JSONField(name = "1025")
        public String getMessage1025() {
            return message1025;
        }

        @JSONField(name = "1025")
        public void setMessage1025(String message1025) {
            this.message1025 = message1025;
        }

        @JSONField(name = "1026")
        public String getMessage1026() {
            return message1026;
        }

        @JSONField(name = "1026")
        public void setMessage1026(String message1026) {
            this.message1026 = message1026;
        }

        @JSONField(name = "1027")
        public String getMessage1027() {
            return message1027;
        }

        @JSONField(name = "1027")
        public void setMessage1027(String message1027) {
            this.message1027 = message1027;
        }

        @JSONField(name = "1028")
        public String getMessage1028() {
            return message1028;
        }

        @JSONField(name = "1028")
        public void setMessage1028(String message1028) {
            this.message1028 = message1028;
        }

        @JSONField(name = "1029")
        public String getMessage1029() {
            return message1029;
        }

        @JSONField(name = "1029")
        public void setMessage1029(String message1029) {
            this.message1029 = message1029;
        }

        /**
         * Binding a new code takes three edits that must carry the same string: the field with its
         * SerializedName, and a getter and setter with matching JSONField names. For a key 1062,
         * that means a message1062 field placed after message1061, and its accessors placed after
         * setMessage1061, since "1061" < "1062" < "107".
         */
        @JSONField(name = "103")
        public String getMessage103() {
            return message103;
        }

        @JSONField(name = "103")
        public void setMessage103(String message103) {
            this.message103 = message103;
        }

        @JSONField(name = "1030")
        public String getMessage1030() {
            return message1030;
        }

        @JSONField(name = "1030")
        public void setMessage1030(String message1030) {
            this.message1030 = message1030;
        }

        @JSONField(name = "1031")
        public String getMessage1031() {
            return message1031;
        }

        @JSONField(name = "1031")
        public void setMessage1031(String message1031) {
            this.message1031 = message1031;
        }

        @JSONField(name = "1032")
        public String getMessage1032() {
            return message1032;
        }

        @JSONField(name = "1032")
        public void setMessage1032(String message1032) {
            this.message1032 = message1032;
        }

        @JSONField(name = "1033")
        public String getMessage1033() {
            return message1033;
        }

        @JSONField(name = "1033")
        public void setMessage1033(String message1033) {
            this.message1033 = message1033;
        }

        @JSONField(name = "1034")
        public String getMessage1034() {
            return message1034;
        }

        @JSONField(name = "1034")
        public void setMessage1034(String message1034) {
            this.message1034 = message1034;
        }

        @JSONField(name = "1035")
        public String getMessage1035() {
            return message1035;
        }

        @JSONField(name = "1035")
        public void setMessage1035(String message1035) {
            this.message1035 = message1035;
        }

        @JSONField(name = "1036")
        public String getMessage1036() {
            return message1036;
        }

        @JSONField(name = "1036")
        public void setMessage1036(String message1036) {
            this.message1036 = message1036;
        }

        @JSONField(name = "1037")
        public String getMessage1037() {
            return message1037;
        }

        @JSONField(name = "1037")
        public void setMessage1037(String message1037) {
            this.message1037 = message1037;
        }

        @JSONField(name = "1038")
        public String getMessage1038() {
            return message1038;
        }

        @JSONField(name = "1038")
        public void setMessage1038(String message1038) {
            this.message1038 = message1038;
        }

        @JSONField(name = "1039")
        public String getMessage1039() {
            return message1039;
        }

        @JSONField(name = "1039")
        public void setMessage1039(String message1039) {
            this.message1039 = message1039;
        }

        @JSONField(name = "104")
        public String getMessage104() {
            return message104;
        }

        @JSONField(name = "104")
        public void setMessage104(String message104) {
            this.message104 = message104;
        }

        @JSONField(name = "1040")
        public String getMessage1040() {
            return message1040;
        }

        @JSONField(name = "1040")
        public void setMessage1040(String message1040) {
            this.message1040 = message1040;
        }

        @JSONField(name = "1041")
        public String getMessage1041() {
            return message1041;
        }

        @JSONField(name = "1041")
        public void setMessage1041(String message1041) {
            this.message1041 = message1041;
        }

        @JSONField(name = "1042")
        public String getMessage1042() {
            return message1042;
        }

        @JSONField(name = "1042")
        public void setMessage1042(String message1042) {
            this.message1042 = message1042;
        }

        @JSONField(name = "1043")
        public String getMessage1043() {
            return message1043;
        }

        @JSONField(name = "1043")
        public void setMessage1043(String message1043) {
            this.message1043 = message1043;
        }

        @JSONField(name = "1044")
        public String getMessage1044() {
            return message1044;
        }

        @JSONField(name = "1044")
        public void setMessage1044(String message1044) {
            this.message1044 = message1044;
        }

        @JSONField(name = "1045")
        public String getMessage1045() {
            return message1045;
        }

        @JSONField(name = "1045")
        public void setMessage1045(String message1045) {
            this.message1045 = message1045;
        }

        @JSONField(name = "1046")
        public String getMessage1046() {
            return message1046;
        }

        @JSONField(name = "1046")
        public void setMessage1046(String message1046) {
            this.message1046 = message1046;
        }

        @JSONField(name = "1047")
        public String getMessage1047() {
            return message1047;
        }

        @JSONField(name = "1047")
        public void setMessage1047(String message1047) {
            this.message1047 = message1047;
        }

        @JSONField(name = "1048")
        public String getMessage1048() {
            return message1048;
        }

        @JSONField(name = "1048")
        public void setMessage1048(String message1048) {
            this.message1048 = message1048;
        }

        @JSONField(name = "1049")
        public String getMessage1049() {
            return message1049;
        }

        @JSONField(name = "1049")
        public void setMessage1049(String message1049) {
            this.message1049 = message1049;
        }

        @JSONField(name = "105")
        public String getMessage105() {
            return message105;
        }

        @JSONField(name = "105")
        public void setMessage105(String message105) {
            this.message105 = message105;
        }

        /**
         * Renaming getMessage1050 or message1050 leaves both bindings on key "1050", because each
         * library takes the key from an annotation rather than from a Java name. Changing an
         * annotation string is what moves a binding.
         */
        @JSONField(name = "1050")
        public String getMessage1050() {
            return message1050;
        }

        @JSONField(name = "1050")
        public void setMessage1050(String message1050) {
            this.message1050 = message1050;
        }

        @JSONField(name = "1051")
        public String getMessage1051() {
            return message1051;
        }

        @JSONField(name = "1051")
        public void setMessage1051(String message1051) {
            this.message1051 = message1051;
        }

        @JSONField(name = "1052")
        public String getMessage1052() {
            return message1052;
        }

        @JSONField(name = "1052")
        public void setMessage1052(String message1052) {
            this.message1052 = message1052;
        }

        @JSONField(name = "1053")
        public String getMessage1053() {
            return message1053;
        }

        @JSONField(name = "1053")
        public void setMessage1053(String message1053) {
            this.message1053 = message1053;
        }

        @JSONField(name = "1054")
        public String getMessage1054() {
            return message1054;
        }

        @JSONField(name = "1054")
        public void setMessage1054(String message1054) {
            this.message1054 = message1054;
        }

        @JSONField(name = "1055")
        public String getMessage1055() {
            return message1055;
        }

        @JSONField(name = "1055")
        public void setMessage1055(String message1055) {
            this.message1055 = message1055;
        }

        @JSONField(name = "1056")
        public String getMessage1056() {
            return message1056;
        }

        @JSONField(name = "1056")
        public void setMessage1056(String message1056) {
            this.message1056 = message1056;
        }

        @JSONField(name = "1057")
        public String getMessage1057() {
            return message1057;
        }

        @JSONField(name = "1057")
        public void setMessage1057(String message1057) {
            this.message1057 = message1057;
        }

        @JSONField(name = "1058")
        public String getMessage1058() {
            return message1058;
        }

        @JSONField(name = "1058")
        public void setMessage1058(String message1058) {
            this.message1058 = message1058;
        }

        @JSONField(name = "1059")
        public String getMessage1059() {
            return message1059;
        }

        @JSONField(name = "1059")
        public void setMessage1059(String message1059) {
            this.message1059 = message1059;
        }

        @JSONField(name = "106")
        public String getMessage106() {
            return message106;
        }

        @JSONField(name = "106")
        public void setMessage106(String message106) {
            this.message106 = message106;
        }

        @JSONField(name = "1060")
        public String getMessage1060() {
            return message1060;
        }

        @JSONField(name = "1060")
        public void setMessage1060(String message1060) {
            this.message1060 = message1060;
        }

        /**
         * 1061 is the highest key in the 10xx run, so a payload key 1062 matches nothing and is
         * dropped on parse.
         */
        @JSONField(name = "1061")
        public String getMessage1061() {
            return message1061;
        }

        @JSONField(name = "1061")
        public void setMessage1061(String message1061) {
            this.message1061 = message1061;
        }

        /**
         * Java serialization reads and writes the fields directly and calls none of these
         * accessors. A deserialized ErrorCodes therefore gets back every text, nulls included,
         * without going through setMessage107.
         */
        @JSONField(name = "107")
        public String getMessage107() {
            return message107;
        }

        @JSONField(name = "107")
        public void setMessage107(String message107) {
            this.message107 = message107;
        }

        @JSONField(name = "108")
        public String getMessage108() {
            return message108;
        }

        @JSONField(name = "108")
        public void setMessage108(String message108) {
            this.message108 = message108;
        }

        @JSONField(name = "109")
        public String getMessage109() {
            return message109;
        }

        @JSONField(name = "109")
        public void setMessage109(String message109) {
            this.message109 = message109;
        }

        @JSONField(name = "110")
        public String getMessage110() {
            return message110;
        }

        /**
         * Setters store whatever they receive, and null clears a text. The value read afterwards
         * is the one from the last call; no earlier value is kept.
         */
        @JSONField(name = "110")
        public void setMessage110(String message110) {
            this.message110 = message110;
        }

        @JSONField(name = "111")
        public String getMessage111() {
            return message111;
        }

        @JSONField(name = "111")
        public void setMessage111(String message111) {
            this.message111 = message111;
        }

        @JSONField(name = "112")
        public String getMessage112() {
            return message112;
        }

        @JSONField(name = "112")
        public void setMessage112(String message112) {
            this.message112 = message112;
        }

        @JSONField(name = "113")
        public String getMessage113() {
            return message113;
        }

        @JSONField(name = "113")
        public void setMessage113(String message113) {
            this.message113 = message113;
        }

        @JSONField(name = "114")
        public String getMessage114() {
            return message114;
        }

        @JSONField(name = "114")
        public void setMessage114(String message114) {
            this.message114 = message114;
        }

        @JSONField(name = "115")
        public String getMessage115() {
            return message115;
        }

        @JSONField(name = "115")
        public void setMessage115(String message115) {
            this.message115 = message115;
        }

        /**
         * When writing, fastjson by default skips properties whose getter returns null, and Gson
         * by default skips null fields. Serializing an instance where only 20001 is set therefore
         * yields an error_code object holding just the key "20001".
         */
        @JSONField(name = "20001")
        public String getMessage20001() {
            return message20001;
        }

        @JSONField(name = "20001")
        public void setMessage20001(String message20001) {
            this.message20001 = message20001;
        }

        @JSONField(name = "20002")
        public String getMessage20002() {
            return message20002;
        }

        @JSONField(name = "20002")
        public void setMessage20002(String message20002) {
            this.message20002 = message20002;
        }

        @JSONField(name = "20003")
        public String getMessage20003() {
            return message20003;
        }

        @JSONField(name = "20003")
        public void setMessage20003(String message20003) {
            this.message20003 = message20003;
        }

        @JSONField(name = "20004")
        public String getMessage20004() {
            return message20004;
        }

        @JSONField(name = "20004")
        public void setMessage20004(String message20004) {
            this.message20004 = message20004;
        }

        @JSONField(name = "20005")
        public String getMessage20005() {
            return message20005;
        }

        @JSONField(name = "20005")
        public void setMessage20005(String message20005) {
            this.message20005 = message20005;
        }

        @JSONField(name = "20006")
        public String getMessage20006() {
            return message20006;
        }

        @JSONField(name = "20006")
        public void setMessage20006(String message20006) {
            this.message20006 = message20006;
        }

        @JSONField(name = "20007")
        public String getMessage20007() {
            return message20007;
        }

        @JSONField(name = "20007")
        public void setMessage20007(String message20007) {
            this.message20007 = message20007;
        }

        @JSONField(name = "20008")
        public String getMessage20008() {
            return message20008;
        }

        @JSONField(name = "20008")
        public void setMessage20008(String message20008) {
            this.message20008 = message20008;
        }

        @JSONField(name = "20009")
        public String getMessage20009() {
            return message20009;
        }

        @JSONField(name = "20009")
        public void setMessage20009(String message20009) {
            this.message20009 = message20009;
        }

        /**
         * getMessage2001 and getMessage20010 differ by one trailing digit and sit next to each
         * other. Picking the wrong one still compiles and returns another code's text or null.
         */
        @JSONField(name = "2001")
        public String getMessage2001() {
            return message2001;
        }

        @JSONField(name = "2001")
        public void setMessage2001(String message2001) {
            this.message2001 = message2001;
        }

        @JSONField(name = "20010")
        public String getMessage20010() {
            return message20010;
        }

        @JSONField(name = "20010")
        public void setMessage20010(String message20010) {
            this.message20010 = message20010;
        }

        @JSONField(name = "20011")
        public String getMessage20011() {
            return message20011;
        }

        @JSONField(name = "20011")
        public void setMessage20011(String message20011) {
            this.message20011 = message20011;
        }

        @JSONField(name = "20012")
        public String getMessage20012() {
            return message20012;
        }

        @JSONField(name = "20012")
        public void setMessage20012(String message20012) {
            this.message20012 = message20012;
        }

        @JSONField(name = "20013")
        public String getMessage20013() {
            return message20013;
        }

        @JSONField(name = "20013")
        public void setMessage20013(String message20013) {
            this.message20013 = message20013;
        }

        @JSONField(name = "20014")
        public String getMessage20014() {
            return message20014;
        }

        @JSONField(name = "20014")
        public void setMessage20014(String message20014) {
            this.message20014 = message20014;
        }

        @JSONField(name = "20015")
        public String getMessage20015() {
            return message20015;
        }

        @JSONField(name = "20015")
        public void setMessage20015(String message20015) {
            this.message20015 = message20015;
        }

        @JSONField(name = "20016")
        public String getMessage20016() {
            return message20016;
        }

        @JSONField(name = "20016")
        public void setMessage20016(String message20016) {
            this.message20016 = message20016;
        }

        @JSONField(name = "20017")
        public String getMessage20017() {
            return message20017;
        }

        @JSONField(name = "20017")
        public void setMessage20017(String message20017) {
            this.message20017 = message20017;
        }

        @JSONField(name = "20018")
        public String getMessage20018() {
            return message20018;
        }

        @JSONField(name = "20018")
        public void setMessage20018(String message20018) {
            this.message20018 = message20018;
        }

        @JSONField(name = "20019")
        public String getMessage20019() {
            return message20019;
        }

        @JSONField(name = "20019")
        public void setMessage20019(String message20019) {
            this.message20019 = message20019;
        }

        /**
         * Trace: the payload {"error_code":{"2002":"x","20020":"y"}} fills message2002 with "x"
         * and message20020 with "y". The keys do not collide even though one is a prefix of the
         * other, because matching compares whole key strings.
         */
        @JSONField(name = "2002")
        public String getMessage2002() {
            return message2002;
        }

        @JSONField(name = "2002")
        public void setMessage2002(String message2002) {
            this.message2002 = message2002;
        }

        @JSONField(name = "20020")
        public String getMessage20020() {
            return message20020;
        }

        @JSONField(name = "20020")
        public void setMessage20020(String message20020) {
            this.message20020 = message20020;
        }

        @JSONField(name = "20021")
        public String getMessage20021() {
            return message20021;
        }

        @JSONField(name = "20021")
        public void setMessage20021(String message20021) {
            this.message20021 = message20021;
        }

        @JSONField(name = "20022")
        public String getMessage20022() {
            return message20022;
        }

        @JSONField(name = "20022")
        public void setMessage20022(String message20022) {
            this.message20022 = message20022;
        }

        @JSONField(name = "20023")
        public String getMessage20023() {
            return message20023;
        }

        @JSONField(name = "20023")
        public void setMessage20023(String message20023) {
            this.message20023 = message20023;
        }

        @JSONField(name = "20024")
        public String getMessage20024() {
            return message20024;
        }

        @JSONField(name = "20024")
        public void setMessage20024(String message20024) {
            this.message20024 = message20024;
        }

        @JSONField(name = "20025")
        public String getMessage20025() {
            return message20025;
        }

        @JSONField(name = "20025")
        public void setMessage20025(String message20025) {
            this.message20025 = message20025;
        }

        @JSONField(name = "20026")
        public String getMessage20026() {
            return message20026;
        }

        @JSONField(name = "20026")
        public void setMessage20026(String message20026) {
            this.message20026 = message20026;
        }

        /**
         * Trace of a mixed payload {"error_code":{"2003":"u","9999":"v"}}: "u" lands in
         * message2003, and 9999, which no field binds, is skipped. This getter returns "u", and
         * the rest of the table stays null.
         */
        @JSONField(name = "2003")
        public String getMessage2003() {
            return message2003;
        }

        @JSONField(name = "2003")
        public void setMessage2003(String message2003) {
            this.message2003 = message2003;
        }

        @JSONField(name = "2004")
        public String getMessage2004() {
            return message2004;
        }

        @JSONField(name = "2004")
        public void setMessage2004(String message2004) {
            this.message2004 = message2004;
        }

        @JSONField(name = "2005")
        public String getMessage2005() {
            return message2005;
        }

        @JSONField(name = "2005")
        public void setMessage2005(String message2005) {
            this.message2005 = message2005;
        }

        @JSONField(name = "2006")
        public String getMessage2006() {
            return message2006;
        }

        @JSONField(name = "2006")
        public void setMessage2006(String message2006) {
            this.message2006 = message2006;
        }

        @JSONField(name = "2007")
        public String getMessage2007() {
            return message2007;
        }

        @JSONField(name = "2007")
        public void setMessage2007(String message2007) {
            this.message2007 = message2007;
        }

        @JSONField(name = "2008")
        public String getMessage2008() {
            return message2008;
        }

        @JSONField(name = "2008")
        public void setMessage2008(String message2008) {
            this.message2008 = message2008;
        }

        @JSONField(name = "2009")
        public String getMessage2009() {
            return message2009;
        }

        @JSONField(name = "2009")
        public void setMessage2009(String message2009) {
            this.message2009 = message2009;
        }

        @JSONField(name = "2010")
        public String getMessage2010() {
            return message2010;
        }

        @JSONField(name = "2010")
        public void setMessage2010(String message2010) {
            this.message2010 = message2010;
        }

        @JSONField(name = "2011")
        public String getMessage2011() {
            return message2011;
        }

        @JSONField(name = "2011")
        public void setMessage2011(String message2011) {
            this.message2011 = message2011;
        }

        /**
         * For the 30001 to 30034 accessors, as for all others here, the getter annotation decides
         * the key fastjson writes and the setter annotation the key it reads. A mismatch between
         * the two, such as "30010" on a getter and "3010" on its setter, would produce output that
         * the same class cannot read back.
         */
        @JSONField(name = "30001")
        public String getMessage30001() {
            return message30001;
        }

        @JSONField(name = "30001")
        public void setMessage30001(String message30001) {
            this.message30001 = message30001;
        }

        @JSONField(name = "30002")
        public String getMessage30002() {
            return message30002;
        }

        @JSONField(name = "30002")
        public void setMessage30002(String message30002) {
            this.message30002 = message30002;
        }

        @JSONField(name = "30003")
        public String getMessage30003() {
            return message30003;
        }

        @JSONField(name = "30003")
        public void setMessage30003(String message30003) {
            this.message30003 = message30003;
        }

        @JSONField(name = "30004")
        public String getMessage30004() {
            return message30004;
        }

        @JSONField(name = "30004")
        public void setMessage30004(String message30004) {
            this.message30004 = message30004;
        }

        @JSONField(name = "30005")
        public String getMessage30005() {
            return message30005;
        }

        @JSONField(name = "30005")
        public void setMessage30005(String message30005) {
            this.message30005 = message30005;
        }

        @JSONField(name = "30006")
        public String getMessage30006() {
            return message30006;
        }

        @JSONField(name = "30006")
        public void setMessage30006(String message30006) {
            this.message30006 = message30006;
        }

        @JSONField(name = "30007")
        public String getMessage30007() {
            return message30007;
        }

        @JSONField(name = "30007")
        public void setMessage30007(String message30007) {
            this.message30007 = message30007;
        }

        @JSONField(name = "30008")
        public String getMessage30008() {
            return message30008;
        }

        @JSONField(name = "30008")
        public void setMessage30008(String message30008) {
            this.message30008 = message30008;
        }

        @JSONField(name = "30009")
        public String getMessage30009() {
            return message30009;
        }

        @JSONField(name = "30009")
        public void setMessage30009(String message30009) {
            this.message30009 = message30009;
        }

        /**
         * getMessage3001 reads key 3001 and sits between the 30009 and 30010 accessors, in the
         * same string order as the fields, rather than next to getMessage3002.
         */
        @JSONField(name = "3001")
        public String getMessage3001() {
            return message3001;
        }

        @JSONField(name = "3001")
        public void setMessage3001(String message3001) {
            this.message3001 = message3001;
        }

        @JSONField(name = "30010")
        public String getMessage30010() {
            return message30010;
        }

        @JSONField(name = "30010")
        public void setMessage30010(String message30010) {
            this.message30010 = message30010;
        }

        @JSONField(name = "30011")
        public String getMessage30011() {
            return message30011;
        }

        @JSONField(name = "30011")
        public void setMessage30011(String message30011) {
            this.message30011 = message30011;
        }

        @JSONField(name = "30012")
        public String getMessage30012() {
            return message30012;
        }

        @JSONField(name = "30012")
        public void setMessage30012(String message30012) {
            this.message30012 = message30012;
        }

        @JSONField(name = "30013")
        public String getMessage30013() {
            return message30013;
        }

        @JSONField(name = "30013")
        public void setMessage30013(String message30013) {
            this.message30013 = message30013;
        }

        @JSONField(name = "30014")
        public String getMessage30014() {
            return message30014;
        }

        @JSONField(name = "30014")
        public void setMessage30014(String message30014) {
            this.message30014 = message30014;
        }

        @JSONField(name = "30015")
        public String getMessage30015() {
            return message30015;
        }

        @JSONField(name = "30015")
        public void setMessage30015(String message30015) {
            this.message30015 = message30015;
        }

        @JSONField(name = "30016")
        public String getMessage30016() {
            return message30016;
        }

        @JSONField(name = "30016")
        public void setMessage30016(String message30016) {
            this.message30016 = message30016;
        }

        @JSONField(name = "30017")
        public String getMessage30017() {
            return message30017;
        }

        @JSONField(name = "30017")
        public void setMessage30017(String message30017) {
            this.message30017 = message30017;
        }

        @JSONField(name = "30018")
        public String getMessage30018() {
            return message30018;
        }

        @JSONField(name = "30018")
        public void setMessage30018(String message30018) {
            this.message30018 = message30018;
        }

        @JSONField(name = "30019")
        public String getMessage30019() {
            return message30019;
        }

        @JSONField(name = "30019")
        public void setMessage30019(String message30019) {
            this.message30019 = message30019;
        }

        /**
         * Trace: {"error_code":{"3002":"m"}} parsed by either library stores "m" here, and
         * getError_code().getMessage3002() returns it, while getMessage30020 on the same instance
         * returns null.
         */
        @JSONField(name = "3002")
        public String getMessage3002() {
            return message3002;
        }

        @JSONField(name = "3002")
        public void setMessage3002(String message3002) {
            this.message3002 = message3002;
        }

        @JSONField(name = "30020")
        public String getMessage30020() {
            return message30020;
        }

        @JSONField(name = "30020")
        public void setMessage30020(String message30020) {
            this.message30020 = message30020;
        }

        @JSONField(name = "30021")
        public String getMessage30021() {
            return message30021;
        }

        @JSONField(name = "30021")
        public void setMessage30021(String message30021) {
            this.message30021 = message30021;
        }

        @JSONField(name = "30022")
        public String getMessage30022() {
            return message30022;
        }

        @JSONField(name = "30022")
        public void setMessage30022(String message30022) {
            this.message30022 = message30022;
        }

        @JSONField(name = "30023")
        public String getMessage30023() {
            return message30023;
        }

        @JSONField(name = "30023")
        public void setMessage30023(String message30023) {
            this.message30023 = message30023;
        }

        @JSONField(name = "30024")
        public String getMessage30024() {
            return message30024;
        }

        @JSONField(name = "30024")
        public void setMessage30024(String message30024) {
            this.message30024 = message30024;
        }

        @JSONField(name = "30025")
        public String getMessage30025() {
            return message30025;
        }

        @JSONField(name = "30025")
        public void setMessage30025(String message30025) {
            this.message30025 = message30025;
        }

        @JSONField(name = "30026")
        public String getMessage30026() {
            return message30026;
        }

        @JSONField(name = "30026")
        public void setMessage30026(String message30026) {
            this.message30026 = message30026;
        }

        @JSONField(name = "30027")
        public String getMessage30027() {
            return message30027;
        }

        @JSONField(name = "30027")
        public void setMessage30027(String message30027) {
            this.message30027 = message30027;
        }

        @JSONField(name = "30028")
        public String getMessage30028() {
            return message30028;
        }

        @JSONField(name = "30028")
        public void setMessage30028(String message30028) {
            this.message30028 = message30028;
        }

        @JSONField(name = "30029")
        public String getMessage30029() {
            return message30029;
        }

        @JSONField(name = "30029")
        public void setMessage30029(String message30029) {
            this.message30029 = message30029;
        }

        @JSONField(name = "3003")
        public String getMessage3003() {
            return message3003;
        }

        @JSONField(name = "3003")
        public void setMessage3003(String message3003) {
            this.message3003 = message3003;
        }

        @JSONField(name = "30030")
        public String getMessage30030() {
            return message30030;
        }

        @JSONField(name = "30030")
        public void setMessage30030(String message30030) {
            this.message30030 = message30030;
        }

        @JSONField(name = "30031")
        public String getMessage30031() {
            return message30031;
        }

        @JSONField(name = "30031")
        public void setMessage30031(String message30031) {
            this.message30031 = message30031;
        }

        @JSONField(name = "30032")
        public String getMessage30032() {
            return message30032;
        }

        @JSONField(name = "30032")
        public void setMessage30032(String message30032) {
            this.message30032 = message30032;
        }

        @JSONField(name = "30033")
        public String getMessage30033() {
            return message30033;
        }

        @JSONField(name = "30033")
        public void setMessage30033(String message30033) {
            this.message30033 = message30033;
        }

        @JSONField(name = "30034")
        public String getMessage30034() {
            return message30034;
        }

        @JSONField(name = "30034")
        public void setMessage30034(String message30034) {
            this.message30034 = message30034;
        }

        /**
         * None of the fields carries Gson's Expose annotation. A Gson built with
         * excludeFieldsWithoutExposeAnnotation would therefore skip every field, including
         * error_code, and parse any payload into an ErrorResponse with a null table.
         */
        @JSONField(name = "3004")
        public String getMessage3004() {
            return message3004;
        }

        @JSONField(name = "3004")
        public void setMessage3004(String message3004) {
            this.message3004 = message3004;
        }

        @JSONField(name = "3005")
        public String getMessage3005() {
            return message3005;
        }

        @JSONField(name = "3005")
        public void setMessage3005(String message3005) {
            this.message3005 = message3005;
        }

        /**
         * Gson's reflection reaches private fields, so field visibility does not matter to it.
         * fastjson looks for these accessors among the public methods, so keeping them public is
         * what lets fastjson bind keys such as 3007.
         */
        @JSONField(name = "3007")
        public String getMessage3007() {
            return message3007;
        }

        @JSONField(name = "3007")
        public void setMessage3007(String message3007) {
            this.message3007 = message3007;
        }

        /**
         * The four 4xxxx keys, 40001 to 40004, each get a getter and setter pair like the rest.
         * Their texts come only from the payload or from a setter call; nothing in this class
         * supplies a fallback.
         */
        @JSONField(name = "40001")
        public String getMessage40001() {
            return message40001;
        }

        @JSONField(name = "40001")
        public void setMessage40001(String message40001) {
            this.message40001 = message40001;
        }

        @JSONField(name = "40002")
        public String getMessage40002() {
            return message40002;
        }

        @JSONField(name = "40002")
        public void setMessage40002(String message40002) {
            this.message40002 = message40002;
        }

        @JSONField(name = "40003")
        public String getMessage40003() {
            return message40003;
        }

        @JSONField(name = "40003")
        public void setMessage40003(String message40003) {
            this.message40003 = message40003;
        }

        @JSONField(name = "40004")
        public String getMessage40004() {
            return message40004;
        }

        @JSONField(name = "40004")
        public void setMessage40004(String message40004) {
            this.message40004 = message40004;
        }

        /**
         * Trace with Gson: {"error_code":{"500":"s","50001":"t"}} stores "s" in message500 and "t"
         * in message50001, so getMessage500 returns "s".
         */
        @JSONField(name = "500")
        public String getMessage500() {
            return message500;
        }

        @JSONField(name = "500")
        public void setMessage500(String message500) {
            this.message500 = message500;
        }

        /**
         * Trace: a payload holding only "50002": "n" leaves getMessage50001 and getMessage50003
         * returning null, while getMessage50002 returns "n".
         */
        @JSONField(name = "50001")
        public String getMessage50001() {
            return message50001;
        }

        @JSONField(name = "50001")
        public void setMessage50001(String message50001) {
            this.message50001 = message50001;
        }

        @JSONField(name = "50002")
        public String getMessage50002() {
            return message50002;
        }

        @JSONField(name = "50002")
        public void setMessage50002(String message50002) {
            this.message50002 = message50002;
        }

        @JSONField(name = "50003")
        public String getMessage50003() {
            return message50003;
        }

        @JSONField(name = "50003")
        public void setMessage50003(String message50003) {
            this.message50003 = message50003;
        }

        /**
         * Every String field here is non-transient, so Java serialization of an ErrorCodes carries
         * every text, whether set or null, along with the ErrorResponse that holds it.
         */
        @JSONField(name = "60001")
        public String getMessage60001() {
            return message60001;
        }

        @JSONField(name = "60001")
        public void setMessage60001(String message60001) {
            this.message60001 = message60001;
        }

        @JSONField(name = "60002")
        public String getMessage60002() {
            return message60002;
        }

        @JSONField(name = "60002")
        public void setMessage60002(String message60002) {
            this.message60002 = message60002;
        }

        /**
         * Trace with fastjson: {"error_code":{"6004":"p","6003":"q"}} calls setMessage6004 with
         * "p" and skips "6003", since no property matches that key. getMessage6004 then returns
         * "p".
         */
        @JSONField(name = "6004")
        public String getMessage6004() {
            return message6004;
        }

        @JSONField(name = "6004")
        public void setMessage6004(String message6004) {
            this.message6004 = message6004;
        }

        @JSONField(name = "6005")
        public String getMessage6005() {
            return message6005;
        }

        @JSONField(name = "6005")
        public void setMessage6005(String message6005) {
            this.message6005 = message6005;
        }

        @JSONField(name = "6006")
        public String getMessage6006() {
            return message6006;
        }

        @JSONField(name = "6006")
        public void setMessage6006(String message6006) {
            this.message6006 = message6006;
        }

        @JSONField(name = "6007")
        public String getMessage6007() {
            return message6007;
        }

        @JSONField(name = "6007")
        public void setMessage6007(String message6007) {
            this.message6007 = message6007;
        }

        @JSONField(name = "6008")
        public String getMessage6008() {
            return message6008;
        }

        @JSONField(name = "6008")
        public void setMessage6008(String message6008) {
            this.message6008 = message6008;
        }

        @JSONField(name = "6009")
        public String getMessage6009() {
            return message6009;
        }

        @JSONField(name = "6009")
        public void setMessage6009(String message6009) {
            this.message6009 = message6009;
        }

        @JSONField(name = "6010")
        public String getMessage6010() {
            return message6010;
        }

        @JSONField(name = "6010")
        public void setMessage6010(String message6010) {
            this.message6010 = message6010;
        }

        @JSONField(name = "6011")
        public String getMessage6011() {
            return message6011;
        }

        @JSONField(name = "6011")
        public void setMessage6011(String message6011) {
            this.message6011 = message6011;
        }

        @JSONField(name = "6012")
        public String getMessage6012() {
            return message6012;
        }

        @JSONField(name = "6012")
        public void setMessage6012(String message6012) {
            this.message6012 = message6012;
        }

        @JSONField(name = "6013")
        public String getMessage6013() {
            return message6013;
        }

        @JSONField(name = "6013")
        public void setMessage6013(String message6013) {
            this.message6013 = message6013;
        }

        @JSONField(name = "6014")
        public String getMessage6014() {
            return message6014;
        }

        @JSONField(name = "6014")
        public void setMessage6014(String message6014) {
            this.message6014 = message6014;
        }

        @JSONField(name = "6015")
        public String getMessage6015() {
            return message6015;
        }

        @JSONField(name = "6015")
        public void setMessage6015(String message6015) {
            this.message6015 = message6015;
        }

        @JSONField(name = "6016")
        public String getMessage6016() {
            return message6016;
        }

        @JSONField(name = "6016")
        public void setMessage6016(String message6016) {
            this.message6016 = message6016;
        }

        @JSONField(name = "6017")
        public String getMessage6017() {
            return message6017;
        }

        @JSONField(name = "6017")
        public void setMessage6017(String message6017) {
            this.message6017 = message6017;
        }

        @JSONField(name = "6018")
        public String getMessage6018() {
            return message6018;
        }

        @JSONField(name = "6018")
        public void setMessage6018(String message6018) {
            this.message6018 = message6018;
        }

        @JSONField(name = "6019")
        public String getMessage6019() {
            return message6019;
        }

        @JSONField(name = "6019")
        public void setMessage6019(String message6019) {
            this.message6019 = message6019;
        }

        @JSONField(name = "6020")
        public String getMessage6020() {
            return message6020;
        }

        @JSONField(name = "6020")
        public void setMessage6020(String message6020) {
            this.message6020 = message6020;
        }

        @JSONField(name = "6021")
        public String getMessage6021() {
            return message6021;
        }

        @JSONField(name = "6021")
        public void setMessage6021(String message6021) {
            this.message6021 = message6021;
        }

        @JSONField(name = "6022")
        public String getMessage6022() {
            return message6022;
        }

        @JSONField(name = "6022")
        public void setMessage6022(String message6022) {
            this.message6022 = message6022;
        }

        @JSONField(name = "6023")
        public String getMessage6023() {
            return message6023;
        }

        /**
         * After setMessage6023(null), serializing under either library's defaults omits key "6023"
         * entirely rather than writing "6023": null, so the output cannot show that the key was
         * ever set.
         */
        @JSONField(name = "6023")
        public void setMessage6023(String message6023) {
            this.message6023 = message6023;
        }

        @JSONField(name = "70001")
        public String getMessage70001() {
            return message70001;
        }

        /**
         * Setting a text by hand, as setMessage70001("z"), and then serializing gives an
         * error_code object with key "70001" and value "z", whichever of the two libraries writes
         * it.
         */
        @JSONField(name = "70001")
        public void setMessage70001(String message70001) {
            this.message70001 = message70001;
        }

        @JSONField(name = "70002")
        public String getMessage70002() {
            return message70002;
        }

        @JSONField(name = "70002")
        public void setMessage70002(String message70002) {
            this.message70002 = message70002;
        }

        @JSONField(name = "70003")
        public String getMessage70003() {
            return message70003;
        }

        @JSONField(name = "70003")
        public void setMessage70003(String message70003) {
            this.message70003 = message70003;
        }

        /**
         * If Gson fails partway through a parse, for example on an array under "80004", fromJson
         * throws and returns no ErrorResponse, so none of the texts read before the failure are
         * available.
         */
        @JSONField(name = "80004")
        public String getMessage80004() {
            return message80004;
        }

        @JSONField(name = "80004")
        public void setMessage80004(String message80004) {
            this.message80004 = message80004;
        }

        @JSONField(name = "80005")
        public String getMessage80005() {
            return message80005;
        }

        @JSONField(name = "80005")
        public void setMessage80005(String message80005) {
            this.message80005 = message80005;
        }

        @JSONField(name = "80006")
        public String getMessage80006() {
            return message80006;
        }

        @JSONField(name = "80006")
        public void setMessage80006(String message80006) {
            this.message80006 = message80006;
        }

        @JSONField(name = "80007")
        public String getMessage80007() {
            return message80007;
        }

        @JSONField(name = "80007")
        public void setMessage80007(String message80007) {
            this.message80007 = message80007;
        }

        @JSONField(name = "80008")
        public String getMessage80008() {
            return message80008;
        }

        @JSONField(name = "80008")
        public void setMessage80008(String message80008) {
            this.message80008 = message80008;
        }

        @JSONField(name = "80009")
        public String getMessage80009() {
            return message80009;
        }

        @JSONField(name = "80009")
        public void setMessage80009(String message80009) {
            this.message80009 = message80009;
        }

        @JSONField(name = "80010")
        public String getMessage80010() {
            return message80010;
        }

        @JSONField(name = "80010")
        public void setMessage80010(String message80010) {
            this.message80010 = message80010;
        }

        @JSONField(name = "80011")
        public String getMessage80011() {
            return message80011;
        }

        @JSONField(name = "80011")
        public void setMessage80011(String message80011) {
            this.message80011 = message80011;
        }

        @JSONField(name = "80012")
        public String getMessage80012() {
            return message80012;
        }

        @JSONField(name = "80012")
        public void setMessage80012(String message80012) {
            this.message80012 = message80012;
        }

        @JSONField(name = "80013")
        public String getMessage80013() {
            return message80013;
        }

        @JSONField(name = "80013")
        public void setMessage80013(String message80013) {
            this.message80013 = message80013;
        }

        /**
         * getMessage9000 and setMessage9000 close the accessor list, just as message9000 is the
         * last field; accessors for new keys starting with 9 belong beside them.
         */
        @JSONField(name = "9000")
        public String getMessage9000() {
            return message9000;
        }

        /**
         * fastjson fills message9000 from a "9000" member through this setter and its JSONField
         * name; Gson fills the same field directly without calling it.
         */
        @JSONField(name = "9000")
        public void setMessage9000(String message9000) {
            this.message9000 = message9000;
        }
    }

}
