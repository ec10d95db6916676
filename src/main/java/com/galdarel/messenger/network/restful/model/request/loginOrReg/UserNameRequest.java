/*
 * Declares no fields, so it serializes only what it inherits from BaseRequest.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UserNameRequest extends BaseRequest {


}
