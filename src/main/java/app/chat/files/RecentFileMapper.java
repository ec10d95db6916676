package app.chat.files;

import com.galdarel.messenger.data.db.table.RecentFile;

import io.reactivex.functions.Function;

// Hands each file to the presenter and passes it on unchanged.
public final class RecentFileMapper implements Function<RecentFile, RecentFile> {

   private final ChatFilesPresenter presenter;

   public RecentFileMapper(ChatFilesPresenter presenter) {
      this.presenter = presenter;
   }

   /**
    * Calls markCancelled for its side effect and returns the same instance it received.
    */
   @Override
   public final RecentFile apply(RecentFile file) {
      this.presenter.markCancelled(file);
      return file;
   }
}
