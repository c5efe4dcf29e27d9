package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks that work on every API level.
 */
public final class PermissionHelper {
	private PermissionHelper() {
	}

	public static int checkSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
