/*
 * Stand-in for a third-party SDK's starter that no registry serves and that is not rebuilt:
 * start() does nothing, so the app goes on as it would once the SDK is up.
 */
package app.start;

import android.content.Context;

public final class SdkStarter {
    private SdkStarter() {
    }

    public static void start(Context context) {
    }
}
