/*
 * Callbacks the file detail presenter drives: the save button state, string lookup for fallback
 * names, and display of the filled FileDetailState.
 */
package e.i.a.o.h0.filedetail;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

import e.i.a.o.h0.filedetail.state.FileDetailState;

public interface FileDetailViewContract extends BaseView {
    void setSaveEnabled(boolean show);
    String getStringById(@StringRes int id);
    void showFileInfo(FileDetailState fileState);
    void showFileDetails(FileDetailState fileState);
}
