package app.ui.setting.toggle;

import app.data.state.BaseView;

/**
 * Interface View cho màn hình có 1 toggle switch.
 */
public interface ToggleView extends BaseView {
    // Set trạng thái bật/tắt của toggle switch trên UI
    void setToggleState(boolean isOn);
}
