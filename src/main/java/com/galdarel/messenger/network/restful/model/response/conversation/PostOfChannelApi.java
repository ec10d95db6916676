/*
 * Holds one post shown in a channel list, with the channel's id, title and avatar copied onto it.
 * It can be rebuilt from an Android Parcel or passed on through Java serialization.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostOfChannelApi implements Serializable {
    @SerializedName("id")
    public String idPost;

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    /**
     * JSON key updated_time, exposed as lastTime through getLastTime and setLastTime.
     */
    @SerializedName("updated_time")
    public long lastTime;

    @SerializedName("description")
    public String description;

    @SerializedName("channel_id")
    public String channelID;

    @SerializedName("title_channel")
    public String titleChannel;

    @SerializedName("avatar_channel")
    public String avatarChannel;

    /**
     * Reads fields in a fixed order: id, title, image, updated time as a long, description,
     * channel id, channel title, channel avatar. The Parcel must have been written in exactly this
     * order; moving one read shifts every field after it.
     */
    public PostOfChannelApi(Parcel in) {
        idPost = in.readString();
        title = in.readString();
        image = in.readString();
        lastTime = in.readLong();
        description = in.readString();
        channelID = in.readString();
        titleChannel = in.readString();
        avatarChannel = in.readString();
    }

    /**
     * Gives Gson and callers a no-argument way to create an instance, since the other constructor
     * needs a Parcel.
     */
    public PostOfChannelApi() {

    }

    public String getAvatarChannel() {
        return avatarChannel;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getDescription() {
        return description;
    }

    public String getIdPost() {
        return idPost;
    }

    public String getImage() {
        return image;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleChannel() {
        return titleChannel;
    }

    public void setAvatarChannel(String avatarChannel) {
        this.avatarChannel = avatarChannel;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdPost(String idPost) {
        this.idPost = idPost;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleChannel(String titleChannel) {
        this.titleChannel = titleChannel;
    }

}
