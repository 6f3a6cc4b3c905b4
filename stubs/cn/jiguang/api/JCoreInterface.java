package cn.jiguang.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

/**
 * Stand-in for the push SDK's JCoreInterface, written from the analytics SDK's calls; the push
 * service is not rebuilt.
 */
public final class JCoreInterface {

    /** There is no push registration here, so this always answers false. */
    public static boolean isValidRegistered() {
        return false;
    }

    /** Logs the data handed to the push service. */
    public static void reportHttpData(Context context, JSONArray data, String sdkType) {
        Log.i("JCoreInterface", sdkType + " report: " + data);
    }
}
