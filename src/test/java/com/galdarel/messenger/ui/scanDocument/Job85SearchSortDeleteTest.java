package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.SortDocumentBottomSheet;
import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 85: the document list is searched by name, sorted by title, and a document deleted from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job85SearchSortDeleteTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job85_searchesSortsAndDeletesDocuments() throws Exception {
        host = Scans.signedIn("scanner85s");
        // no date order (either way) gives the title order
        Scans.store(host, "Apple", 2_000L);
        Scans.store(host, "Banana", 3_000L);
        Scans.store(host, "Cherry", 1_000L);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the documents listed", () -> Scans.row(list, "Apple") != null
                && Scans.row(list, "Banana") != null && Scans.row(list, "Cherry") != null);

        // search: the list's search icon, then typing part of a name in another case
        list.findViewById(R.id.iv_search).performClick();
        DocumentSearchActivity search = Scans.next(host, list, DocumentSearchActivity.class);
        EditText field = search.searchView.edtSearch;
        field.setText("BAN");
        View results = search.findViewById(R.id.rv_document);
        Scans.await("the search result", () -> Scans.withText(results, "Banana") != null);
        assertNull(Scans.withText(results, "Apple"));
        assertNull(Scans.withText(results, "Cherry"));

        // sort: the header's sort-field label, then the title row of the sort sheet
        AppHost.touch(header(list, R.id.ll_sort));
        SortDocumentBottomSheet sort = Scans.sheet(list, SortDocumentBottomSheet.class);
        View title = Scans.withText(sort.requireView(), list.getString(R.string.title_sort_type));
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        Scans.await("the list in title order", () -> position(list, "Apple") >= 0 && position(list, "Apple") < position(list, "Banana")
                && position(list, "Banana") < position(list, "Cherry"));

        // delete: the row's pop-up, Trash, confirmed
        Scans.popupOption(list, "Banana", R.id.ll_trash);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Scans.await("the document gone from the list", () -> Scans.row(list, "Banana") == null
                && Scans.row(list, "Apple") != null);
        assertEquals(2, Scans.stored().size());
        assertFalse(Scans.stored().stream().anyMatch(d -> d.name.equals("Banana")));

        // the header's arrow reverses the order; its grid icon puts the documents side by side
        AppHost.touch(header(list, R.id.iv_sort_des));
        Scans.await("the list in reversed title order", () -> position(list, "Cherry") >= 0 && position(list, "Cherry") < position(list, "Apple"));
        AppHost.touch(header(list, R.id.iv_display_type));
        Scans.await("the list as a grid", () -> Scans.row(list, "Cherry").getTop() == Scans.row(list, "Apple").getTop());
    }

    private static View header(DocumentFileActivity list, int id) {
        return ((ViewGroup) list.findViewById(R.id.rv_document_file)).findViewById(id);
    }

    private static int position(DocumentFileActivity list, String name) {
        View row = Scans.row(list, name);
        return row == null ? -1 : ((ViewGroup) list.findViewById(R.id.rv_document_file)).indexOfChild(row);
    }
}
