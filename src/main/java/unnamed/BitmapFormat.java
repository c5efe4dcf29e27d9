package unnamed;

import android.graphics.Bitmap;

/**
 * Pixel format that ImageLoadTask asks the decoder for.
 */
public enum BitmapFormat {
	PREFER_ARGB_8888(Bitmap.Config.ARGB_8888);

	final Bitmap.Config config;

	BitmapFormat(Bitmap.Config config) {
		this.config = config;
	}
}
