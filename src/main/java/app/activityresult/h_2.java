package app.activityresult;

import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Result registry. b maps each key to its request code, d holds the keys launched and waiting,
 * e the live callbacks (e_2) by key, f parsed results waiting for a callback, and g results kept
 * in a bundle. How a request is started is the caller's: it implements b.
 */
public abstract class h_2 {
    public final LinkedHashMap b = new LinkedHashMap();
    public final ArrayList d = new ArrayList();
    public final LinkedHashMap e = new LinkedHashMap();
    public final LinkedHashMap f = new LinkedHashMap();
    public final Bundle g = new Bundle();

    /** Starts the request for input through contract, answered under requestCode. */
    public abstract void b(int requestCode, ActivityResultContract contract, Object input);

    /**
     * Unregisters key. A launched key keeps its request code so its result can still arrive; the
     * callback and any held result go.
     */
    public final void e(String key) {
        if (!this.d.contains(key)) {
            this.b.remove(key);
        }
        this.e.remove(key);
        this.f.remove(key);
        this.g.remove(key);
    }
}
