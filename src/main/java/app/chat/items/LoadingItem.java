/*
 * Chat item of type 0 with a title, a count and checked, muted, pinned and archived flags, which
 * start empty, zero or false; clone narrows its result to LoadingItem.
 */
package app.chat.items;

public class LoadingItem extends ChatItem {

    public boolean checked = false;
    public String title = "";
    public int count = 0;
    public boolean muted = false;
    public boolean pinned = false;
    public boolean archived = false;

    public LoadingItem(){

    }

    @Override
    public LoadingItem clone() {
        LoadingItem loadingItem = (LoadingItem) super.clone();
        return loadingItem;
    }

    @Override
    public int getType() {
        return 0;
    }
}
