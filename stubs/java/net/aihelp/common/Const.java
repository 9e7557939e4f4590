// Stand-in for the support-chat SDK (net.aihelp.common.Const): app id and the names of the FAQ files it stores.
package net.aihelp.common;

public class Const {
    public static String APP_ID = "";
    public static final String FAQ_FILE = "faq_sections";
    public static final String OP_FILE = "operate_sections";
}
