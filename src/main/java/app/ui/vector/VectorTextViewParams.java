/*
 * Holds seventeen optional settings, Integer values and Drawable objects for start, end, top and
 * bottom plus padding, icon size, tint, size values and an RTL flag, with value-based equals,
 * hashCode and toString over all of them. Every field is nullable except the isRtlLayout boolean,
 * and the masked constructor decides which arguments are kept. Three fields are final; the rest
 * are public and can be reassigned after construction, which changes equality and hash, so an
 * instance used as a hash key must not be changed while stored.
 */
package app.ui.vector;

import android.graphics.drawable.Drawable;

import app.common.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class VectorTextViewParams {
    /**
     * Final like iconWidth and iconHeight: set only through the constructor, while the other
     * fields stay public and mutable.
     */
    public final Integer compoundDrawablePadding;
    public Integer compoundDrawablePaddingRes;
    public Drawable drawableBottom;
    public Integer drawableBottomRes;
    public Drawable drawableEnd;
    public Integer drawableEndRes;
    public Drawable drawableStart;
    public Integer drawableStartRes;
    public Drawable drawableTop;
    public Integer drawableTopRes;
    public Integer heightRes;
    public final Integer iconHeight;
    public final Integer iconWidth;
    /**
     * Only primitive field, so its default under the mask is false rather than null, and hashCode
     * counts it as 1 or 0.
     */
    public boolean isRtlLayout;
    public Integer squareSizeRes;
    public Integer tintColor;
    public Integer widthRes;

    public VectorTextViewParams() {
        // 131071 is 2^17 - 1, the seventeen low bits covering every mask test from 1 to 65536, so
        // each argument passed here is replaced: all fields end up null and isRtlLayout false.
        this(null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, 131071);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; instanceof also rejects null and other types.
        if (this != obj) {
            if (!(obj instanceof VectorTextViewParams)) {
                return false;
            }
            VectorTextViewParams vectorTextViewParams = (VectorTextViewParams) obj;
            // Intrinsics.areEqual is null-safe, so two null fields match and Drawables are
            // compared by their own equals. Any field compared here must also feed hashCode, or
            // equal objects could hash differently.
            if (!Intrinsics.areEqual(this.drawableStartRes, vectorTextViewParams.drawableStartRes) || !Intrinsics.areEqual(this.drawableEndRes, vectorTextViewParams.drawableEndRes) || !Intrinsics.areEqual(this.drawableBottomRes, vectorTextViewParams.drawableBottomRes) || !Intrinsics.areEqual(this.drawableTopRes, vectorTextViewParams.drawableTopRes) || !Intrinsics.areEqual(this.drawableStart, vectorTextViewParams.drawableStart) || !Intrinsics.areEqual(this.drawableEnd, vectorTextViewParams.drawableEnd) || !Intrinsics.areEqual(this.drawableBottom, vectorTextViewParams.drawableBottom) || !Intrinsics.areEqual(this.drawableTop, vectorTextViewParams.drawableTop) || this.isRtlLayout != vectorTextViewParams.isRtlLayout || !Intrinsics.areEqual(this.compoundDrawablePadding, vectorTextViewParams.compoundDrawablePadding) || !Intrinsics.areEqual(this.iconWidth, vectorTextViewParams.iconWidth) || !Intrinsics.areEqual(this.iconHeight, vectorTextViewParams.iconHeight) || !Intrinsics.areEqual(this.compoundDrawablePaddingRes, vectorTextViewParams.compoundDrawablePaddingRes) || !Intrinsics.areEqual(this.tintColor, vectorTextViewParams.tintColor) || !Intrinsics.areEqual(this.widthRes, vectorTextViewParams.widthRes) || !Intrinsics.areEqual(this.heightRes, vectorTextViewParams.heightRes) || !Intrinsics.areEqual(this.squareSizeRes, vectorTextViewParams.squareSizeRes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer drawableStartRes = this.drawableStartRes;
        int squareSizeHash = 0;
        // Folds fields in the same order as equals, multiplying by 31 after each and adding 0 for
        // null; int overflow wraps silently. The last field, squareSizeRes, is added without the
        // multiply. E.g. only heightRes = 2 set gives 2 * 31 = 62, only squareSizeRes = 5 gives 5,
        // and the all-default instance gives 0.
        int result = (drawableStartRes != null ? drawableStartRes.hashCode() : 0) * 31;
        Integer drawableEndRes = this.drawableEndRes;
        result = (result + (drawableEndRes != null ? drawableEndRes.hashCode() : 0)) * 31;
        Integer drawableBottomRes = this.drawableBottomRes;
        result = (result + (drawableBottomRes != null ? drawableBottomRes.hashCode() : 0)) * 31;
        Integer drawableTopRes = this.drawableTopRes;
        result = (result + (drawableTopRes != null ? drawableTopRes.hashCode() : 0)) * 31;
        Drawable drawableStart = this.drawableStart;
        result = (result + (drawableStart != null ? drawableStart.hashCode() : 0)) * 31;
        Drawable drawableEnd = this.drawableEnd;
        result = (result + (drawableEnd != null ? drawableEnd.hashCode() : 0)) * 31;
        Drawable drawableBottom = this.drawableBottom;
        result = (result + (drawableBottom != null ? drawableBottom.hashCode() : 0)) * 31;
        Drawable drawableTop = this.drawableTop;
        result = (result + (drawableTop != null ? drawableTop.hashCode() : 0)) * 31;
        boolean isRtlLayout = this.isRtlLayout;
        int rtlHash = 0;
        // The flag contributes 1 for true and 0 for false before the next multiply.
        if (isRtlLayout) {
            rtlHash = 1;
        }
        result = (result + rtlHash) * 31;
        Integer compoundDrawablePadding = this.compoundDrawablePadding;
        result = (result + (compoundDrawablePadding != null ? compoundDrawablePadding.hashCode() : 0)) * 31;
        Integer iconWidth = this.iconWidth;
        result = (result + (iconWidth != null ? iconWidth.hashCode() : 0)) * 31;
        Integer iconHeight = this.iconHeight;
        result = (result + (iconHeight != null ? iconHeight.hashCode() : 0)) * 31;
        Integer compoundDrawablePaddingRes = this.compoundDrawablePaddingRes;
        result = (result + (compoundDrawablePaddingRes != null ? compoundDrawablePaddingRes.hashCode() : 0)) * 31;
        Integer tintColor = this.tintColor;
        result = (result + (tintColor != null ? tintColor.hashCode() : 0)) * 31;
        Integer widthRes = this.widthRes;
        result = (result + (widthRes != null ? widthRes.hashCode() : 0)) * 31;
        Integer heightRes = this.heightRes;
        result = (result + (heightRes != null ? heightRes.hashCode() : 0)) * 31;
        Integer squareSizeRes = this.squareSizeRes;
        if (squareSizeRes != null) {
            squareSizeHash = squareSizeRes.hashCode();
        }
        // squareSizeHash stays 0 when squareSizeRes is null.
        return result + squareSizeHash;
    }

    @Override
    public String toString() {
        StringBuilder newBuilderString = CommonHelpers.newBuilderString("VectorTextViewParams(drawableStartRes=");
        // Each field is appended as name=value in the same order as equals, separated by commas
        // and closed by ')'; null values print as null.
        newBuilderString.append(this.drawableStartRes);
        newBuilderString.append(", drawableEndRes=");
        newBuilderString.append(this.drawableEndRes);
        newBuilderString.append(", drawableBottomRes=");
        newBuilderString.append(this.drawableBottomRes);
        newBuilderString.append(", drawableTopRes=");
        newBuilderString.append(this.drawableTopRes);
        newBuilderString.append(", drawableStart=");
        newBuilderString.append(this.drawableStart);
        newBuilderString.append(", drawableEnd=");
        newBuilderString.append(this.drawableEnd);
        newBuilderString.append(", drawableBottom=");
        newBuilderString.append(this.drawableBottom);
        newBuilderString.append(", drawableTop=");
        newBuilderString.append(this.drawableTop);
        newBuilderString.append(", isRtlLayout=");
        newBuilderString.append(this.isRtlLayout);
        newBuilderString.append(", compoundDrawablePadding=");
        newBuilderString.append(this.compoundDrawablePadding);
        newBuilderString.append(", iconWidth=");
        newBuilderString.append(this.iconWidth);
        newBuilderString.append(", iconHeight=");
        newBuilderString.append(this.iconHeight);
        newBuilderString.append(", compoundDrawablePaddingRes=");
        newBuilderString.append(this.compoundDrawablePaddingRes);
        newBuilderString.append(", tintColor=");
        newBuilderString.append(this.tintColor);
        newBuilderString.append(", widthRes=");
        newBuilderString.append(this.widthRes);
        newBuilderString.append(", heightRes=");
        newBuilderString.append(this.heightRes);
        newBuilderString.append(", squareSizeRes=");
        newBuilderString.append(this.squareSizeRes);
        newBuilderString.append(')');
        return newBuilderString.toString();
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public VectorTextViewParams(Integer drawableStartRes, Integer drawableEndRes, Integer drawableBottomRes, Integer drawableTopRes, Drawable drawableStart, Drawable drawableEnd, Drawable drawableBottom, Drawable drawableTop, boolean isRtlLayout, Integer compoundDrawablePadding, Integer iconWidth, Integer iconHeight, Integer compoundDrawablePaddingRes, Integer tintColor, Integer widthRes, Integer heightRes, Integer squareSizeRes, int defaultsMask) {
        // Bit values double in field order, 1 for drawableStartRes through 65536 for
        // squareSizeRes, so mask 0 keeps every argument and e.g. 257 (1 + 256) drops only
        // drawableStartRes and isRtlLayout. Bits above 65536 are never tested.
        this.drawableStartRes = (defaultsMask & 1) != 0 ? null : drawableStartRes;
        this.drawableEndRes = (defaultsMask & 2) != 0 ? null : drawableEndRes;
        this.drawableBottomRes = (defaultsMask & 4) != 0 ? null : drawableBottomRes;
        this.drawableTopRes = (defaultsMask & 8) != 0 ? null : drawableTopRes;
        this.drawableStart = (defaultsMask & 16) != 0 ? null : drawableStart;
        this.drawableEnd = (defaultsMask & 32) != 0 ? null : drawableEnd;
        this.drawableBottom = (defaultsMask & 64) != 0 ? null : drawableBottom;
        this.drawableTop = (defaultsMask & 128) != 0 ? null : drawableTop;
        // The only non-null default: a set 256 bit forces false whatever was passed.
        this.isRtlLayout = (defaultsMask & 256) != 0 ? false : isRtlLayout;
        this.compoundDrawablePadding = (defaultsMask & 512) != 0 ? null : compoundDrawablePadding;
        this.iconWidth = (defaultsMask & 1024) != 0 ? null : iconWidth;
        this.iconHeight = (defaultsMask & 2048) != 0 ? null : iconHeight;
        this.compoundDrawablePaddingRes = (defaultsMask & 4096) != 0 ? null : compoundDrawablePaddingRes;
        this.tintColor = (defaultsMask & 8192) != 0 ? null : tintColor;
        this.widthRes = (defaultsMask & 16384) != 0 ? null : widthRes;
        this.heightRes = (defaultsMask & 32768) != 0 ? null : heightRes;
        this.squareSizeRes = (defaultsMask & 65536) != 0 ? null : squareSizeRes;
    }
}
