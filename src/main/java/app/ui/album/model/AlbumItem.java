/*
 * Common marker type for the large and small album items that the holders bind.
 */
package app.ui.album.model;

public interface AlbumItem {}
