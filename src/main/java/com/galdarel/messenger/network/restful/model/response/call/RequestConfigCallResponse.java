/*
 * Call configuration response nested two levels deep: "data" holds "call_config", whose audio and
 * video settings Gson reads as numbers, and CallConfig's toString lists every field on one line.
 */
package com.galdarel.messenger.network.restful.model.response.call;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class RequestConfigCallResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * Wrapper matching the JSON's data object; settings are reached through data.callConfig, so
     * either level may be null if its key is missing.
     */
    public static class Data {
        @SerializedName("call_config")
        public CallConfig callConfig;
    }

    public static class CallConfig {
        @SerializedName("sample_rate")
        public long sampleRate;
        @SerializedName("audio_channel")
        public int audioChanel;
        @SerializedName("audio_bitrate")
        public long audioBitrate;
        @SerializedName("video_bitrate")
        public long videoBitrate;
        @SerializedName("video_fps")
        public int videoFps;

        @NonNull
        @Override
        public String toString() {
            // Prints each field as name=value in declaration order inside CallConfig{...}.
            return "CallConfig{" +
                    "sampleRate=" + sampleRate +
                    ", audioChanel=" + audioChanel +
                    ", audioBitrate=" + audioBitrate +
                    ", videoBitrate=" + videoBitrate +
                    ", videoFps=" + videoFps +
                    '}';
        }
    }


}
