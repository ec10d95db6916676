package app.scan.crop2

/** The Kotlin capture animation's name for the overlay-height listener. */
typealias ScanLineUpdateListener = ContentHeightUpdateListener
