package com.galdarel.messenger.network.restful.model.response.messages;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;

/**
 * No caller reads more of this reply than its return code.
 */
public class OfflineMsgAddResponse extends BaseResponse {
}
