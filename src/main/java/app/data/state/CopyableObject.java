/*
 * A base whose clone makes a shallow copy through Object.clone, returning null if that throws.
 */
package app.data.state;

public class CopyableObject implements Cloneable {
    @Override
    public CopyableObject clone() {
        CopyableObject cloned = null;
        try {
            cloned = (CopyableObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
