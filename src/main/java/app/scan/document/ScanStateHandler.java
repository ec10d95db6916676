package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for loading state changes
 * 
 * <p>This class shows or dismisses the activity's loading indicator
 * according to a boolean state.</p>
 *
 */
public final class ScanStateHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new scan state handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public ScanStateHandler(DocumentFileActivity activity) {
       super(1);
       this.activity = activity;
    }
    
    /**
     * Handles loading state changes
     * 
     * <p>Shows the loading indicator when the state is true and dismisses
     * it when the state is false.</p>
     * 
     * @param isScanning Boolean indicating whether loading is in progress
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object isScanning) {
        // The argument must be a non-null Boolean; null fails on unboxing and any other type fails
        // the cast. True shows the indicator, false dismisses it.
        if (((Boolean) isScanning).booleanValue()) {
            activity.showLoading2();
        } else {
            activity.dismissLoading();
        }
        return Unit.INSTANCE;
    }
}
