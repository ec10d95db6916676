/*
 * Carries a server error code, reduced modulo 1000, with text or a string resource for showing it.
 * The (int) constructor fills message and messageRes at once from two fixed switches. The (int,
 * int) constructor instead fills messageResByCode with shared entries plus overrides picked by
 * type, and messageRes stays 0 until resolveMessageRes looks the code up. The (int, String)
 * constructor takes the text as given.
 */
package app.api.error;

import androidx.annotation.StringRes;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;

import java.util.HashMap;
import java.util.Map;

public class ApiException extends Exception {
    /**
     * Holds code % 1000, so 12410 becomes 410; Java keeps the sign, so a negative input stays
     * negative and matches no case.
     */
    public int code;
    /**
     * The only text getMessage returns, because no constructor passes a message to Exception; null
     * after the (int, int) constructor.
     */
    public String message;
    /**
     * Zero after the (int, int) and (int, String) constructors until resolveMessageRes stores a
     * value.
     */
    @StringRes
    public int messageRes;
    /**
     * Filled only by the (int, int) constructor; otherwise empty, so resolveMessageRes yields the
     * default.
     */
    public final Map<Integer, Integer> messageResByCode = new HashMap<>();
    /**
     * Reads MainApplication.applicationContext, which must be non-null here or getString throws a
     * NullPointerException.
     */
    public ApiException(int code){
        this.code = code % 1000;
        switch (this.code) {
            case 401:
                message = MainApplication.applicationContext.getString(R.string.old_pass_not_correct);
                break;
            case 406:
                message = MainApplication.applicationContext.getString(R.string.user_is_already_verified);
                break;
            case 410:
                message = MainApplication.applicationContext.getString(R.string.otp_has_been_expired);
                break;
            case 461:
                message = MainApplication.applicationContext.getString(R.string.otp_not_exist);
                break;
            case 500:
                message = MainApplication.applicationContext.getString(R.string.server_experiences_some_internal_issues);
                break;
            // Codes 801 and 802 get specific text here but have no case in the next switch, so
            // their messageRes is the default.
            case 801:
                message = MainApplication.applicationContext.getString(R.string.create_new_message_failed);
                break;
            case 802:
                message = MainApplication.applicationContext.getString(R.string.delete_data_from_db_failed);
                break;
            default:
                message = MainApplication.applicationContext.getString(R.string.an_error_occurred);
                break;
        }
        switch (this.code){
            case 401:
                messageRes = R.string.old_pass_not_correct;
                break;
            case 406:
                messageRes = R.string.user_is_already_verified;
                break;
            case 410:
                messageRes = R.string.otp_has_been_expired;
                break;
            case 461:
                messageRes = R.string.otp_not_exist;
                break;
            case 500:
                messageRes = R.string.server_experiences_some_internal_issues;
                break;
            // This default is error_occurred, while the text default above uses an_error_occurred.
            default:
                messageRes = R.string.error_occurred;
                break;
        }
    }

    /**
     * The shared keys and the type keys never overlap, so type only adds entries; a type other
     * than 0 to 3 leaves just the shared ones. Example: 1702 becomes 702, which resolves to
     * error_create_full_group for type 0 and error_accept_full_group for type 3.
     */
    public ApiException(int code, int type) {
        this.code = code % 1000;

        // Thêm các mã lỗi chung
        messageResByCode.put(400, R.string.api_wrong_request);
        messageResByCode.put(404, R.string.api_wrong_info);
        messageResByCode.put(403, R.string.api_wrong_user_not_active);
        messageResByCode.put(460, R.string.api_uuid_not_found);
        messageResByCode.put(412, R.string.api_wrong_block_by_white_list);
        messageResByCode.put(604, R.string.api_wrong_block_api);
        messageResByCode.put(605, R.string.api_wrong_user_not_found);
        messageResByCode.put(616, R.string.api_wrong_deleted_by_admin);
        messageResByCode.put(500, R.string.api_server_wrong);
        switch (type) {
            case 0:
                messageResByCode.put(617, R.string.error_accept_member);
                messageResByCode.put(702, R.string.error_create_full_group);
                messageResByCode.put(703, R.string.error_full_waiting);
                break;
            // Types 1 and 2 differ only in the resource for 702.
            case 1:
                messageResByCode.put(617, R.string.error_change_owner);
                messageResByCode.put(701, R.string.permission_delete_all_message_pin_from);
                messageResByCode.put(702, R.string.error_appoint_user);

                break;
            case 2:
                messageResByCode.put(617, R.string.error_change_owner);
                messageResByCode.put(701, R.string.permission_delete_all_message_pin_from);
                messageResByCode.put(702, R.string.error_appoint_all_user_block);

                break;
            case 3:
                messageResByCode.put(617, R.string.error_accept_member);

                messageResByCode.put(701, R.string.permission_delete_all_message_pin_from);

                messageResByCode.put(702, R.string.error_accept_full_group);
                break;

        }

    }


    /**
     * Leaves messageResByCode empty, so resolveMessageRes returns an_error_occurred.
     */
    public ApiException(int code, String message){
        this.code = code % 1000;
        this.message = message;
    }

    /**
     * Looks code up in messageResByCode, falling back to an_error_occurred, and stores the result
     * in messageRes; if the lookup throws, it returns the same fallback without storing it.
     */
    public int resolveMessageRes() {
        try {
            int res = messageResByCode.getOrDefault(this.code, R.string.an_error_occurred);
            this.messageRes = res;
            return res;
        } catch (Exception e) {
            return R.string.an_error_occurred;
        }
    }


    @Override
    public String getMessage(){
        return message;
    }
}
