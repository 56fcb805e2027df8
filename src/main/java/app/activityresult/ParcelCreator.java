package app.activityresult;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator chosen by kind: 11 reads an ActivityResult, 12 an IntentSenderRequest, each in
 * the order its writeToParcel writes.
 */
public final class ParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 11:
                int resultCode = parcel.readInt();
                return new ActivityResult(parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel), resultCode);
            default:
                return new IntentSenderRequest(parcel.readParcelable(IntentSender.class.getClassLoader()),
                        parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return this.kind == 11 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
