/*
 * Holds an id and name pair with a boxed follow flag that may be null.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class FollowableItem implements Serializable {
    public String id;                    // 编号
    public String name;                  // 名称
    public Boolean follow;
}
