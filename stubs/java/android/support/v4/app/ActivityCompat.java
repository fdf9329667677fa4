// Stand-in for the support library's ActivityCompat (com.android.support:support-compat, replaced by AndroidX and
// not on the class path), written from the calls arouter-api 1.5.2 makes when it starts a routed activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    /** Starts the activity with its options, as Context.startActivity does. */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    /** Starts the activity for a result, as Activity.startActivityForResult does. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
