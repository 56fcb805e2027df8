/*
 * Ties one registry key's callback to a lifecycle. On start it puts the callback and contract into
 * the registry's keyToCallback map and delivers any result already held for the key. On stop it
 * removes that map entry, and on destroy it unregisters the key from the registry. A held result
 * can take two forms: a value already parsed in parsedPendingResults, or a raw ActivityResult in
 * the pendingResults bundle that the contract parses here.
 */
package app.activityresult;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

public final class ActivityResultObserver implements LifecycleEventObserver {

    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;


    public ActivityResultObserver(ActivityResultRegistry activityResultRegistry, String str, ActivityResultCallback activityResultCallback, ActivityResultContract activityResultContract) {
        this.registry = activityResultRegistry;
        this.key = str;
        this.callback = activityResultCallback;
        this.contract = activityResultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        String str = this.key;
        Map map = activityResultRegistry.keyToCallback;
        if (Lifecycle.Event.ON_START == event) {
            Bundle bundle = activityResultRegistry.pendingResults;
            Map map2 = activityResultRegistry.parsedPendingResults;
            ActivityResultCallback callback = this.callback;
            ActivityResultContract contract = this.contract;
            // Each ON_START puts a fresh entry for the key, replacing any earlier one, before the
            // pending checks run.
            map.put(str, new CallbackAndContract(contract, callback));
            // Deliver a result that arrived while stopped.
            if (map2.containsKey(str)) {
                Object obj2 = map2.get(str);
                // The parsed result is removed before the callback runs, so it is delivered only
                // once.
                map2.remove(str);
                callback.onActivityResult(obj2);
            }
            // A raw result stored under the key is removed from the bundle, parsed by the contract
            // from its code and intent, and delivered. If both forms are present, both are
            // delivered in the same ON_START.
            ActivityResult activityResult = BundleCompat.getParcelable(bundle, str, ActivityResult.class);
            if (activityResult != null) {
                bundle.remove(str);
                int i = activityResult.resultCode;
                Intent intent = activityResult.data;
                callback.onActivityResult(contract.parseResult(i, intent));
                return;
            }
            return;
        }
        if (Lifecycle.Event.ON_STOP == event) {
            map.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            activityResultRegistry.unregister(str);
        }
    }
}
