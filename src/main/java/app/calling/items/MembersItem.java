/*
 * List entry of type 0 that carries a mutable list of member groups, which starts out empty.
 */
package app.calling.items;

import app.ui.model.ItemGroup;

import java.util.ArrayList;
import java.util.List;

public class MembersItem extends ChatItem {
    public List<ItemGroup> members = new ArrayList<>();

    @Override
    public int getItemType() {
        return 0;
    }
}
