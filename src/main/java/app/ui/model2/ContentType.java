/*
 * Abstract base whose subclasses each return a fixed integer type code.
 */
package app.ui.model2;

// 内容类型基类
public abstract class ContentType {
    protected ContentType() {
    }

    public abstract int getType();
}
