package app.activityresult;

import androidx.lifecycle.o_2;

import java.util.ArrayList;

/**
 * Pairs a lifecycle with the list of keys registered against it.
 */
public final class ActivityResultKeys {

    public final ArrayList keys = new ArrayList();
    public final o_2 lifecycle;

    public ActivityResultKeys(o_2 lifecycle) {
        this.lifecycle = lifecycle;
    }
}
