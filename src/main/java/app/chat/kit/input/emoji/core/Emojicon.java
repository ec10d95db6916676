package app.chat.kit.input.emoji.core;

/** One emoji of the panel; {@code value} is the text inserted into the message. */
public final class Emojicon {
    public final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && value.equals(((Emojicon) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
