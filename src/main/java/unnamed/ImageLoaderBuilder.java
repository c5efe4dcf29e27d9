package unnamed;

/**
 * Options of the image loading. A null decode format leaves the decoder's own default.
 */
public class ImageLoaderBuilder {
	public BitmapFormat decodeFormat;
}
