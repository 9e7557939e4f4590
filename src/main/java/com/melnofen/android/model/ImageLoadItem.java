/*
 * Pairs an image URL with a load-failure flag that starts false.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class ImageLoadItem implements Serializable {

    public String strImgUrl;
    public boolean isLoadFailed = false;
}
