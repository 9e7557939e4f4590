// Stand-in for PictureSelector (com.luck.picture.lib.engine.ImageEngine): how the selector loads a picture into a view
// (the app's ImageLoaderProvider implements it; the stand-in's system picker draws its own screens).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
