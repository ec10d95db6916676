package com.galdarel.messenger.ui.scanDocument.scan;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One scanned page: the original image, the page cropped out of it, an optional edited copy, and
 * the crop corners in the original's pixels. The original path identifies the page (id), and the
 * document's stored path lists pages as "original:cropped".
 */
public final class DocumentContent implements Parcelable {
    public String originalPath;
    public String croppedPath;
    public String editedPath;
    /** Set when the page belongs to a stored document. */
    public boolean saved;
    /** Set for imported images, whose page edges are still to be detected. */
    public boolean needsDetection;
    /** The crop corners in the original's pixels. */
    public List<PointF> points;
    /** Marked for removal in the editor. */
    public boolean isSelected;

    public DocumentContent() {
        this("", "", "", false, false, new ArrayList<>());
    }

    public DocumentContent(String originalPath) {
        this(originalPath, "", "", false, false, new ArrayList<>());
    }

    public DocumentContent(String originalPath, String croppedPath) {
        this(originalPath, croppedPath, "", false, false, new ArrayList<>());
    }

    public DocumentContent(String originalPath, String croppedPath, String editedPath, boolean saved) {
        this(originalPath, croppedPath, editedPath, saved, false, new ArrayList<>());
    }

    public DocumentContent(String originalPath, String croppedPath, String editedPath, boolean saved,
                           boolean needsDetection, List<PointF> croppedPoints) {
        this.originalPath = originalPath == null ? "" : originalPath;
        this.croppedPath = croppedPath == null ? "" : croppedPath;
        this.editedPath = editedPath == null ? "" : editedPath;
        this.saved = saved;
        this.needsDetection = needsDetection;
        this.points = croppedPoints == null ? new ArrayList<>() : croppedPoints;
    }

    /**
     * The form Java callers use: the arguments whose bit is set in mask (bit 0 for the first) take
     * their defaults ("", "", "", false, false, empty list).
     */
    public DocumentContent(String originalPath, String croppedPath, String editedPath, boolean saved,
                           boolean needsDetection, List<PointF> croppedPoints, int mask) {
        this((mask & 1) != 0 ? "" : originalPath, (mask & 2) != 0 ? "" : croppedPath,
                (mask & 4) != 0 ? "" : editedPath, (mask & 8) == 0 && saved,
                (mask & 16) == 0 && needsDetection, (mask & 32) != 0 ? new ArrayList<>() : croppedPoints);
    }

    protected DocumentContent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0,
                in.createTypedArrayList(PointF.CREATOR));
        isSelected = in.readInt() != 0;
    }

    public static final Creator<DocumentContent> CREATOR = new Creator<DocumentContent>() {
        @Override
        public DocumentContent createFromParcel(Parcel in) {
            return new DocumentContent(in);
        }

        @Override
        public DocumentContent[] newArray(int size) {
            return new DocumentContent[size];
        }
    };

    // Names the scan jobs use for the same paths.

    /** The page's key: its original image. */
    public String getId() {
        return originalPath;
    }

    public String getImagePath() {
        return originalPath;
    }

    public String getThumbnailPath() {
        return croppedPath;
    }

    public String getCropPath() {
        return croppedPath;
    }

    /** The page image the editor shows and works on (the cropped page). */
    public String getPath() {
        return croppedPath;
    }

    public void setPath(String path) {
        croppedPath = path == null ? "" : path;
    }

    public String getFileName() {
        return croppedPath;
    }

    public List<PointF> getCroppedPoints() {
        return points;
    }

    public void setCroppedPoints(List<PointF> croppedPoints) {
        this.points = croppedPoints;
    }

    /** The page image after a change (rotation) was written to path. */
    public void updateImagePath(String path) {
        croppedPath = path;
    }

    public DocumentContent copy() {
        DocumentContent c = new DocumentContent(originalPath, croppedPath, editedPath, saved, needsDetection,
                new ArrayList<>(points));
        c.isSelected = isSelected;
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(croppedPath);
        dest.writeString(editedPath);
        dest.writeInt(saved ? 1 : 0);
        dest.writeInt(needsDetection ? 1 : 0);
        dest.writeTypedList(points);
        dest.writeInt(isSelected ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentContent)) return false;
        DocumentContent c = (DocumentContent) o;
        return saved == c.saved && needsDetection == c.needsDetection && isSelected == c.isSelected
                && originalPath.equals(c.originalPath) && croppedPath.equals(c.croppedPath)
                && editedPath.equals(c.editedPath) && points.equals(c.points);
    }

    @Override
    public int hashCode() {
        return Objects.hash(originalPath, croppedPath, editedPath, saved, needsDetection, points, isSelected);
    }

    @Override
    public String toString() {
        return "DocumentContent(originalPath=" + originalPath + ", croppedPath=" + croppedPath
                + ", editedPath=" + editedPath + ", saved=" + saved + ", needsDetection=" + needsDetection + ")";
    }
}
