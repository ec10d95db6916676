package app.util;

import android.os.Bundle;

/**
 * Bundle State Restorer Interface
 */
public interface BundleRestorer {
    /**
     * Called with a saved Bundle so the implementer can rebuild its own fields from it.
     */
    void restoreState(Bundle bundle);
}
