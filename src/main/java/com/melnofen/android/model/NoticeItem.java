/*
 * Notice with title, content, target and param strings, and no logic.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class NoticeItem implements Serializable {
    public String title, content, target, param;
}
