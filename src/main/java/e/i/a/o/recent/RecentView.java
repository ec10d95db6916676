/*
 * View contract; RecentPresenter.onResultsLoaded delivers items through showItems.
 */
package e.i.a.o.recent;

import app.data.state.BaseView;
import app.ui.model2.ContentType;

import java.util.List;

public interface RecentView extends BaseView {
    void showItems(List<ContentType> items);
}
