// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one chosen picture, as a local copy and its cropped copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String realPath;
    private final String cutPath;

    public LocalMedia(String realPath, String cutPath) {
        this.realPath = realPath;
        this.cutPath = cutPath;
    }

    /** The picture as chosen, copied to a local file. */
    public String getRealPath() {
        return realPath;
    }

    /** The cropped picture, or null when cropping was off. */
    public String getCutPath() {
        return cutPath;
    }
}
