/*
 * Represents one selectable entry with text, a value and an optional image. It can be read from
 * JSON and passed between Android components as a Parcelable. The nested DataElementImage follows
 * the same pattern for the image's default name, type and URL. The JSON and Parcel forms are
 * separate: toJSONObject mirrors the JSON constructor's keys, and writeToParcel mirrors the Parcel
 * constructor's read order.
 */
package com.galdarel.messenger.ui.chatbot.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONObject;

public class DataElement implements Parcelable {
    public String text = "";
    public String value = "";
    public DataElementImage image = null;

    public DataElement() {

    }

    /**
     * Reads value, then text, then image, the exact order in which writeToParcel writes them.
     * Changing either side alone misaligns every field. The class loader lets the Parcel find
     * DataElementImage's CREATOR.
     */
    public DataElement(Parcel in) {
        value = in.readString();
        text = in.readString();
        image = in.readParcelable(DataElementImage.class.getClassLoader());
    }

    public DataElement(JSONObject jsonObject) {
        text = jsonObject.optString("text", "");
        value = jsonObject.optString("value", "");

        // image stays null unless "image" holds a JSON object; text and value become "" when
        // missing.
        if (jsonObject.optJSONObject("image") != null) {
            image = new DataElementImage(Objects.requireNonNull(jsonObject.optJSONObject("image")));
        }
    }

    /**
     * The Android framework looks up this public static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Creator<DataElement> CREATOR = new Creator<DataElement>() {
        @Override
        public DataElement createFromParcel(Parcel in) {
            return new DataElement(in);
        }

        @Override
        public DataElement[] newArray(int size) {
            return new DataElement[size];
        }
    };

    public DataElementImage getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setImage(DataElementImage image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Omits "image" when it is null, and the JSON constructor then leaves image null again. Errors
     * are printed and the partial object returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            jsonObject.put("value", value);
            if (image != null) {
                jsonObject.put("image", image.toJSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(text);
        // writeParcelable records the image's class name so readParcelable can rebuild it, and a
        // null image reads back as null.
        dest.writeParcelable(image, flags);
    }

    @NonNull
    @Override
    public String toString() {
        // Returns only text; value and image do not appear.
        return text;
    }

    // inner class image
    public static class DataElementImage implements Parcelable {
        /**
         * Read from and written to the JSON key "default".
         */
        public String defaultName = "";
        public String type = "";
        public String url = "";

        public DataElementImage() {

        }

        /**
         * Reads defaultName, type and url in the order writeToParcel below writes them.
         */
        public DataElementImage(Parcel in) {
            defaultName = in.readString();
            type = in.readString();
            url = in.readString();
        }

        public DataElementImage(JSONObject jsonObject) {
            defaultName = jsonObject.optString("default", "");
            type = jsonObject.optString("type", "");
            url = jsonObject.optString("url", "");
        }

        public static final Creator<DataElementImage> CREATOR = new Creator<DataElementImage>() {
            @Override
            public DataElementImage createFromParcel(Parcel in) {
                return new DataElementImage(in);
            }

            @Override
            public DataElementImage[] newArray(int size) {
                return new DataElementImage[size];
            }
        };

        public String getDefaultName() {
            return defaultName;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDefaultName(String defaultName) {
            this.defaultName = defaultName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("default", defaultName);
                jsonObject.put("type", type);
                jsonObject.put("url", url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(defaultName);
            dest.writeString(type);
            dest.writeString(url);
        }
    }
}
