/*
 * Holds the crop screen's state: a loading flag and a (path, position) result as LiveData, two
 * indices that start at -1, and the DocumentContent whose id and points the screen reads.
 */
package app.scan.crop;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import kotlin.Pair;

public final class CropViewModel extends ViewModel {
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<Pair<String, Integer>> resultLiveData = new MutableLiveData<>();
    public int lastIndex = -1;
    public int selectedIndex = -1;
    public DocumentContent content = new DocumentContent(null, null, null, false, false, null, 63);
}
