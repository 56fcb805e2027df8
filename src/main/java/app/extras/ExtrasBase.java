package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extras held in map, keyed by any object. */
public abstract class ExtrasBase {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
