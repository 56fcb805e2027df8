package app.activityresult;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * A live callback with the contract that parses its results.
 */
public final class e_2 {
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public e_2(ActivityResultContract contract, ActivityResultCallback callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
