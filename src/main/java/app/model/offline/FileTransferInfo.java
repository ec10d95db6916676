/*
 * Describes one file in transfer: name, path, MIME type, checksum, optional thumbnail bytes,
 * encryption flag, progress and size. The size is a long, so files past the 2 GiB int limit fit.
 * The constructor only assigns, keeping the thumbnail array by reference.
 */
package app.model.offline;

public class FileTransferInfo {
    public String fileName;
    public String filePath;
    public String mimeType;
    public String checksum;
    public byte[] thumbnail;
    public boolean isEncrypted;
    public int progress;
    public long fileSize;

    public FileTransferInfo(String fileName, String filePath, String mimeType,
                           String checksum, byte[] thumbnail, boolean isEncrypted,
                           int progress, long fileSize) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.checksum = checksum;
        this.thumbnail = thumbnail;
        this.isEncrypted = isEncrypted;
        this.progress = progress;
        this.fileSize = fileSize;
    }
}
