// Stand-in for JPush's JPushInterface (Jiguang cloud push, not reachable here). init starts the SDK; setAlias and
// deleteAlias answer like the SDK does: a broadcast to the app's JPushMessageReceiver (registered in the manifest for
// ACTION_RECEIVE_MESSAGE), which hands the result to onAliasOperatorResult.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_ALIAS_RESULT = "cn.jpush.android.ALIAS_RESULT";
    /** Error codes of this stand-in: an alias call before init, and an empty alias. */
    private static final int ERROR_NOT_INITIALIZED = 6001;
    private static final int ERROR_INVALID_ALIAS = 6002;

    /** The application that started the SDK: a new process (application) starts without it. */
    private static volatile Context initialized;

    public static void init(Context context) {
        initialized = context.getApplicationContext();
    }

    private static boolean started(Context context) {
        return initialized != null && initialized == context.getApplicationContext();
    }

    /** Switches the SDK's own logging; the stand-in has none. */
    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int error = !started(context) ? ERROR_NOT_INITIALIZED : TextUtils.isEmpty(alias) ? ERROR_INVALID_ALIAS : 0;
        answer(context, new JPushMessage(alias, error));
    }

    public static void deleteAlias(Context context, int sequence) {
        answer(context, new JPushMessage(null, started(context) ? 0 : ERROR_NOT_INITIALIZED));
    }

    private static void answer(Context context, JPushMessage result) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALIAS_RESULT, result));
    }
}
