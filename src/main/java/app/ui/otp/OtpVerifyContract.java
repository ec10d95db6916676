package app.ui.otp;

import app.data.state.BaseView;
import app.data.state.Presenter;

/**
 * Điều khiển logic OTP: gửi lại OTP, xác nhận verify channel, lưu mật khẩu local.
 */
public interface OtpVerifyContract<V extends BaseView> extends Presenter<V> {
    // Lưu mật khẩu vào local DB
    void saveLocalPassword(String localPassword);

    // Xác nhận verify channel bằng OTP
    void verifyChannel(String verify, String token, String code);

    // Yêu cầu gửi lại OTP
    void requestOtp(String token);
}
