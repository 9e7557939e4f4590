/*
 * Glide decoder that parses an SVG stream with AndroidSVG and applies the requested width and
 * height to the document. SVG parse errors are rethrown as IOException, and handles accepts every
 * stream.
 */
package com.melnofen.android.widget.picture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    @Nullable
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height,
            @NonNull Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);

            // Glide passes Integer.MIN_VALUE (Target.SIZE_ORIGINAL) for a dimension that should
            // keep its original size, so in that case the size from the file stays.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }

            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return true;
    }


}
