package app.activityresult;

import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Result registry: each key's request code, the keys launched and waiting, the live callbacks by
 * key, parsed results waiting for a callback, and results kept in a bundle. How a request is
 * started is the caller's: it implements onLaunch.
 */
public abstract class ActivityResultRegistry {
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final ArrayList launchedKeys = new ArrayList();
    public final LinkedHashMap keyToCallback = new LinkedHashMap();
    public final LinkedHashMap parsedPendingResults = new LinkedHashMap();
    public final Bundle pendingResults = new Bundle();

    /** Starts the request for input through contract, answered under requestCode. */
    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input);

    /**
     * Unregisters key. A launched key keeps its request code so its result can still arrive; the
     * callback and any held result go.
     */
    public final void unregister(String key) {
        if (!this.launchedKeys.contains(key)) {
            this.keyToRequestCode.remove(key);
        }
        this.keyToCallback.remove(key);
        this.parsedPendingResults.remove(key);
        this.pendingResults.remove(key);
    }
}
