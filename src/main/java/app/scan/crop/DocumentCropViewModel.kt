package app.scan.crop

/** The crop job names the crop screen's view model DocumentCropViewModel. */
typealias DocumentCropViewModel = CropViewModel
