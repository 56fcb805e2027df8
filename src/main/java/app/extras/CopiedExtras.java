package app.extras;

import checks.HostAndPlate;

/** Creating a new instance of this class guarantees a copy of the given extras object. */
public final class CopiedExtras extends ExtrasBase {
    public CopiedExtras(int zero) {
        this(EmptyExtras.INSTANCE);
    }

    public CopiedExtras(ExtrasBase initialExtras) {
        // The null check runs before super(), so a null argument fails before any base state is
        // set up.
        HostAndPlate.checkParameterNotNull(initialExtras, "initialExtras");
        super();
        // Copies the entries into this instance's own map, so later puts or removes on either map
        // do not affect the other.
        map.putAll(initialExtras.map);
    }
}
