/*
 * Callbacks PollPresenter uses to show poll rows, open one poll and hide progress.
 */
package e.i.a.o.poll;

import app.data.state.BaseView;
import e.i.a.o.poll.model.PollItem;

import java.util.List;

public interface PollView extends BaseView {
    void showPollItems(List<PollItem> items);

    void showPollMessage(String pollId);

    void hideProgress();
}
