package app.poll.detail;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.PollItemOptionBottomSheet;
import com.galdarel.messenger.ui.pollDetail.PollDetailActivity;

import g.c.j_2;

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
         // A missing presenter ends in a NullPointerException before any work starts.
         throw null;
      } else {
         // The same list goes to both loadPollMessage and sharePollMessage, so whatever the loader
         // leaves in it reaches the share step.
         List list = new ArrayList();
         // The subscription is kept in the presenter's disposables. The loaded message is shared,
         // and failures go to ShareErrorHandler.
         presenter.getDisposables().b(j_2.a(() -> PollDetailPresenter.loadPollMessage(pollItemId, list))
               .b(presenter.interactor.io()).a(presenter.interactor.ui())
               .a(message -> presenter.sharePollMessage(list, (Messages) message), ShareErrorHandler.INSTANCE));
      }
   }

   @Override
   public void onDeleteClick() {
      PollDetailActivity.showDeleteDialog(activity, 0);
   }
}
