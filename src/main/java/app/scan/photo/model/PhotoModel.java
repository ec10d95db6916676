/*
 * Serializable pair of paths, realPath and beforePath, with value equality over both. Both fields
 * start null and are public, so they are set directly after construction.
 */
package app.scan.photo.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PhotoModel implements Serializable {

    public String realPath;
    public String beforePath;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PhotoModel)) return false;
        PhotoModel otherModel = (PhotoModel) other;
        if (!Intrinsics.areEqual((Object) realPath, (Object) otherModel.realPath)) return false;
        if (!Intrinsics.areEqual((Object) beforePath, (Object) otherModel.beforePath)) return false;
        return true;
    }

    /**
     * Requires both paths to be set, because it calls hashCode on each one directly. equals, by
     * contrast, treats two nulls as equal.
     */
    @Override
    public int hashCode() {
        int result = realPath.hashCode();
        result = 31 * result + beforePath.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PhotoModel(realPath=" + realPath + ", beforePath=" + beforePath + ')';
    }

}
