/*
 * Placeholder list item of type 1 that holds the text to show; the no-argument form uses a fixed
 * default.
 */
package app.ui.recentcalls.items;

public class EmptyCallItem extends RecentCallItem {

    public String text = "";

    public EmptyCallItem(){
        this.text = "RecentCalls Empty";
    }

    public EmptyCallItem(String text){
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
