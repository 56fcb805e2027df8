/*
 * Immutable parcelable pair of an activity's result code and optional result intent. It is written
 * as the int code, then an int presence flag, then the intent only when the flag is 1; reading is
 * handled by the ParcelCreator built with 11.
 */
package app.activityresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(11);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent intent, int i) {
        this.resultCode = i;
        this.data = intent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        int i = this.resultCode;
        // Only RESULT_OK and RESULT_CANCELED print by name, and any other code prints as its
        // number, so a code of 5 gives "resultCode=5".
        if (i != Activity.RESULT_OK) {
            sb.append(i != Activity.RESULT_CANCELED ? String.valueOf(i) : "RESULT_CANCELED");
        } else {
            sb.append("RESULT_OK");
        }
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // Presence flag before the optional intent.
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, i);
        }
    }
}
