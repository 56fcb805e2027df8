package app.extras;

import kotlin.jvm.internal.Intrinsics;

/** Creating a new instance of this class guarantees a copy of the given extras object. */
public final class CopiedExtras extends ExtrasBase {
    public CopiedExtras(int zero) {
        this(EmptyExtras.INSTANCE);
    }

    public CopiedExtras(ExtrasBase initialExtras) {
        super();
        // A null argument fails here, before anything is copied.
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies the entries into this instance's own map, so later puts or removes on either map
        // do not affect the other.
        map.putAll(initialExtras.map);
    }
}
