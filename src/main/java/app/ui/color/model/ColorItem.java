/*
 * Immutable value for one color choice: a color int and a selected flag. Equality and hashing use
 * both fields, so the same color selected and unselected counts as two different items.
 */
package app.ui.color.model;

import androidx.annotation.ColorInt;

import app.ui.album.model.AlbumItem;

public final class ColorItem implements AlbumItem {

  public final int color;

  public final boolean isSelected;

  public ColorItem(@ColorInt int color, boolean isSelected) {
    this.color = color;
    this.isSelected = isSelected;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ColorItem)) {
      return false;
    }
    ColorItem that = (ColorItem) other;
    if (this.color != that.color) {
      return false;
    }
    return this.isSelected == that.isSelected;
  }

  @Override
  public int hashCode() {
    // Combines both fields; for example, color 5 selected gives 5 * 31 + 1 = 156.
    int result = Integer.hashCode(this.color);
    result = 31 * result + (this.isSelected ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return new StringBuilder("ColorItem(color=").append(this.color)
        .append(", isSelected=")
        .append(this.isSelected)
        .append(')')
        .toString();
  }
}
