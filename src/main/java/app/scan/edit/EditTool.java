/*
 * Edit tools, each paired with a fixed integer code from 1 to 6.
 */
package app.scan.edit;

public enum EditTool {
    ADD_PAGE(1), CROP(2), ROTATION(3), RE_ORDER(4), MAKE_UP(5), DELETE(6);
    public final int code;

    EditTool(int code) {
        this.code = code;
    }
}
