/*
 * Acts as a file-open listener whose failure and success callbacks both return without any effect.
 */
package app.chat.files;

import app.ui.util.FileOpenTask;

public class EmptyPresenterCallback implements FileOpenTask.FileOpenListener {

   public EmptyPresenterCallback(ChatFilesPresenter presenter) {
   }

   @Override
   public void onFailure() {
   }

   @Override
   public void onSuccess(String result) {
   }
}
