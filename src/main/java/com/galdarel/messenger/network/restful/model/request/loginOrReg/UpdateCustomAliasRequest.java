/*
 * Sends a list of contacts, each pairing a custom_alias with a sip_id, under the key "contacts".
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdateCustomAliasRequest extends BaseRequest {
    @SerializedName("contacts")
    public List<DataCustomAlias> customAliasList;

    public UpdateCustomAliasRequest() {
        // Starting with an empty list lets callers add entries at once and makes Gson write []
        // instead of dropping a null field.
        customAliasList = new ArrayList<>();
    }

    /**
     * Static nested, so entries can be built without an outer instance; both fields are plain
     * strings with no check.
     */
    static public class DataCustomAlias {
        @SerializedName("custom_alias")
        public String customAlias;
        @SerializedName("sip_id")
        public String sipId;
    }
}
