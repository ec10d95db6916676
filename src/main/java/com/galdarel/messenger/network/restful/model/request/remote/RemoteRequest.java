/*
 * Plain Gson model for a remote request that does not extend BaseRequest, unlike the other request
 * types, so only the fields declared here are serialized. It pairs a request id and type with
 * coordinates and integer cell identifiers.
 */
package com.galdarel.messenger.network.restful.model.request.remote;

import com.google.gson.annotations.SerializedName;

public class RemoteRequest {
    @SerializedName("request_id")
    public String requestID;
    @SerializedName("type")
    public String type;
    /**
     * Latitude and longitude are doubles under the keys "lat" and "long"; the Java fields need
     * other names because long is a keyword.
     */
    @SerializedName("lat")
    public double fLat;
    @SerializedName("long")
    public double fLong;
    @SerializedName("mcc")
    public int mcc;
    @SerializedName("mnc")
    public int mnc;
    @SerializedName("lac")
    public int lac;
    @SerializedName("cid")
    public int cid;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RemoteResponse{");
        sb.append("requestID=").append(requestID);
        sb.append("type=").append(type);
        sb.append(", lat='").append(fLat).append('\'');
        sb.append(", long='").append(fLong).append('\'');
        sb.append(", mcc='").append(mcc).append('\'');
        sb.append(", mnc='").append(mnc).append('\'');
        sb.append(", lac='").append(lac).append('\'');
        sb.append(", cid='").append(cid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
