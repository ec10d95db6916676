package app.pin.widget.image;

/**
 * A file signature that marks a picture type. An empty signature stands for the type's own
 * known signature.
 */
public class SignatureEntry {
    public final byte[] signature;
    public final ImageType type;

    public SignatureEntry(byte[] signature, ImageType type) {
        this.type = type;
        this.signature = signature == null || signature.length == 0 ? type.getSignature() : signature.clone();
    }

    /** True when the header starts with this signature. */
    public boolean matches(byte[] header, int length) {
        if (signature.length == 0 || length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (header[i] != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
