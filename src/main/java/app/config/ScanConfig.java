/*
 * Captures scan settings once from a Context: a flag and three integers read from theme
 * attributes, each falling back to false or 0, plus the display's density. Every field is final,
 * so picking up other values needs a new instance.
 */
package app.config;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ScanConfig {
    /**
     * Math.round turns this double into 5, so the limit is 5.
     */
    public static final int defaultLimit = (int) Math.round(5.1000000000000005d);
    public final boolean enabled;
    public final int timeoutMs;
    public final int retryCount;
    public final int maxItems;
    public final float pixelDensity;

    public ScanConfig(Context context) {
        boolean isEnabled = MaterialAttributes.resolveBoolean(context, 2130903455, false);
        int timeout = MaterialColors.getColor(context, 2130903454, 0);
        int retries = MaterialColors.getColor(context, 2130903453, 0);
        int items = MaterialColors.getColor(context, 2130903328, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = isEnabled;
        this.timeoutMs = timeout;
        this.retryCount = retries;
        this.maxItems = items;
        this.pixelDensity = density;
    }
}
