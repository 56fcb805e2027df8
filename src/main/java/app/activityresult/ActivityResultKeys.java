/*
 * Pairs a lifecycle with a raw, mutable list of keys that starts empty and is not filled here.
 */
package app.activityresult;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class ActivityResultKeys {

    public final ArrayList keys = new ArrayList();
    public final Lifecycle lifecycle;

    public ActivityResultKeys(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
