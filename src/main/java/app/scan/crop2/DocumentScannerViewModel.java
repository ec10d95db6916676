/*
 * Holds scanner state that outlives the activity: the flash mode read whenever the capture use
 * case is built, the latest scan result as a bitmap, URI and integer, a loading flag, the load
 * state, a current page and the document being built.
 */
package app.scan.crop2;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.image.resize.LoadState;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentData;
import kotlin.Triple;

public final class DocumentScannerViewModel extends ViewModel {
  public int flashMode;

  public final MutableLiveData<Triple<Bitmap, Uri, Integer>> scanResult = new MutableLiveData<>();

  public DocumentData documentFile;
  public final MutableLiveData<Boolean> isLoading;
  public LoadState loadState;
  public int currentPage;

  public DocumentScannerViewModel() {

    this.loadState = LoadState.LOADED;
    this.currentPage = -1;
    this.isLoading = new MutableLiveData<>();
    this.documentFile = new DocumentData(0L, null, null, 7);
  }
}
