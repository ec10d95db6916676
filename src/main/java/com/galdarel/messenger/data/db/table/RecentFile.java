/*
 * Describes one file attached to a chat message and moves it between ContentValues, a database
 * Cursor, an Android Parcel and a Gson-based copy. updateFileType sorts a file on disk into the
 * fileExtension category code. For files under 3 MB it uses the name's MIME type and a content
 * probe, for larger files detectFileType directly, and then it demotes undecodable images to
 * documents. isMediaType and the status helpers read those codes back. toContentValues and
 * readFromCursor share column names and both skip checked and openMode. CREATE_FTS5_TABLE declares
 * a separate full-text table, and equality and hashing use id alone.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.galdarel.messenger.MainApplication;

import app.data.db.contract.CursorReader;
import app.ui.util.StringUtils;
import app.pin.widget.image.ImageType;
import app.pin.widget.image.ImageTypeDetector;
import app.pin.widget.image.SignatureEntry;
import app.media.files.MediaFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class RecentFile extends CursorReader implements Parcelable, Serializable {
    /**
     * The placeholder swaps give CREATE VIRTUAL TABLE IF NOT EXISTS RecentFileFts5 USING FTS5 (
     * virtual_id, file_name , conv_id, tokenize = 'unicode61 remove_diacritics 2'). No placeholder
     * contains another, so the order of the replace calls does not matter. IF NOT EXISTS lets the
     * statement run again without error once the table exists. The unicode61 tokenizer with
     * remove_diacritics 2 lets a search match letters with or without accents.
     */
    public static final String CREATE_FTS5_TABLE = "CREATE VIRTUAL TABLE IF NOT EXISTS table_fts USING FTS5 ( column_virtual_id, column_file_name , column_conv_id, tokenize = 'unicode61 remove_diacritics 2')"
            .replace("table_fts", "RecentFileFts5")
            .replace("column_virtual_id", "virtual_id")
            .replace("column_file_name", "file_name")
            .replace("column_conv_id", "conv_id");

    /**
     * Selection flag kept in memory and in parcels only; the database never sees it.
     */
    public boolean checked = false;
    /**
     * Stays -1 until readFromCursor sets it from the id column. toContentValues leaves id out.
     */
    public long id = -1;
    public long convId = -1;
    /**
     * Tested against 1 by both isOutgoing and isPhotoType.
     */
    public int type = 0;
    public long messageId = -1;
    public String author = "";
    public String localPath = "";
    public String serverUri = "";
    public String fileName = "";
    public String fileKey = "";
    public long time = 0;
    public String thumbnail = "";
    public long fileSize = 0;
    /**
     * isFinishedStatus treats values below 5, plus 8 and 10, as finished.
     */
    public int fileStatus = 0;
    /**
     * Holds a category code rather than an extension. updateFileType sets it from detectFileType's
     * values, and isMediaType reads 1 and 3 from it.
     */
    public int fileExtension = 0;
    public String fileMd5 = "";
    public long fileDateModify = 0;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public long timeDuration = 0;
    public String saveAsPath = "";
    /**
     * Stored under the column is_save_message.
     */
    public int isSaveMsg = 0;
    public String uploadId = "";
    public String pathSaveServer = "";
    public int topFile = 0;
    /**
     * An int flag stored as is; getRawData hands it back unchanged.
     */
    public int isRawData = 0;
    /**
     * How a file handed to a viewer is opened; 1 = a local plain copy (ChatBotFragment.openPdf).
     */
    public int openMode = 0;
    /**
     * Stored and read back as a boolean column.
     */
    public boolean isCancelDownload = false;

    /**
     * Builds insert or update values for every field except id, checked and openMode.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("conv_id", convId);
        values.put("type", type);
        values.put("message_id", messageId);
        values.put("author", this.author);
        values.put("time", this.time);
        values.put("thumbnail", this.thumbnail);
        values.put("local_path", this.localPath);
        values.put("server_uri", this.serverUri);
        values.put("file_name", fileName);
        values.put("file_key", fileKey);
        values.put("file_size", fileSize);
        values.put("file_status", fileStatus);
        values.put("file_extension", fileExtension);
        values.put("file_md5", fileMd5);
        values.put("file_date_modify", fileDateModify);
        values.put("image_width", imageWidth);
        values.put("image_height", imageHeight);
        values.put("time_duration", timeDuration);
        values.put("save_as_path", saveAsPath);
        values.put("is_save_message", isSaveMsg);
        values.put("upload_id", uploadId);
        values.put("path_save_server", pathSaveServer);
        values.put("top_file", topFile);
        values.put("is_raw_data", isRawData);
        values.put("is_cancel_download", isCancelDownload);
        return values;
    }

    // Returns 1 for images, 3 for videos, 2 for documents, 4 for audio, otherwise 0.
    public static int detectFileType(File file) {
        // The checks run in a fixed order that settles overlaps. The image test runs first, so a
        // file both image and video tests accept gets 1. Document suffixes are matched before the
        // audio test.
        if (MediaFileUtils.isImageFile(file)) {
            return 1;
        } else if (MediaFileUtils.isVideoFile(file)) {
            return 3;
        }
        // Directories skip the document suffix match but still reach the audio check.
        if (!file.isDirectory()) {
            for (String extension : MediaFileUtils.documentExtensions) {
                // The path is lowercased before comparing, so REPORT.PDF matches a .pdf entry. A
                // list entry with an uppercase letter can never match.
                if (file.getPath().toLowerCase().endsWith(extension)) {
                    return 2;
                }
            }
        }
        if (MediaFileUtils.isAudioFile(file)) {
            return 4;
        }
        return 0;
    }

    /**
     * Sets fileExtension from the file on disk and returns nothing; callers read the result from
     * the field.
     */
    public void updateFileType(File file) {
        // A null file or a directory gets 0 and returns before the decodable-image check at the
        // end.
        if (file == null || file.isDirectory()) {
            fileExtension = 0;
            return;
        }
        // Size is in decimal megabytes. 2,500,000 bytes gives 2.5 and takes the MIME path, while
        // 3,000,000 bytes gives exactly 3 and goes straight to detectFileType. A missing file has
        // length 0 and also takes the MIME path.
        float size = file.length() / 1E6F;
        if (size < 3) {
            // Takes the extension from the path string. An empty result means there is no usable
            // extension, and the file's content is probed instead.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
            if (StringUtils.isEmpty(extension)) {
                // check whether the content is an image
                ArrayList<SignatureEntry> signatureEntries = new ArrayList<>();
                signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.JPEG));
                signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.PNG));
                ImageTypeDetector imageTypeDetector = new ImageTypeDetector(signatureEntries);
                // Probes the file's content through the application context and a file Uri. Any
                // result other than UNDEFINED marks the file as an image.
                ImageType imageType = imageTypeDetector.detect(MainApplication.appContext, Uri.fromFile(file));
                if (imageType != ImageType.UNDEFINED) {
                    fileExtension = 1;
                } else {
                    fileExtension = detectFileType(file);
                }
                // Returning here also skips the decodable-image check at the end, so an image
                // found by this probe keeps code 1.
                return;
            }
            // Lowercases the extension before the lookup, so JPG and jpg map to the same MIME
            // type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            // An unknown extension gets the same content probe as a missing one. Unlike that
            // branch, this one falls through to the decodable-image check afterward.
            if (mimeType == null) {
                // check whether the content is an image
                ArrayList<SignatureEntry> signatureEntries = new ArrayList<>();
                signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.JPEG));
                signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.PNG));
                ImageTypeDetector imageTypeDetector = new ImageTypeDetector(signatureEntries);
                ImageType imageType = imageTypeDetector.detect(MainApplication.appContext, Uri.fromFile(file));
                if (imageType != ImageType.UNDEFINED) {
                    fileExtension = 1;
                } else {
                    fileExtension = detectFileType(file);
                }
            } else if (mimeType.startsWith("image") && MediaFileUtils.isImageFile(file)) {
                fileExtension = 1;
            } else if (mimeType.startsWith("video") && MediaFileUtils.isVideoFile(file)) {
                fileExtension = 3;
            } else {
                fileExtension = detectFileType(file);
            }
        } else {
            // Files of 3 MB or more skip the MIME lookup and the content probe.
            fileExtension = detectFileType(file);
        }
        // a file the image check can't read is sent as a document (2), not as a picture needing a thumbnail
        if (fileExtension == 1 && !MediaFileUtils.isDecodableImage(MainApplication.appContext, file)) fileExtension = 2;
    }

    /**
     * True for images (1) and videos (3) only. Documents, audio and unknown files are false.
     */
    public boolean isMediaType() {
        return fileExtension == 1 || fileExtension == 3;
    }

    /**
     * Tests the type field against 1, the same test isOutgoing makes, rather than fileExtension.
     */
    public boolean isPhotoType() {
        return type == 1;
    }

    public boolean isFinishedStatus() {
        // For example, 4 and -1 count as finished, 5 does not, 8 does and 9 does not.
        return fileStatus < 5 || fileStatus == 8 || fileStatus == 10;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact runtime classes first, so a subclass instance never equals a RecentFile.
        if (RecentFile.class != o.getClass()) return false;
        RecentFile that = (RecentFile) o;
        // Only id matters, so two records never read from the database both hold -1 and compare
        // equal.
        return that.id == this.id;
    }

    public RecentFile() {
    }

    @Override
    @NonNull
    public String toString() {
        return "RecentFile{" +
                "checked=" + checked +
                "" + id +
                ", convId=" + convId +
                ", type=" + type +
                ", messageId=" + messageId +
                ", author='" + author + '\'' +
                ", localPath='" + localPath + '\'' +
                ", serverUri='" + serverUri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", time=" + time +
                ", thumbnail='" + thumbnail + '\'' +
                ", fileSize=" + fileSize +
                ", fileStatus=" + fileStatus +
                ", fileExtension=" + fileExtension +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileDateModify=" + fileDateModify +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", timeDuration=" + timeDuration +
                ", saveAsPath='" + saveAsPath + '\'' +
                ", isSaveMsg='" + isSaveMsg + '\'' +
                ", uploadId='" + uploadId + '\'' +
                ", pathSaveServer='" + pathSaveServer + '\'' +
                ", isTopFile='" + topFile + '\'' +
                ", isRawData='" + isRawData + '\'' +
                ", isCancelDownload=" + isCancelDownload +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes id alone, in line with equals.
        return Objects.hash(id);
    }

    /**
     * Reads in writeToParcel's order, starting with checked and then id, so each value must keep
     * its position on both sides. openMode is not carried and keeps its default of 0.
     */
    public RecentFile(Parcel in) {
        checked = in.readByte() != 0;
        id = in.readLong();
        convId = in.readLong();
        type = in.readInt();
        messageId = in.readLong();
        author = in.readString();
        localPath = in.readString();
        serverUri = in.readString();
        fileName = in.readString();
        fileKey = in.readString();
        time = in.readLong();
        thumbnail = in.readString();
        fileSize = in.readLong();
        fileStatus = in.readInt();
        fileExtension = in.readInt();
        fileMd5 = in.readString();
        fileDateModify = in.readLong();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        timeDuration = in.readLong();
        saveAsPath = in.readString();
        isSaveMsg = in.readInt();
        uploadId = in.readString();
        pathSaveServer = in.readString();
        topFile = in.readInt();
        isRawData = in.readInt();
        isCancelDownload = in.readInt() != 0;
    }

    /**
     * Lets Android rebuild records from a parcel through the Parcel constructor.
     */
    public static final Creator<RecentFile> CREATOR = new Creator<RecentFile>() {
        @Override
        public RecentFile createFromParcel(Parcel in) {
            return new RecentFile(in);
        }

        @Override
        public RecentFile[] newArray(int size) {
            return new RecentFile[size];
        }
    };

    /**
     * Copies by serializing to JSON and back with Gson, using the runtime class as the target
     * type. Every instance field is a primitive or a String, so the copy shares no mutable state
     * with the source. Gson skips static fields such as CREATE_FTS5_TABLE by default. recentFile
     * must not be null, since getClass is called on it.
     */
    public static RecentFile deepCopy(RecentFile recentFile) {
        Gson gson = new Gson();
        String json = gson.toJson(recentFile);
        return gson.fromJson(json, recentFile.getClass());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // checked goes first, matching the first read in the Parcel constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(id);
        dest.writeLong(convId);
        dest.writeInt(type);
        dest.writeLong(messageId);
        dest.writeString(author);
        dest.writeString(localPath);
        dest.writeString(serverUri);
        dest.writeString(fileName);
        dest.writeString(fileKey);
        dest.writeLong(time);
        dest.writeString(thumbnail);
        dest.writeLong(fileSize);
        dest.writeInt(fileStatus);
        dest.writeInt(fileExtension);
        dest.writeString(fileMd5);
        dest.writeLong(fileDateModify);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeLong(timeDuration);
        dest.writeString(saveAsPath);
        dest.writeInt(isSaveMsg);
        dest.writeString(uploadId);
        dest.writeString(pathSaveServer);
        dest.writeInt(topFile);
        dest.writeInt(isRawData);
        dest.writeByte((byte) (isCancelDownload ? 1 : 0));
    }

    public int getFileExtension() {
        return fileExtension;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * Fills every column toContentValues writes, plus id. checked and openMode keep their current
     * values. The cursor must already be positioned on a row.
     */
    public void readFromCursor(Cursor cursor) {
        this.id = getLong("id", cursor);
        this.convId = getLong("conv_id", cursor);
        this.type = getInt("type", cursor);
        this.messageId = getLong("message_id", cursor);
        this.author = getString("author", cursor);
        this.localPath = getString("local_path", cursor);
        this.serverUri = getString("server_uri", cursor);
        this.fileName = getString("file_name", cursor);
        this.fileKey = getString("file_key", cursor);
        this.time = getLong("time", cursor);
        this.thumbnail = getString("thumbnail", cursor);
        this.fileSize = getLong("file_size", cursor);
        this.fileStatus = getInt("file_status", cursor);
        this.fileExtension = getInt("file_extension", cursor);
        this.fileMd5 = getString("file_md5", cursor);
        this.fileDateModify = getLong("file_date_modify", cursor);
        this.imageWidth = getInt("image_width", cursor);
        this.imageHeight = getInt("image_height", cursor);
        this.timeDuration = getLong("time_duration", cursor);
        this.saveAsPath = getString("save_as_path", cursor);
        this.isSaveMsg = getInt("is_save_message", cursor);
        this.uploadId = getString("upload_id", cursor);
        this.pathSaveServer = getString("path_save_server", cursor);
        this.topFile = getInt("top_file", cursor);
        this.isRawData = getInt("is_raw_data", cursor);
        this.isCancelDownload = getBoolean("is_cancel_download", cursor);
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setTimeDuration(long timeDuration) {
        this.timeDuration = timeDuration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setPathSaveServer(String pathSaveServer) {
        this.pathSaveServer = pathSaveServer;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public long getId() {
        return id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Returns the isRawData int as stored, not converted to a boolean.
     */
    public int getRawData() {
        return isRawData;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getPathSaveServer() {
        return pathSaveServer;
    }

    public String getServerUri() {
        return serverUri;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTime() {
        return time;
    }

    public long getTimeDuration() {
        return timeDuration;
    }

    public String getUploadId() {
        return uploadId;
    }

    /**
     * Type 1 is a file the user sent, type 2 one received.
     */
    public boolean isOutgoing() {
        return type == 1;
    }

    /**
     * Gives the same answer as isFinishedStatus, so any status below 5, plus 8 and 10, counts as
     * downloaded.
     */
    public boolean isDownloaded() {
        return isFinishedStatus();
    }
}
