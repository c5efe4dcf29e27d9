package unnamed;

/**
 * Sets the options the image loading uses.
 */
public interface ImageModule {
	void applyOptions(ImageLoaderBuilder builder);
}
