/*
 * Read-only content provider serving files from the app's assets, using the URI path without its
 * leading slash as the asset name. Open calls return AssetManager.openFd descriptors and turn any
 * IOException into FileNotFoundException with a localized message. query answers with a single-row
 * cursor describing the asset. Both query and getType report image/jpeg for every URI.
 */
package andromeda.galaxy.aurora.wall.de;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String createOpenErrorMessage(Uri uri) {
        // The URI is passed as the format argument of the localized string resource.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Cached once; every later call shares this AssetManager.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: a URI path of "/img/a.jpg" becomes the asset name "img/a.jpg". openFd throws
        // IOException for assets stored compressed, which surfaces here as FileNotFoundException.
        final String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the requested mimeType and opts are not consulted.
        final String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String path = uri.getPath().substring(1);

        // Size stays 0 when the asset cannot be opened, yet a row is still returned.
        long size = 0;
        if (path != null) {
            try {
                final AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed right
                        // away.
                        afd.close();
                    } catch (IOException e) {
                        // ignore exception closing this
                    }
                }
            } catch (IOException e) {
                // ignore exception
            }
        }

        final String[] cols;
        final Object[] objs;
        // A size of 0 drops the SIZE column, so the cursor has three columns instead of four. DATA
        // holds the last path segment, the same value as DISPLAY_NAME.
        if (size == 0L) {
            cols = new String[] {
                android.provider.MediaStore.MediaColumns.DISPLAY_NAME,
                android.provider.MediaStore.MediaColumns.MIME_TYPE,
                android.provider.MediaStore.MediaColumns.DATA
            };
            objs = new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(),
            };
        } else {
            cols = new String[] {
                android.provider.MediaStore.MediaColumns.DISPLAY_NAME,
                android.provider.MediaStore.MediaColumns.SIZE,
                android.provider.MediaStore.MediaColumns.MIME_TYPE,
                android.provider.MediaStore.MediaColumns.DATA
            };
            objs = new Object[] {
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment(),
            };
        }

        // projection, selection, selectionArgs and sortOrder are not used; the columns are fixed
        // by the branch above.
        final MatrixCursor matrixCursor = new MatrixCursor(cols);
        matrixCursor.addRow(objs);
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Unsupported
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Unsupported
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Unsupported
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Unsupported
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
