package app.activityresult;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * A live callback with the contract that parses its results.
 */
public final class e_2 {
    public final ActivityResultContract contract;
    public final b_2 callback;

    public e_2(ActivityResultContract contract, b_2 callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
