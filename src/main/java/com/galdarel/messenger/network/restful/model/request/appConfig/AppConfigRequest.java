/*
 * JSON request body that carries the package name under the "package_name" key.
 */
package com.galdarel.messenger.network.restful.model.request.appConfig;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class AppConfigRequest extends BaseRequest {
    @SerializedName("package_name")
    public String packageName;
}
