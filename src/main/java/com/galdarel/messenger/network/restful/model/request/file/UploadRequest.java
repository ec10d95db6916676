package com.galdarel.messenger.network.restful.model.request.file;

import com.galdarel.messenger.network.restful.model.request.BaseRequest;

/**
 * It adds no fields, so the body is only what BaseRequest carries.
 */
public class UploadRequest extends BaseRequest {
}
