/*
 * Lets subclasses supply only doWork, which run calls directly.
 */
package app.resources;

abstract public class TaskRunnable implements Runnable {

    @Override
    public void run() {
        doWork();
    }

    public abstract void doWork();
}
