/*
 * Acts as a file-open listener whose failure and success callbacks both return without any effect.
 */
package app.chat.files;

import app.ui.util.FileOpenTask;

public class EmptyPresenterListener implements FileOpenTask.FileOpenListener {

   public EmptyPresenterListener(ChatFilesPresenter presenter) {
   }

   @Override
   public void onFailure() {
   }

   @Override
   public void onSuccess(String result) {
   }
}
