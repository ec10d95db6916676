package app.scan.document;

import com.google.android.material.appbar.AppBarLayout;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * AppBar offset change listener
 * 
 * <p>This class listens to app bar offset changes and sets the isAppBarExpanded
 * flag based on the current scroll state. When the app bar is fully expanded,
 * the isAppBarExpanded is set to true. When fully collapsed, the isAppBarExpanded
 * is set to false. The listener tracks the offset to avoid duplicate updates.</p>
 *
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /** Reference to the parent DocumentFileActivity */
    public final DocumentFileActivity activity;
    
    /** Current offset value to track changes */
    public int offset;
    
    /**
     * Creates a new app bar offset listener
     * 
     * @param activity Parent DocumentFileActivity
     */
    public AppBarOffsetListener(DocumentFileActivity activity) {
        this.activity = activity;
        // Starts at -1 rather than 0 so a first callback at 0 (fully expanded) is not treated as a
        // repeat. A real first offset of -1 would be skipped.
        this.offset = -1;
    }
    
    /**
     * Handles app bar offset changes
     * 
     * <p>This method is called whenever the app bar offset changes. It updates
     * the isAppBarExpanded flag based on whether the app bar is fully expanded
     * or collapsed. The method only processes meaningful changes (expanded or
     * collapsed states) and ignores intermediate states.</p>
     * 
     * @param appBarLayout The app bar layout that changed
     * @param offset New vertical offset value
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        Intrinsics.checkNotNullParameter(appBarLayout, "appBarLayout");
        
        // Avoid processing duplicate offset values
        if (offset == this.offset) {
            return;
        }
        
        // Offsets run from 0 when expanded down to -getTotalScrollRange() when collapsed, e.g. a
        // range of 300 collapses at -300; in between the flag keeps its last value. With a range
        // of 0, offset 0 hits the collapsed branch first.
        this.offset = offset;
        
        // Process only fully expanded or collapsed states
        if ((appBarLayout.getTotalScrollRange() + offset) == 0) {
            // App bar is fully collapsed
            this.activity.isAppBarExpanded = false;
        } else if (offset == 0) {
            // App bar is fully expanded
            this.activity.isAppBarExpanded = true;
        }
    }
}
