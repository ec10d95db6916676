/*
 * List item of type 2 that carries only a label string.
 */
package app.ui.recentcalls.items;

public class SectionHeaderItem extends RecentCallItem {

    public String label;
    public SectionHeaderItem(String label){
        this.label = label;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
