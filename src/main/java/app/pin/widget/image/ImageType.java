package app.pin.widget.image;

/**
 * Picture formats recognised from a file's first bytes, each with its signature.
 */
public enum ImageType {
    JPEG(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}),
    PNG(new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A}),
    GIF(new byte[]{0x47, 0x49, 0x46, 0x38}),
    WEBP(new byte[]{0x52, 0x49, 0x46, 0x46}),
    UNDEFINED(new byte[0]);

    private final byte[] signature;

    ImageType(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getSignature() {
        return signature.clone();
    }
}
