package unbind.click;

/**
 * Turns clicks back on after {@link DebouncedClickListener} let one through.
 */
public final class EnableClicksRunnable implements Runnable {
    public static final EnableClicksRunnable INSTANCE = new EnableClicksRunnable();

    private EnableClicksRunnable() {
    }

    @Override
    public void run() {
        DebouncedClickListener.enabled = true;
    }
}
