/*
 * Stand-in for the Play Billing library (not served by any registry): reads the response code
 * and debug message of a store bundle, and logs.
 */
package i1;

import android.os.Bundle;
import android.util.Log;

public final class i_2 {
    public static final int a = Runtime.getRuntime().availableProcessors();

    private i_2() {
    }

    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String d(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
