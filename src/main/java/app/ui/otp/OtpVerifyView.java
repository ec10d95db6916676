package app.ui.otp;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

/**
 * Các callback UI khi yêu cầu OTP, verify channel, lưu mật khẩu local.
 */
public interface OtpVerifyView extends BaseView {

    // Hiển thị thông báo lỗi theo code
    void showErrorCode(int code);

    // Trả về OTP token từ server khi yêu cầu OTP thành công
    void showOtpToken(String token);

    // Hiển thị lỗi giao dịch/OTP theo resource string
    void showTransactionError(int res);

    // Verify thành công
    void onVerifySuccess();

    // Hiển thị thông báo thành công
    void showInfoRes(@StringRes int res);

    // Bắt đầu đếm ngược cho nút gửi lại OTP
    void startResendCountdown();

    // Thông báo lưu mật khẩu local thành công
    void onPasswordSaved();

    // Hiển thị thông báo lỗi theo resource string
    void showErrorRes(int res);

    void showError(@StringRes int res);
}
