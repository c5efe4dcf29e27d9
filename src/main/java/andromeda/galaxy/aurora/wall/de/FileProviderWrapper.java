/*
 * Subclasses FileProvider unchanged, adding no behavior of its own.
 */
package andromeda.galaxy.aurora.wall.de;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
