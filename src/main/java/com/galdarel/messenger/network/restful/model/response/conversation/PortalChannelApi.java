/*
 * Plain holder for one portal channel from the server: id, title, avatar, channel type, last post
 * title and update time, exposed through getters and setters.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;

public class PortalChannelApi {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("avatar")
    public String avatar;

    /**
     * The JSON key is updated_time but the Java field is lastTime; getLastTime and setLastTime
     * read and write this same field.
     */
    @SerializedName("updated_time")
    public long lastTime;

    @SerializedName("last_title_post")
    public String lastTitlePost;

    @SerializedName("channel_type")
    public int channelType;

    public String getAvatar() {
        return avatar;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getId() {
        return id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getLastTitlePost() {
        return lastTitlePost;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastTitlePost(String lastTitlePost) {
        this.lastTitlePost = lastTitlePost;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
