/*
 * Launcher bound to one registry key and contract. A launch looks up the request code assigned to
 * the key, records the key as launched, and hands the code, contract and input to the registry's
 * onLaunch. The launch method stores kind but never reads it.
 */
package app.activityresult;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RegistryLauncher extends ActivityResultLauncher {

    public final int kind;
    public final ActivityResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;

    public RegistryLauncher(ActivityResultRegistry activityResultRegistry, String str, ActivityResultContract activityResultContract, int kind) {
        this.kind = kind;
        this.registry = activityResultRegistry;
        this.key = str;
        this.contract = activityResultContract;
    }

    // Both kinds launch the same way.
    @Override
    public final void launch(Object obj) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        ArrayList arrayList = activityResultRegistry.launchedKeys;
        LinkedHashMap linkedHashMap = activityResultRegistry.keyToRequestCode;
        String str = this.key;
        // A null lookup means the key has no request code in keyToRequestCode, and launch then
        // throws IllegalStateException.
        Object obj2 = linkedHashMap.get(str);
        ActivityResultContract contract = this.contract;
        if (obj2 != null) {
            int intValue = ((Number) obj2).intValue();
            // The key is added to launchedKeys before onLaunch runs. If onLaunch throws, the key
            // is removed again and the exception rethrown, so a failed launch leaves no stale
            // launched entry.
            arrayList.add(str);
            try {
                activityResultRegistry.onLaunch(intValue, contract, obj);
                return;
            } catch (Exception e) {
                arrayList.remove(str);
                throw e;
            }
        }
        throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + obj + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
    }
}
