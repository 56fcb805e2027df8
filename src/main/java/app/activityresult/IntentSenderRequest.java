/*
 * Parcelable request naming an IntentSender to launch, with a fill-in intent and the flag mask and
 * flag values to apply. Reading is handled by the ParcelCreator built with 12.
 */
package app.activityresult;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(12);
    public final Intent fillInIntent;
    public final int flagMask;
    public final int flagValues;
    public final IntentSender intentSender;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagMask, int flagValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagMask = flagMask;
        this.flagValues = flagValues;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written as sender, fill-in intent, mask, then values, and the reader must
        // consume them in that same order.
        parcel.writeParcelable(this.intentSender, i);
        parcel.writeParcelable(this.fillInIntent, i);
        parcel.writeInt(this.flagMask);
        parcel.writeInt(this.flagValues);
    }
}
