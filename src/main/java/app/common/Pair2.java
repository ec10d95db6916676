package app.common;

/**
 * A dialog's view binding held together with the dialog that shows it.
 */
public class Pair2<B, D> {
    public final B binding;
    public final D dialog;

    public Pair2(B binding, D dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }
}
