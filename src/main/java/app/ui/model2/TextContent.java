/*
 * Content with type code 0 that holds one string, null until assigned.
 */
package app.ui.model2;

// 文本类型
public class TextContent extends ContentType {
    public String text;
    @Override
    public int getType() {
        return 0;
    }
}
