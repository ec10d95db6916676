package app.pin.widget.barcode;

import com.google.zxing.Result;

/**
 * A code read by the scanner.
 */
public class BarcodeResult {
    public final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }
}
