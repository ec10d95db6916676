/*
 * View model holding the mutable list of scanned pages; as a ViewModel it outlives configuration
 * changes of its owner.
 */
package app.scandocument.reorder;

import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import java.util.ArrayList;

public final class ReorderViewModel extends ViewModel {
    public ArrayList<DocumentContent> documents = new ArrayList<>();
}
