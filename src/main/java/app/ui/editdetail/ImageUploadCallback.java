/*
 * PhotoEditor save listener tied to one fragment, which it reads and mutates directly through
 * public fields.
 */
package app.ui.editdetail;

import com.galdarel.messenger.ui.editdetail.EditDetailFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// 编辑后图片的保存回调；成功时回传路径并关闭，失败时重置保存状态
public final class ImageUploadCallback implements ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener {
    public final EditDetailFragment fragment;

    public ImageUploadCallback(EditDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        // The result callback is optional; when it is null the saved path is dropped, but the
        // fragment still closes.
        Function1 function1 = this.fragment.textResultCallback;
        if (function1 != null) {
            function1.invoke(imagePath);
        }
        this.fragment.dismiss();
        // saving is cleared only after dismiss returns, so the flag stays set while the fragment
        // closes.
        this.fragment.saving = false;
    }

    @Override
    public void onFailure(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The exception is only checked for null; clearing saving is the only effect of a failed
        // save.
        this.fragment.saving = false;
    }
}
