package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.scan.layout.DocumentLayoutItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Handler for document selection operations
 * 
 * <p>This class manages document selection operations, handling both
 * selection and deselection of documents with appropriate filtering
 * and state updates.</p>
 *
 */
public final class DocumentSelectionHandler extends Lambda implements Function2 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new document selection handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public DocumentSelectionHandler(DocumentFileActivity activity) {
        super(2);
        this.activity = activity;
    }
    
    /**
     * Handles document selection/deselection operations
     * 
     * <p>Processes document selection changes by updating the selectedItems
     * list and publishing it through the view model. For selections, adds the
     * document to the selected items. For deselections, removes the document
     * from the selected items using appropriate filtering.</p>
     * 
     * @param document Document layout item to select/deselect
     * @param selected Boolean indicating selection state (true for selection, false for deselection)
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object document, Object selected) {
        DocumentLayoutItem documentItem = (DocumentLayoutItem) document;
        boolean isSelected = ((Boolean) selected).booleanValue();
        
        Intrinsics.checkNotNullParameter(documentItem, "documents");

        // LiveData.setValue is called below, which must happen on the main thread, so this handler
        // must be invoked there.
        DocumentFileViewModel viewModel = DocumentFileActivity.getViewModelOf(activity);
        
        // Selecting adds without a duplicate check, so selecting the same item twice stores it
        // twice; deselecting removes every entry matching it, duplicates included.
        if (isSelected) {
            // Add document to selection
            viewModel.items.add(documentItem);
        } else {
            // Remove document from selection
            ArrayList selectedItems = viewModel.items;
            Function1 matchFilter = new DocumentMatchFilter(documentItem);
            // Matching is decided by DocumentMatchFilter through the view model, not by the list's
            // own equals.
            selectedItems.removeIf(item -> (Boolean) matchFilter.invoke(item));
        }

        // Update UI with new selection state
        viewModel.documents.setValue(viewModel.items);


        return Unit.INSTANCE;
    }
}
