/*
 * Plain enum with three constants and no fields, so callers can only compare or switch on them.
 */
package app.ui.editdetail;

// 定义编辑模式枚举。
public enum EditMode {
    DRAW,
    SHAPE,
    TEXT
}
