// Stand-in for the support-chat SDK (net.aihelp.utils.Styles): text helpers for FAQ content.
package net.aihelp.utils;

public class Styles {
    /** The FAQ content as plain text: markup removed, entities decoded, blank runs collapsed. */
    public static String getNoTemplateFaqContent(String content) {
        if (content == null) {
            return "";
        }
        String text = content.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ")
                .replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").trim();
    }
}
