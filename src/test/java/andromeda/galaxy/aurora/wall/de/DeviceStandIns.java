package andromeda.galaxy.aurora.wall.de;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-ins for two services of the device that Robolectric 4.18.1 does not give on SDK 35:
 * the media store of a device that grants the app (target SDK 28) legacy storage, which takes a
 * file by its _data path where Robolectric's own refuses _data; and the wallpaper service, since
 * Robolectric's ShadowWallpaperManager needs a class of SDK 36.
 */
public final class DeviceStandIns {
    private DeviceStandIns() {
    }

    /** Media store rows, each a file path; a row's id is its place in the list plus one. */
    public static class LegacyMediaStore extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        static LegacyMediaStore install() {
            return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Finds the row whose _data is the one selection argument. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            int index = paths.indexOf(args[0]);
            if (index >= 0) {
                cursor.addRow(new Object[] {index + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Wallpaper service that keeps the bytes of the last image it was given. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        static byte[] photo;

        @Implementation
        protected int setStream(InputStream data, Rect crop, boolean allowBackup, int which) throws IOException {
            photo = readAll(data);
            return 1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
