package app.ui.setting.toggle;

import app.data.state.Presenter;

/**
 * Interface Presenter cho màn hình có toggle switch.
 */
public interface TogglePresenterContract<V extends ToggleView> extends Presenter<V> {
    // Load trạng thái bật/tắt hiện tại từ cài đặt
    void loadToggleState();
    // Lưu lại trạng thái bật/tắt khi người dùng đổi switch
    void saveToggleState(boolean isOn);
}
