/*
 * Holds an outgoing chatbot message with the same core fields as MessageSend plus an access token,
 * and moves it between Android components as a Parcelable. It has no cursor or content-values
 * mapping of its own. It travels only through the Parcel constructor and writeToParcel, whose
 * orders must match field for field.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Arrays;
import java.util.Objects;

public class MessageSendChatBot extends CursorReader implements Parcelable {
    /**
     * có được check hay chưa
     */
    public boolean checked = false;
    public long id = -1;
    /**
     * identity của người nhận
     */
    public String receiver = "";
    public long time = 0;
    public byte[] data = new byte[0];
    /**
     * identity của cuộc trò chuyện
     */
    public String convIdentity = "";
    public String notificationType = "";
    /**
     * Token carried with the message. toString reports only whether it is set, never its value.
     */
    public String accessToken = "";

    public MessageSendChatBot() {
        super();
    }

    /**
     * Reads in the same order writeToParcel writes, with accessToken last in both, so a new field
     * must be added at the same position on both sides.
     */
    public MessageSendChatBot(Parcel in) {
        super();
        this.checked = in.readByte() != 0;
        this.id = in.readLong();
        this.receiver = in.readString();
        this.time = in.readLong();
        this.data = in.createByteArray();
        this.convIdentity = in.readString();
        this.notificationType = in.readString();
        this.accessToken = in.readString();
    }

    public static final Creator<MessageSendChatBot> CREATOR = new Creator<MessageSendChatBot>() {
        @Override
        public MessageSendChatBot createFromParcel(Parcel in) {
            return new MessageSendChatBot(in);
        }

        @Override
        public MessageSendChatBot[] newArray(int size) {
            return new MessageSendChatBot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(receiver);
        dest.writeLong(time);
        dest.writeByteArray(data);
        dest.writeString(convIdentity);
        dest.writeString(notificationType);
        dest.writeString(accessToken);
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class, so subclass instances never compare equal to this type.
        if (o == null || MessageSendChatBot.class != o.getClass()) return false;
        MessageSendChatBot that = (MessageSendChatBot) o;
        // Equality rests on id alone, so two objects that keep the default -1 compare equal.
        return that.id == this.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageSend{" +
                "checked=" + checked +
                ", id=" + id +
                ", receiver='" + receiver + '\'' +
                ", time=" + time +
                ", data=" + Arrays.toString(data) +
                ", convIdentity='" + convIdentity + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", accessToken=" + (accessToken == null || accessToken.isEmpty() ? "''" : "'***'") +
                '}';
    }
}
