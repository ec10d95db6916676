/*
 * One inclusive byte range of a download, plus the suffix naming its part file.
 */
package app.download.task;

import app.common.helpers.CommonHelpers;

public class FilePart {
    public String partName(long index) {
        return CommonHelpers.concatLong(".part", index);
    }

    public long start;
    public long end;
    public long index;
}
