package app.pin.widget.barcode;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Receives what the scanner reads. Screens override the names they use; each is a no-op until
 * overridden.
 */
public interface BarcodeCallback {
    default void barcodeResult(BarcodeResult result) {
    }

    default void onScanResult(BarcodeResult result) {
    }

    default void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    default void onResultPoints(List<ResultPoint> resultPoints) {
    }

    /** Hands a read code to every result name. */
    default void dispatchResult(BarcodeResult result) {
        barcodeResult(result);
        onScanResult(result);
    }
}
