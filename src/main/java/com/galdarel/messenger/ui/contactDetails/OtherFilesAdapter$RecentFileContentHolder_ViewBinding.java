/*
 * Connects the views of a shared-file row to the fields of a RecentFileContentHolder. The
 * constructor looks up each id in the row view and stores the result on the holder, and unbind
 * clears those fields again. unbind works once: afterwards the stored target is null and a second
 * call throws IllegalStateException.
 */
package com.galdarel.messenger.ui.contactDetails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class OtherFilesAdapter$RecentFileContentHolder_ViewBinding implements Unbinder {
   public OtherFilesAdapter.RecentFileContentHolder target;

   @UiThread
   public OtherFilesAdapter$RecentFileContentHolder_ViewBinding(OtherFilesAdapter.RecentFileContentHolder target, View view) {
      this.target = target;
      target.tvSharedFileName = Utils.findRequiredViewAsType(view, R.id.tv_shared_file_name, "field 'tvSharedFileName'", TextView.class);
      target.tvSharedFileFrom = Utils.findRequiredViewAsType(view, R.id.tv_shared_file_from, "field 'tvSharedFileFrom'", TextView.class);
      target.tvSharedFileTime = Utils.findRequiredViewAsType(view, R.id.tv_shared_file_time, "field 'tvSharedFileTime'", TextView.class);
      target.tvSharedFileSize = Utils.findRequiredViewAsType(view, R.id.tv_shared_file_size, "field 'tvSharedFileSize'", TextView.class);
      target.ivSharedFileType = Utils.findRequiredViewAsType(view, R.id.iv_shared_file_type, "field 'ivSharedFileType'", ImageView.class);
      Utils.findRequiredViewAsType(view, R.id.iv_shared_file_image, "field 'ivShareFileImage'", ImageView.class);
      target.tvFileExtension = Utils.findRequiredViewAsType(view, R.id.tv_extension, "field 'tvFileExtension'", TextView.class);
      target.flDoc = Utils.findRequiredViewAsType(view, R.id.fl_doc, "field 'flDoc'", FrameLayout.class);
      target.imgDocThumb = Utils.findRequiredViewAsType(view, R.id.img_file_doc_thumb, "field 'imgDocThumb'", ImageView.class);
      target.imgIconPlayer = Utils.findRequiredViewAsType(view, R.id.img_video, "field 'imgIconPlayer'", ImageView.class);
      target.dbpCircle = Utils.findRequiredViewAsType(view, R.id.pg_circle, "field 'dbpCircle'", DownloadButtonProgress.class);
      target.ivInfo = Utils.findRequiredViewAsType(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // The target is copied and the field nulled before the holder fields are cleared, which is
      // what makes a second unbind throw instead of clearing again.
      OtherFilesAdapter.RecentFileContentHolder target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvSharedFileName = null;
         target.tvSharedFileFrom = null;
         target.tvSharedFileTime = null;
         target.tvSharedFileSize = null;
         target.ivSharedFileType = null;
         target.tvFileExtension = null;
         target.flDoc = null;
         target.imgDocThumb = null;
         target.imgIconPlayer = null;
         target.dbpCircle = null;
         target.ivInfo = null;
      }
   }
}
