/*
 * Turns JSON records from server responses into Android ContentValues rows for local database
 * inserts, with one static builder per row shape: FAQ sections and sub-sections, operate sections,
 * FAQ entries, operate FAQ entries and cached bot responses. Fields are read with optString, which
 * gives an empty string for a missing key. Five of the six builders wrap their work in a try
 * block, so a failing step returns a partly filled row instead of throwing. No state is kept
 * between calls; only global constants are read.
 */
package net.aihelp.db.util;

import android.content.ContentValues;

import org.json.JSONObject;

import net.aihelp.common.API;
import net.aihelp.common.Const;
import net.aihelp.common.UserProfile;
import net.aihelp.utils.Styles;

public class ContentValuesUtil {
    /**
     * subSection chooses between the primary fields and the "sectionB" fields of the same object;
     * with true, sectionBId, sectionBName and sectionBOrderNo fill the row and has_sub_section is
     * "YES".
     */
    public static ContentValues getSectionValue(JSONObject param, boolean subSection) {
        ContentValues values = new ContentValues();
        try {
            String sectionA = param.optString("sectionId");
            String sectionATitle = param.optString("sectionName");
            String orderNoA = param.optString("orderNo");
            String sectionB = param.optString("sectionBId");
            String sectionBTitle = param.optString("sectionBName");
            String orderNoB = param.optString("sectionBOrderNo");
            values.put("section_id", subSection ? sectionB : sectionA);
            values.put("section_title", subSection ? sectionBTitle : sectionATitle);
            // Integer.parseInt throws on an empty or non-numeric order, so the catch returns only
            // id and title, without order, flag or file name.
            values.put("section_order", subSection ? Integer.parseInt(orderNoB) : Integer.parseInt(orderNoA));
            values.put("has_sub_section", subSection ? "YES" : "NO");
            values.put("faq_file_name", Const.FAQ_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public static ContentValues getOperateSectionValue(JSONObject param) {
        ContentValues values = new ContentValues();
        try {
            values.put("section_id", param.optString("sectionId"));
            values.put("section_title", param.optString("sectionName"));
            // Unlike getSectionValue, the order is stored as the raw string, so a missing orderNo
            // gives an empty value instead of cutting the row short.
            values.put("section_order", param.optString("orderNo"));
            values.put("operate_file_name", Const.OP_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Mapping runs opposite to getSectionValue: sectionBId becomes the parent section_id, while
     * sectionId, name and order fill the sub-section columns.
     */
    public static ContentValues getSubSectionValue(JSONObject param) {
        ContentValues values = new ContentValues();
        try {
            String sectionA = param.optString("sectionId");
            String sectionATitle = param.optString("sectionName");
            String orderNoA = param.optString("orderNo");
            values.put("section_id", param.optString("sectionBId"));
            values.put("sub_section_id", sectionA);
            values.put("sub_section_title", sectionATitle);
            values.put("sub_section_order", Integer.parseInt(orderNoA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public static ContentValues getFaqContentValues(String sectionId, JSONObject param) {
        ContentValues values = new ContentValues();
        try {
            values.put("faq_main_id", param.optString("kmMainid"));
            values.put("faq_display_id", param.optString("faqId"));
            values.put("faq_content_id", param.optString("kmContentId"));
            values.put("section_id", sectionId);
            values.put("faq_title", param.optString("question"));
            values.put("faq_content", param.optString("content"));
            // A second copy of the content, passed through Styles.getNoTemplateFaqContent, is
            // stored next to the original in faq_content.
            values.put("faq_content_no_html", Styles.getNoTemplateFaqContent(param.optString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * No try block here; user id, app id and host URL are read at call time, so the row carries
     * whatever values are current then.
     */
    public static ContentValues getElvaBotContentValues(long timestamp, String rawResponse) {
        ContentValues values = new ContentValues();
        values.put("uid", UserProfile.USER_ID);
        values.put("app_id", Const.APP_ID);
        values.put("app_server", API.HOST_URL);
        values.put("time_stamp", timestamp);
        values.put("raw_response", rawResponse);
        return values;
    }

    public static ContentValues getOperateFaqValue(String sectionId, JSONObject param) {
        ContentValues values = new ContentValues();
        try {
            values.put("section_id", sectionId);
            values.put("faq_main_id", param.optString("kmMainid"));
            values.put("faq_title", param.optString("question"));
            values.put("faq_content", param.optString("content"));
            values.put("img_url", param.optString("imgUrl"));
            // The date stays the raw JSON string and is not parsed.
            values.put("last_update_date", param.optString("lastUpdateDate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }
}
