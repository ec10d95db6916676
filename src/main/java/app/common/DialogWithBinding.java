package app.common;

/**
 * A dialog's view binding held together with the dialog that shows it.
 */
public class DialogWithBinding<B, D> {
    public final B binding;
    public final D dialog;

    public DialogWithBinding(B binding, D dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }
}
