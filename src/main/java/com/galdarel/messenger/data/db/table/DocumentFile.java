/*
 * Holds one document row and moves it between three forms: a database cursor through
 * readFromCursor, ContentValues through toContentValues, and an Android Parcel through the Parcel
 * constructor and writeToParcel. The croppedPoints map has no flat column, so Gson turns it into a
 * JSON string on the way out, and parseCroppedPoints rebuilds it on the way in. Equality and
 * hashing use only id. The parcel form also carries labels and the raw JSON string, which the
 * database form does not. The thumbnail is in neither form.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.db.contract.CursorReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class DocumentFile extends CursorReader implements Parcelable {

    public long id;
    public String name;
    public String path;
    public int pageNumber;
    public long updatedAt;
    public long createdAt;
    public int fileExtension;
    public String filePassword;

    public Bitmap thumbnail;
    public List<String> labels;
    /** raw JSON of {@link DocumentFile#croppedPoints} as read from a parcel */
    public String croppedPointsJson;
    public Map<String, List<PointF>> croppedPoints;


    /**
     * Defaults mark an object not yet read from storage: id and both timestamps are -1,
     * fileExtension starts at 1, and the label and point collections start empty rather than null.
     */
    public DocumentFile() {
        id = -1;
        name = "";
        path = "";
        pageNumber = 0;
        createdAt = -1;
        updatedAt = -1;
        fileExtension = 1;
        filePassword = "";
        labels = new ArrayList<>();
        croppedPoints = new HashMap<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with createdAt before
     * updatedAt. A change to one order must be made to the other, or every later field is read
     * from the wrong bytes.
     */
    public DocumentFile(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        pageNumber = in.readInt();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        fileExtension = in.readInt();
        filePassword = in.readString();
        labels = in.createStringArrayList();
        // The JSON is kept as read so toString can show it, and croppedPoints is then rebuilt from
        // it.
        croppedPointsJson = in.readString();
        croppedPoints = parseCroppedPoints(croppedPointsJson);
    }

    public static final Creator<DocumentFile> CREATOR = new Creator<DocumentFile>() {
        @Override
        public DocumentFile createFromParcel(Parcel in) {
            return new DocumentFile(in);
        }

        @Override
        public DocumentFile[] newArray(int size) {
            return new DocumentFile[size];
        }
    };

    @Override
    public void readFromCursor(@NonNull Cursor c) {
        id = getLong("id", c);
        name = getString("name", c);
        path = getString("path", c);
        updatedAt = getLong("updated_at", c);
        createdAt = getLong("created_at", c);
        pageNumber = getInt("page_number", c);
        fileExtension = getInt("file_extension", c);
        filePassword = getString("file_password", c);
        croppedPoints = parseCroppedPoints(getString("cropped_points", c));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(pageNumber);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(fileExtension);
        dest.writeString(filePassword);
        dest.writeStringList(labels);
        // If Gson throws, an empty string is written in place of the JSON, and the reading side
        // then gets whatever parseCroppedPoints returns for that input.
        String json = "";
        try {
            json = new Gson().toJson(croppedPoints);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dest.writeString(json);
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when their ids match, whatever else differs, so two unsaved
        // objects that both still have id -1 compare equal.
        if (obj == null || DocumentFile.class != obj.getClass()) {
            return false;
        }
        return ((DocumentFile)obj).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentFile{" +
                ", id=" + id +
                ", name=" + name +
                ", path='" + path + '\'' +
                ", pagesNumber='" + pageNumber + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", extension='" + fileExtension + '\'' +
                ", password='" + filePassword + '\'' +
                ", tmpCroppedPointsAsString'" + croppedPointsJson + '\'' +
                '}';
    }

    /**
     * The id is left out, so these values never write the id column. croppedPoints goes into a
     * single text column as JSON: a map with one key holding two points becomes an object whose
     * value is an array of two {"x":…,"y":…} objects, taken from the public x and y fields of
     * PointF.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("updated_at", updatedAt);
        values.put("created_at", createdAt);
        values.put("page_number", pageNumber);
        values.put("file_extension", fileExtension);
        values.put("file_password", filePassword);
        String json = "";
        try {
            json = new Gson().toJson(croppedPoints);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        values.put("cropped_points", json);
        return values;
    }

    /**
     * Parses a JSON object that maps string keys to lists of points. Malformed JSON throws inside
     * Gson, is caught here, and yields a new empty map. Gson returns null rather than throwing for
     * null or empty input, so callers can still receive null.
     */
    public Map<String, List<PointF>> parseCroppedPoints(String croppedPointsJson) {
        try {
            return new Gson().fromJson(croppedPointsJson, new TypeToken<HashMap<String,List<PointF>>>(){}.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return new HashMap<>();
        }
    }

}
