/*
 * Static helpers that find files on external storage, sort them into image, video, audio or
 * document kinds, and turn images into decoded, scaled, rotated or re-encoded bitmaps and files.
 * Most classification compares lowercased path suffixes against the shared extension arrays.
 * isDecodableImage adds a MIME lookup and signature detection, and createThumbnail relies on it
 * before decoding anything. decodeSampledBitmap and createThumbnail feed the angle from
 * getExifRotation into a Matrix. compressImage chains createThumbnail at 720 pixels into a JPEG
 * file, and saveResizedBitmap chains decodeSampledBitmap into a file. The remaining methods copy
 * and delete files and create or empty fixed directories under the app's private files directory.
 */
package app.media.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.pin.widget.image.ImageType;
import app.pin.widget.image.ImageTypeDetector;
import app.pin.widget.image.SignatureEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static and no instance state exists. The extension arrays and storage root below
 * are the shared state read by the classifiers and by listFiles.
 */
public class MediaFileUtils {
    /**
     * Suffix set used by listFiles when filter is 0.
     */
    public static final String[] allExtensions = {""};
    public static final String[] audioExtensions = {".ogg"};
    public static final String[] documentExtensions = {"", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * isImageFile and decodeBitmap match these against the lowercased path, but listFiles matches
     * against the unchanged absolute path. So "PHOTO.PNG" counts as an image in isImageFile but is
     * not listed by listFiles with filter 1.
     */
    public static final String[] imageExtensions = {".png", ".jpeg", ".jpg", "", "", ".bmp", ".heic", ".heif", ".gif"};
    public static final String[] jpegPngExtensions = {".jpg", ".jpeg", ".png"};
    public static final String[] miscExtensions = {"", ""};
    public static final String[] shortImageExtensions = {".png", ".jpeg", ".jpg", "", ".bmp", ".heic"};
    public static String[] unusedExtensions = {"", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""};
    public static final String[] videoExtensions = {"", "", "", "", ""};
    /**
     * Resolved once, when the class is initialised; listFiles falls back to it when given an empty
     * path.
     */
    public static final File storageRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
    public static final String storageRootPath = storageRoot.getPath();

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a power-of-two
     * inSampleSize, and finally rotates by the EXIF angle. Throws IOException when the pixel
     * decode yields nothing, so callers never receive null.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so its return value is ignored.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        // An image that already fits within both limits keeps sampleSize 1 and decodes at full
        // size.
        if (outHeight > maxHeight || outWidth > maxWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // Doubles only while both halved dimensions stay at or above the limits, so the
            // decoded image never drops below the requested size. For example, 4000x3000 with
            // limits 1000x1000 gives halves 2000 and 1500. Sample 2 passes the test, sample 4
            // fails it (1500/2 = 750 < 1000), so the decode uses inSampleSize 2 and yields
            // 2000x1500.
            while (halfHeight / sampleSize >= maxHeight && halfWidth / sampleSize >= maxWidth) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        // Must be cleared before the second call, otherwise decodeFile would again return bounds
        // only and no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decodeFile == null) {
            throw new IOException("cannot decode " + file.getPath());
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(getExifRotation(file));
        // Filtering is enabled so rotated pixels are smoothed; the result has the rotated
        // dimensions, for example 2000x1500 becomes 1500x2000 at 90 degrees.
        return Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
    }

    /**
     * Decodes only files whose lowercased path ends in an image suffix, at full resolution with no
     * sampling or EXIF rotation. Null files, directories, video, audio and unmatched files give
     * null.
     */
    public static Bitmap decodeBitmap(File file) {
        // File kind: 0 = none, 1 = image, 2 = video, 3 = audio, 9 = directory
        int fileKind = 0;
        Bitmap bitmap;
        // The labelled break leaves the whole classification block at the first match, so image
        // suffixes are tested before video and video before audio.
        classify:
        if (file != null) {
            if (!file.isDirectory()) {
                for (String extension : imageExtensions) {
                    if (file.getPath().toLowerCase().endsWith(extension)) {
                        fileKind = 1;
                        break classify;
                    }
                }
                for (String extension : videoExtensions) {
                    if (file.getPath().toLowerCase().endsWith(extension)) {
                        fileKind = 2;
                        break classify;
                    }
                }
                for (String extension : audioExtensions) {
                    if (file.getPath().toLowerCase().endsWith(extension)) {
                        fileKind = 3;
                        // A plain break is enough here because the audio loop is the last test in
                        // the block.
                        break;
                    }
                }
            } else {
                fileKind = 9;
            }
        }
        // Every kind other than 1 returns null; only the image branch reaches the decoder, whose
        // own result may still be null.
        if (fileKind != 0) {
            if (fileKind != 1) {
                if (fileKind != 9) {
                    return null;
                }
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Lists files below the given path (storage root when empty).
     * mode 0 walks all subdirectories, mode 1 lists only the direct children (directories included).
     * filter 0 = all extensions, 1 = images, 2 = documents.
     */
    public static List<File> listFiles(String path, int mode, int filter) {
        // An unknown filter or mode returns an empty list before touching the disk. path must be
        // non-null because isEmpty is called on it.
        String[] extensions;
        if (filter == 0) {
            extensions = allExtensions;
        } else if (filter == 1) {
            extensions = imageExtensions;
        } else if (filter == 2) {
            extensions = documentExtensions;
        } else {
            return new ArrayList<>();
        }
        // Mode 0 is a breadth-first walk over a queue of directories. Results come back in
        // discovery order: first the matching files of the root, then those of each subdirectory
        // in the order it was queued.
        if (mode == 0) {
            File root = path.isEmpty() ? storageRoot : new File(path);
            ArrayList<File> result = new ArrayList<>();
            LinkedList<File> pending = new LinkedList<>();
            pending.add(root);
            while (!pending.isEmpty()) {
                File directory = pending.poll();
                if (directory != null && directory.isDirectory()) {
                    File[] children = directory.listFiles();
                    // File.listFiles returns null for an unreadable directory or an I/O error, so
                    // that branch is skipped rather than failing the walk.
                    if (children == null) {
                        continue;
                    } else {
                        for (int index = 0; index < children.length; index++) {
                            // Directories are only queued, never returned, and the hidden check
                            // applies just to files, so hidden directories are still descended
                            // into.
                            if (children[index].isDirectory()) {
                                pending.add(children[index]);
                            } else if (!children[index].isHidden()) {
                                String absolutePath = children[index].getAbsolutePath();
                                for (String extension : extensions) {
                                    // Suffixes are compared case-sensitively against the full
                                    // absolute path, and the break adds each file at most once
                                    // even when several suffixes match.
                                    if (absolutePath.endsWith(extension)) {
                                        result.add(children[index]);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } else if (mode != 1) {
            return new ArrayList<>();
        } else {
            // Mode 1 looks at direct children only. Directories are returned without any suffix
            // test, while hidden entries of both kinds are skipped.
            File directory = path.isEmpty() ? storageRoot : new File(path);
            ArrayList<File> result = new ArrayList<>();
            if (directory != null) {
                File[] children = directory.listFiles();
                if (children == null) {
                    return result;
                }
                for (File child : children) {
                    if (!child.isHidden()) {
                        if (!child.isDirectory()) {
                            String absolutePath = child.getAbsolutePath();
                            for (String extension : extensions) {
                                if (absolutePath.endsWith(extension)) {
                                    result.add(child);
                                    break;
                                }
                            }
                        } else {
                            result.add(child);
                        }
                    }
                }
                return result;
            }
            return result;
        }
    }

    /**
     * Produces a preview whose longer side is at most maxSize, for content-detected images and for
     * suffix-matched videos. Directories, audio and other files give null.
     */
    public static Bitmap createThumbnail(Context context, File file, int maxSize) {
        // File kind: 0 = none, 1 = image, 2 = video, 3 = audio, 9 = directory
        int fileKind = 0;
        Bitmap bitmap;
        classify:
        if (file != null) {
            if (file.isDirectory()) {
                fileKind = 9;
            } else if (isDecodableImage(context, file)) {
                fileKind = 1;
            } else {
                for (String extension : videoExtensions) {
                    if (file.getPath().toLowerCase().endsWith(extension)) {
                        fileKind = 2;
                        break classify;
                    }
                }
                for (String extension : audioExtensions) {
                    if (file.getPath().toLowerCase().endsWith(extension)) {
                        fileKind = 3;
                        break;
                    }
                }
            }
        }
        if (fileKind != 1) {
            if (fileKind != 2) {
                return null;
            }
            Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), 2);
            if (createVideoThumbnail == null) {
                // Fall back to a plain filled square when no frame could be extracted
                createVideoThumbnail = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createVideoThumbnail);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor(""));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPaint(paint);
            }
            bitmap = createVideoThumbnail;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes the full image with no sampling, so the whole picture is held in memory
            // before scaling.
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // A file that looks like an image but does not decode gives no thumbnail.
            if (bitmap == null) {
                return null;
            }
        }
        // Yields 0 when no orientation can be read, as for most video files, leaving the matrix
        // unrotated.
        int exifRotation = getExifRotation(file);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(exifRotation);
        float f = maxSize;
        float f2;
        // The longer side sets the scale. For example, 4000x3000 with maxSize 720 gives 720/4000 =
        // 0.18 and a 720x540 result, while a square image takes the height branch.
        if (width > height) {
            if (width <= maxSize) {
                return bitmap;
            }
            f2 = f / width;
        } else {
            if (height <= maxSize) {
                return bitmap;
            }
            f2 = f / height;
        }
        matrix.postScale(f2, f2);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // The full-size source is freed once the scaled copy exists, so only the returned bitmap
        // stays usable.
        bitmap.recycle();
        return createBitmap;
    }

    /**
     * Tries three checks in turn. A file of 3,000,000 bytes or more (the size is divided by 1e6,
     * not 2^20) is judged only by its suffix, without being opened. For smaller files, a known
     * extension decides through its MIME type starting with "image". When there is no extension,
     * or no MIME type for it, the JPEG/PNG signature detector runs first and the suffix check is
     * the fallback.
     */
    public static boolean isDecodableImage(Context context, File file) {
        boolean isImage;
        if (file.isDirectory()) {
            return false;
        }
        // For example, a 2,500,000-byte file gives 2.5 and goes on to the MIME and signature
        // checks, while 3,000,000 bytes gives exactly 3.0 and takes the suffix-only path.
        if (((float) file.length()) / 1000000.0f >= 3.0f) {
            return isImageFile(file);
        }
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.toString());
        if (fileExtensionFromUrl != null && !TextUtils.isEmpty(fileExtensionFromUrl)) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase());
            if (mimeTypeFromExtension == null) {
                ArrayList<SignatureEntry> signatures = new ArrayList<>();
                signatures.add(new SignatureEntry(new byte[]{}, ImageType.JPEG));
                signatures.add(new SignatureEntry(new byte[]{}, ImageType.PNG));
                ImageTypeDetector imageTypeDetector = new ImageTypeDetector(signatures);
                isImage = imageTypeDetector.detect(context, Uri.fromFile(file)) != ImageType.UNDEFINED;
                if (!isImage) {
                    isImage = isImageFile(file);
                }
            } else {
                // Only the MIME prefix is consulted here, so the detector never runs for
                // extensions the platform maps to a type.
                isImage = mimeTypeFromExtension.startsWith("image");
            }
        } else {
            ArrayList<SignatureEntry> signatures = new ArrayList<>();
            signatures.add(new SignatureEntry(new byte[]{}, ImageType.JPEG));
            signatures.add(new SignatureEntry(new byte[]{}, ImageType.PNG));
            ImageTypeDetector imageTypeDetector = new ImageTypeDetector(signatures);
            isImage = imageTypeDetector.detect(context, Uri.fromFile(file)) != ImageType.UNDEFINED;
            if (!isImage) {
                isImage = isImageFile(file);
            }
        }
        return isImage;
    }

    /**
     * Returns null without creating the output file when createThumbnail gives nothing, for
     * example for audio or for an image that fails to decode. Otherwise it writes a JPEG at
     * quality 100, with the longer side at most 720.
     */
    public static File compressImage(Context context, String sourcePath, String outputPath) throws Exception {
        Bitmap createThumbnail = createThumbnail(context, new File(sourcePath), 720);
        if (createThumbnail != null) {
            File file = new File(outputPath);
            FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
            try {
                createThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return file;
        }
        return null;
    }

    /**
     * createNewFile returns false when the file already exists; opening the stream then truncates
     * and overwrites it.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        file.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        return file;
    }

    /**
     * Creates any missing parent directories, then writes the sampled and rotated bitmap in the
     * caller's format and quality. getParentFile is null when outputPath has no directory part.
     */
    public static File saveResizedBitmap(File file, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String outputPath) throws Exception {
        File parentFile = new File(outputPath).getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outputPath);
            decodeSampledBitmap(file, maxWidth, maxHeight).compress(format, quality, fileOutputStream);
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            throw th;
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        return new File(outputPath);
    }

    /**
     * Empties the scanned PDF directory under the app's files directory but keeps the directory
     * itself.
     */
    public static void clearScannedPdfs(Context context) {
        String path = context.getFilesDir().toString() + "/scanned_documents/pdf";
        clearDirectoryPath(path);
    }

    /**
     * Deletes regular files only; directories, null and missing files are left alone, and the
     * boolean from delete is ignored.
     */
    public static void deleteFile(File file) {
        try {
            if (file != null) {
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletePath(String path) {
        if (path.isEmpty()) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * Returns false for a missing source, a null target or any I/O failure, and true only after
     * the whole stream was copied. The target is created if needed and otherwise overwritten from
     * the start.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || !source.exists()) {
            return false;
        }
        if (target == null) {
            return false;
        }
        try {
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            if (!target.exists()) {
                target.setWritable(true);
                target.setReadable(true);
                target.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing here covers the failure path; on success the streams were already closed,
            // and closing them again has no further effect.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same JPEG quality-100 write as saveBitmapToFile, except that a null bitmap returns null
     * without touching the disk.
     */
    public static File writeBitmapToFile(Bitmap bitmap, String path) throws Exception {
        if (bitmap != null) {
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return file;
        }
        return null;
    }

    /**
     * Empties the temp image directory, the same path that getTempImageDirectory creates.
     */
    public static void clearTempImages(Context context) {
        String path = context.getFilesDir().toString() + "/scanned_documents/temp_image";
        clearDirectoryPath(path);
    }

    /**
     * Removes everything inside the directory through deleteRecursively but leaves the directory
     * itself; a path that is missing or is not a directory does nothing.
     */
    public static void clearDirectory(File file) {
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File child : listFiles) {
                deleteRecursively(child);
            }
        }
    }

    public static void clearDirectoryPath(String path) {
        clearDirectory(new File(path));
    }

    /**
     * Creates the directory on first use and returns the path with no trailing slash, unlike
     * getRecentPdfDirectory, so callers must add the separator before a file name.
     */
    public static String getTempImageDirectory(Context context) {
        String path = context.getFilesDir() + "/scanned_documents/temp_image";
        File file = new File(path);
        if (!file.isDirectory() && !file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Strips from the last dot, so "a.b.pdf" becomes "a.b". A name whose first dot is at index 0,
     * such as ".nomedia", and a name without a dot are both returned unchanged.
     */
    public static String removeExtension(String fileName) {
        return fileName.indexOf(".") > 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    /**
     * Deletes depth-first, children before the parent, because File.delete does not remove a
     * non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }

    /**
     * Creates the directory on first use; the returned path ends with "/", so a file name can be
     * appended directly.
     */
    public static String getRecentPdfDirectory(Context context) {
        String path = context.getFilesDir().toString() + "/pdf/recent/";
        File file = new File(path);
        if (!file.isDirectory() && !file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Returns the suffix from the last dot with the dot and original case kept, for example
     * "report.PDF" gives ".PDF". Without a dot it returns an empty string, and null returns null.
     * For a full path, a dot in a directory name counts too: "dir.v2/file" gives ".v2/file".
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int lastIndexOf = fileName.lastIndexOf(".");
        return lastIndexOf >= 0 ? fileName.substring(lastIndexOf) : "";
    }

    /**
     * Converts the EXIF orientation tag to a clockwise angle. Values 3 and 4 give 180, 5 and 6
     * give 90, and 7 and 8 give 270, so the mirrored forms count only for their rotation. A
     * missing tag defaults to 1 and yields 0, like 2.
     */
    public static int getExifRotation(File file) {
        int rotation = 0;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            switch (new ExifInterface(inputStream).getAttributeInt("Orientation", 1)) {
                case 3:
                case 4:
                    rotation = 180;
                    break;
                case 5:
                case 6:
                    rotation = 90;
                    break;
                case 7:
                case 8:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return rotation;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        return rotation;
    }

    /**
     * Suffix checks on the lowercased name run in order and the first match decides the code. The
     * three local arrays are tried only after every single-suffix check, and 0 is returned when
     * nothing matches.
     */
    public static int getFileTypeCode(String fileName) {
        String[] wordSuffixes = {".doc", "", "", ".dot", ".dotx", ".docm", ".dotm", ".xml"};
        String[] typeCodeTwoSuffixes = {"", "", "", "", "", "", "", "", ""};
        String[] typeCodeThreeSuffixes = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        if (fileName.toLowerCase().endsWith(".css")) {
            return 4;
        }
        if (fileName.toLowerCase().endsWith(".csv")) {
            return 5;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 6;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 7;
        }
        if (fileName.toLowerCase().endsWith(".gif")) {
            return 8;
        }
        if (fileName.toLowerCase().endsWith(".html")) {
            return 9;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 10;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 11;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 12;
        }
        if (fileName.toLowerCase().endsWith(".pdf")) {
            return 13;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 15;
        }
        if (fileName.toLowerCase().endsWith("")) {
            return 16;
        }
        if (fileName.toLowerCase().endsWith(".raw")) {
            return 17;
        }
        if (fileName.toLowerCase().endsWith(".txt")) {
            return 18;
        }
        if (fileName.toLowerCase().endsWith(".wav")) {
            return 19;
        }
        if (fileName.toLowerCase().endsWith(".zip")) {
            return 20;
        }
        if (fileName.toLowerCase().endsWith(".png")) {
            return 21;
        }
        if (fileName.toLowerCase().endsWith(".jpg")) {
            return 22;
        }
        // The loop bounds 8, 9 and 13 are the current lengths of the three arrays. Adding an entry
        // without raising the bound leaves it unchecked, and removing one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            if (fileName.toLowerCase().endsWith(wordSuffixes[i])) {
                return 1;
            }
        }
        for (int i = 0; i < 9; i++) {
            if (fileName.toLowerCase().endsWith(typeCodeTwoSuffixes[i])) {
                return 2;
            }
        }
        for (int i = 0; i < 13; i++) {
            if (fileName.toLowerCase().endsWith(typeCodeThreeSuffixes[i])) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Case-sensitive and not limited to images: "ANIM.GIF" and "notes.txt" both return true, while
     * "clip.gif" returns false.
     */
    public static boolean isStaticImage(File file) {
        if (file == null) {
            return false;
        }
        return !file.getPath().endsWith(".gif") && !file.getPath().endsWith(".heif");
    }

    /**
     * Not null-safe, unlike isAudioFile; a directory named "x.png" returns false.
     */
    public static boolean isImageFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        for (String extension : imageExtensions) {
            if (file.getPath().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        for (String extension : videoExtensions) {
            if (file.getPath().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe, and matches after lowercasing, so "song.OGG" counts as audio.
     */
    public static boolean isAudioFile(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                return false;
            }
            for (String extension : audioExtensions) {
                if (file.getPath().toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
        }
        return false;
    }
}
