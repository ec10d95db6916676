/*
 * Content with type code 2 that carries no data at all.
 */
package app.ui.model2;

public class SpacerContent extends ContentType {
    @Override
    public int getType() {
        return 2;
    }
}
