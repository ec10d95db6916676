package app.ui.setting.toggle;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * Xử lý load và lưu trạng thái của toggle switch.
 */
public class TogglePresenter<V extends ToggleView> extends BasePresenter<V> implements TogglePresenterContract<V> {

    // Load trạng thái hiện tại của toggle và gán lên UI
    @Override
    public void loadToggleState() {
        // A failed settings read is only logged, and the switch keeps whatever state it already
        // shows.
        try {
            boolean isOn = AppHelper.getSettings().isToggleOn();
            // Set trạng thái cho switch trong View
            view.setToggleState(isOn);
        } catch (Exception ex) {
            // Bỏ qua lỗi đọc settings
            ex.toString();
            ex.printStackTrace();
        }
    }

    /**
     * Injected; all three dependencies go unchanged to BasePresenter.
     */
    @Inject
    public TogglePresenter(SchedulerProvider schedulerProvider,
                           LocalStore observableDataManagerListener,
                           MessengerApi apiHelperListener) {
        super(schedulerProvider, observableDataManagerListener, apiHelperListener);
    }

    // Lưu trạng thái bật/tắt vào local settings khi người dùng đổi switch
    @Override
    public void saveToggleState(boolean isOn) {
        // A failed write is only logged, so the switch on screen may differ from the stored value.
        try {
            AppHelper.getSettings().setToggleOn(isOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
