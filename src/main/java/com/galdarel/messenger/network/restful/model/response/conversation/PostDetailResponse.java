/*
 * Reply for one post: created time, title, image and an ordered list of content blocks, each a
 * type string with its data left as a raw JSON element. ImageData, ParagraphData and FileContent
 * are not reached from Data's fields. Gson therefore fills them only when one is deserialized on
 * its own, for example from a block's data.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class PostDetailResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("created_time")
        public long createdTime;

        @SerializedName("title")
        public String title;

        @SerializedName("image")
        public String imageURL;

        @SerializedName("content")
        public List<ContentResponse> content;
    }

    public class ContentResponse {
        @SerializedName("type")
        public String type;

        @SerializedName("data")
        public JsonElement data;
    }

    public class ImageData {
        @Expose
        @SerializedName("caption")
        public String caption;

        @Expose
        @SerializedName("file")
        public FileContent file;
    }

    public class ParagraphData {
        @Expose
        @SerializedName("text")
        public String para;
    }

    public class FileContent {
        @SerializedName("url")
        public String urlImage;

        @SerializedName("width")
        public long widthImage;

        @SerializedName("height")
        public long heightImage;
    }
}
