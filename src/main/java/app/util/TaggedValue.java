package app.util;

/**
 * Tagged Value Model
 */
public class TaggedValue {
    public int tag;
    public Object value;

    /**
     * Pairs any object, including null, with an int tag. The value is stored as given.
     */
    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return this.tag;
    }

    public Object getValue() {
        return this.value;
    }

    /** The tag, under the name the chat screen reads it by. */
    public int getType() {
        return this.tag;
    }

    /** The value, under the name the chat screen reads it by. */
    public Object getData() {
        return this.value;
    }
}
