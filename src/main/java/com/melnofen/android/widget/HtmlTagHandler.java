package com.melnofen.android.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Styles a custom font tag in HTML text, e.g.
 * {@code <myfont color="#32333D" size="19" nobold="yes">text</myfont>}: colour, size in dp, and
 * bold unless nobold is "yes".
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final String tagName;
    private final Deque<Object[]> openTags = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = currentAttributes(xmlReader);
            String color = attributes == null ? null : attributes.getValue("color");
            String size = attributes == null ? null : attributes.getValue("size");
            String nobold = attributes == null ? null : attributes.getValue("nobold");
            openTags.push(new Object[]{output.length(), color, size, nobold});
            return;
        }
        if (openTags.isEmpty()) {
            return;
        }
        Object[] open = openTags.pop();
        int start = (Integer) open[0];
        int end = output.length();
        if (start >= end) {
            return;
        }
        try {
            if (open[1] != null) {
                output.setSpan(new ForegroundColorSpan(Color.parseColor((String) open[1])), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IllegalArgumentException ignored) {
            // an unknown colour keeps the default
        }
        try {
            if (open[2] != null) {
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(((String) open[2]).trim()), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (NumberFormatException ignored) {
            // an unreadable size keeps the default
        }
        if (!"yes".equalsIgnoreCase((String) open[3])) {
            output.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The attributes of the element being opened; Html's parser keeps them in its current element. */
    private static Attributes currentAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
