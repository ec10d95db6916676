/*
 * Callback with a confirm event and a submit event that carries a string value.
 */
package e.i.a.o.s.callback;

public interface Callback {
    void onConfirm();

    void onSubmit(String value);
}
