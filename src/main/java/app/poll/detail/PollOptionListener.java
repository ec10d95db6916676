/*
 * Handles actions from the poll item option sheet. Pin does nothing, and delete opens the
 * activity's delete dialog with 0. Share builds a poll message for the current poll id on the
 * presenter's io scheduler, then sends a poll notice with it on the ui scheduler.
 */
package app.poll.detail;

import com.galdarel.messenger.ui.bottemsheetdialog.PollItemOptionBottomSheet;
import com.galdarel.messenger.ui.pollDetail.PollDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PollOptionListener implements PollItemOptionBottomSheet.PollItemOptionListener {

   public final PollDetailActivity activity;

   public PollOptionListener(PollDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPinClick() {
   }

   @Override
   public void onShareClick() {
      PollDetailPresenter presenter = activity.presenter;
      String pollItemId = activity.pollArgs.pollId;
      if (presenter == null) {
         // Throwing null raises a NullPointerException when the activity has no presenter.
         throw null;
      } else {
         // The same list goes to createPollMessage on the io thread and then to sendPollNotice on
         // the ui thread, so anything the first call adds reaches the second.
         List list = new ArrayList();
         // The subscription is kept in the presenter's disposables. The loaded message is shared,
         // and failures go to IgnoreThrowableConsumer.
         presenter.getDisposables().add(Observable.fromCallable(() -> PollDetailPresenter.createPollMessage(pollItemId, list))
               .subscribeOn(presenter.interactor.io()).observeOn(presenter.interactor.ui())
               .subscribe(message -> presenter.sendPollNotice(list, message), IgnoreThrowableConsumer.INSTANCE));
      }
   }

   @Override
   public void onDeleteClick() {
      PollDetailActivity.showDeleteDialog(activity, 0);
   }
}
