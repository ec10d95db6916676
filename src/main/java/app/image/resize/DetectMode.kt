package app.image.resize

/** The crop jobs name the overlay's detection strategy DetectMode. */
typealias DetectMode = CropStrategy

/** ImageCaptureUtils.getImageBounds, as the corner jobs call it. */
fun getImageBounds(bitmap: android.graphics.Bitmap, degrees: Int): ImageBounds = ImageCaptureUtils.getImageBounds(bitmap, degrees)
