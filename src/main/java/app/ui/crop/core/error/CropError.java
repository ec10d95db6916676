package app.ui.crop.core.error;

/**
 * Enum representing potential errors that might occur
 * while running the crop library
 */
public enum CropError {

	/**
	 * When there was an error in cropping image
	 */
	CROP_ERROR,
}
