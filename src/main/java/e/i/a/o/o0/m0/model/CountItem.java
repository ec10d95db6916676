/*
 * List item of type 0 holding a count that starts at 0.
 */
package e.i.a.o.o0.m0.model;

public class CountItem extends ListItem {

    public int count = 0;

    @Override
    public int getType() {
        return 0;
    }
}
