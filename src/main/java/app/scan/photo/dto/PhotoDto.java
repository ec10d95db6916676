/*
 * Pairs an image file path with its bitmap and gives the pair value equality over both fields.
 * Both are non-null on construction and on every set.
 */
package app.scan.photo.dto;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoDto {

    public final String realPath;
    public Bitmap bitmap;

    public PhotoDto(String realPath, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(realPath, "realPath");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.realPath = realPath;
        this.bitmap = bitmap;
    }

    /**
     * Replacing the bitmap changes equals and hashCode, so an instance should not be mutated while
     * it is a key in a hash-based collection.
     */
    public final void setBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "<set-?>");
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PhotoDto)) return false;
        PhotoDto otherDto = (PhotoDto) other;
        if (!Intrinsics.areEqual((Object) realPath, (Object) otherDto.realPath)) return false;
        if (!Intrinsics.areEqual(bitmap, otherDto.bitmap)) return false;
        return true;
    }

    /**
     * Hashes the same two fields that equals compares, so equal pairs get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = realPath.hashCode();
        result = 31 * result + bitmap.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PhotoDto(realPath=" + realPath + ", bitmap=" + bitmap + ')';
    }
}
