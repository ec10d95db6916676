/*
 * View that receives the ordered detail rows built by the detail presenter.
 */
package app.newsportal.detail;

import app.data.state.BaseView;
import app.newsportal.detail.item.DetailItem;

import java.util.List;

public interface NewsPortalDetailView extends BaseView {
    void showDetailItems(List<DetailItem> items);
}
