/*
 * Holds the chosen document and its position, starting as a new DocumentFile and -1.
 */
package e.i.a.o.t0.unclock;

import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.data.db.table.DocumentFile;

public final class SelectedFileViewModel extends ViewModel {
   public DocumentFile selectedFile = new DocumentFile();
   public int selectedPosition = -1;


   public SelectedFileViewModel() {}
}
