/*
 * Shared state for the page picker: the document record that the deletion tasks rewrite, and
 * deleteDone, which those tasks post to.
 */
package app.scan.pick;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.data.db.table.DocumentFile;

public final class PickPagesViewModel extends ViewModel {
   public DocumentFile documentFile = new DocumentFile();
   public MutableLiveData<Boolean> deleteDone = new MutableLiveData<>();

}
