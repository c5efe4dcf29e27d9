/*
 * Sets the image loader module to decode bitmaps as ARGB_8888 when building its loader.
 */
package andromeda.galaxy.aurora.wall.de;

import unnamed.BitmapFormat;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageModule;

public class GlideConfiguration implements ImageModule
{
    @Override
    public final void applyOptions(ImageLoaderBuilder builder) {
        builder.decodeFormat = (BitmapFormat.PREFER_ARGB_8888);
    }
}
