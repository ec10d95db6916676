/*
 * Holds one image's editing state: its original path, a stack of edited file paths, and optional
 * crop rectangles, rotation and flip flags, with only the two paths required. copy builds a
 * changed instance from an existing one, keeping the fields chosen by a bit mask, while equals,
 * hashCode and toString cover every field. The stack and rectangles are held by reference, so
 * pushing onto editedPath changes what equals and hashCode report.
 */
package app.signet.editimage;

import android.graphics.Rect;
import android.graphics.RectF;

import app.common.helpers.CommonHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

public final class EditImageModel {
	public final String originalPath;
	/**
	 * The newest edited path is the last element; readers take it and fall back to originalPath
	 * when the stack is empty.
	 */
	public final Stack<String> editedPath;
	public final Rect initialCropRect;
	public final RectF cropWindowRect;
	/**
	 * Each nullable field stays null when an edit did not supply it, as when a plain path is added
	 * with no crop data.
	 */
	public final Integer rotation;
	public final Boolean isFlipHorizontally;
	public final Boolean isFlipVertically;

	// each set bit of mask takes that field from model instead of the argument
	public static EditImageModel copy(
		EditImageModel model,
		String originalPath,
		Stack editedPath,
		Rect initialCropRect,
		RectF cropWindowRect,
		Integer rotation,
		Boolean isFlipHorizontally,
		Boolean isFlipVertically,
		int mask) {
		// Worked example: mask 6 sets bits 2 and 4, so the result takes editedPath and
		// initialCropRect from model and every other field from the arguments; mask 127 copies
		// model field for field.
		if ((mask & 1) != 0) {
			originalPath = model.originalPath;
		}

		if ((mask & 2) != 0) {
			// Bit 2 shares the same Stack object, so pushes onto either model's stack show in
			// both.
			editedPath = model.editedPath;
		}

		if ((mask & 4) != 0) {
			initialCropRect = model.initialCropRect;
		}

		if ((mask & 8) != 0) {
			cropWindowRect = model.cropWindowRect;
		}

		if ((mask & 16) != 0) {
			rotation = model.rotation;
		}

		if ((mask & 32) != 0) {
			isFlipHorizontally = model.isFlipHorizontally;
		}

		if ((mask & 64) != 0) {
			isFlipVertically = model.isFlipVertically;
		}

		if (model == null) {
			throw null;
		}

		// After masking, originalPath and editedPath must both be non-null, or these checks throw.
		Intrinsics.checkNotNullParameter(originalPath, "originalPath");
		Intrinsics.checkNotNullParameter(editedPath, "editedPath");
		return new EditImageModel(originalPath, editedPath, initialCropRect, cropWindowRect, rotation, isFlipHorizontally, isFlipVertically);
	}

	@Override
	public String toString() {
		return CommonHelpers.newBuilder("EditImageModel(originalPath=").append(this.originalPath)
			.append(", editedPath=").append(this.editedPath)
			.append(", initialCropRect=").append(this.initialCropRect)
			.append(", cropWindowRect=").append(this.cropWindowRect)
			.append(", rotation=").append(this.rotation)
			.append(", isFlipHorizontally=").append(this.isFlipHorizontally)
			.append(", isFlipVertically=").append(this.isFlipVertically)
			.append(')').toString();
	}

	@Override
	public int hashCode() {
		// A 31-multiplier fold over all seven fields in declaration order, with null fields adding
		// 0; it stays consistent with equals, which compares the same fields.
		int result = this.originalPath.hashCode() * 31;
		result = (result + this.editedPath.hashCode()) * 31;
		Rect cropRect = this.initialCropRect;
		result = (result + (cropRect != null ? cropRect.hashCode() : 0)) * 31;
		RectF windowRect = this.cropWindowRect;
		result = (result + (windowRect != null ? windowRect.hashCode() : 0)) * 31;
		Integer rotationValue = this.rotation;
		result = (result + (rotationValue != null ? rotationValue.hashCode() : 0)) * 31;
		Boolean flip = this.isFlipHorizontally;
		result = (result + (flip != null ? flip.hashCode() : 0)) * 31;
		flip = this.isFlipVertically;
		return result + (flip != null ? flip.hashCode() : 0);
	}

	@Override
	public boolean equals(Object other) {
		// The same reference is equal at once; otherwise the other object must be an
		// EditImageModel whose seven fields are each equal, with nulls handled by
		// Intrinsics.areEqual.
		if (this != other) {
			if (other instanceof EditImageModel) {
				EditImageModel model = (EditImageModel)other;
				if (Intrinsics.areEqual(this.originalPath, model.originalPath) && Intrinsics.areEqual(this.editedPath, model.editedPath) && Intrinsics.areEqual(this.initialCropRect, model.initialCropRect) && Intrinsics.areEqual(this.cropWindowRect, model.cropWindowRect) && Intrinsics.areEqual(this.rotation, model.rotation) && Intrinsics.areEqual(this.isFlipHorizontally, model.isFlipHorizontally) && Intrinsics.areEqual(this.isFlipVertically, model.isFlipVertically)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public EditImageModel(String originalPath, Stack<String> editedPath, Rect initialCropRect, RectF cropWindowRect, Integer rotation, Boolean isFlipHorizontally, Boolean isFlipVertically) {
		Intrinsics.checkNotNullParameter(originalPath, "originalPath");
		Intrinsics.checkNotNullParameter(editedPath, "editedPath");
		this.originalPath = originalPath;
		this.editedPath = editedPath;
		this.initialCropRect = initialCropRect;
		this.cropWindowRect = cropWindowRect;
		this.rotation = rotation;
		this.isFlipHorizontally = isFlipHorizontally;
		this.isFlipVertically = isFlipVertically;
	}
}
