/*
 * Drives a horizontal bar of search filter tabs. Each click handler writes its filter type into
 * the model, redraws the selection, then reports the type to listener if one is set. selectTab
 * marks the tab whose id matches the chosen type as selected, clears the others and scrolls the
 * bar so the chosen tab sits at its left edge. model must be set before any click, since every
 * handler writes to it.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.data.state.BindableViewHolder;
import app.recent.SearchResultAdapter;
import app.recent.item.FilterItem;
import app.ui.binding.SearchTabItemBinding;

public class TabBarHolder extends BindableViewHolder {

    public SearchTabItemBinding binding;
    public Context context;
    /**
     * Updated in place by the click handlers, so any holder of the same FilterItem sees the new
     * messageType.
     */
    public FilterItem model;
    public SearchResultAdapter.TabSelectListener listener;

    public TabBarHolder(SearchTabItemBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        this.context = binding.rootView.getContext();
    }

    public void onAllTabClick(View view) {
        // The assignment runs inside the argument, so selectTab and the listener both see the new
        // type.
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_ALL);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    public void onGroupTabClick(View view) {
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_GROUP);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    public void onMessageTabClick(View view) {
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_MESSAGE);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    public void onContactsTabClick(View view) {
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_CONTACTS);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    public void onFileTabClick(View view) {
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_FILE);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    public void onBotTabClick(View view) {
        selectTab(model.messageType = FilterItem.MessageTypeFilter.TYPE_BOT);
        if (listener != null) {
            listener.onTabSelected(model.messageType);
        }
    }

    /**
     * tabAll is the fallback for unlisted types; every other type selects its own tab.
     */
    public void selectTab(FilterItem.MessageTypeFilter type) {
        View tabView = null;
        switch (type) {
            case TYPE_MESSAGE:
                tabView = binding.tabMessage;
                break;
            case TYPE_GROUP:
                tabView = binding.tabGroup;
                break;
            case TYPE_CONTACTS:
                tabView = binding.tabContact;
                break;
            case TYPE_BOT:
                tabView = binding.tabBot;
                break;
            case TYPE_FILE:
                tabView = binding.tabFile;
                break;
            default:
                tabView = binding.tabAll;
        }
        // Select the matching tab and scroll to it by summing the widths of the tabs before it
        int offsetXTab = 0;
        // Only CustomTabItem children are counted. With tabs 100, 120 and 90 wide and the third
        // one chosen, the scroll goes to 100 + 120 = 220. Widths are 0 before layout, so a call
        // made then scrolls to 0.
        for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
            if (binding.linearLayout.getChildAt(i) instanceof CustomTabItem) {
                CustomTabItem tabItem = (CustomTabItem) binding.linearLayout.getChildAt(i);
                // Tabs are matched by view id, so the chosen binding view must share its id with
                // one of the CustomTabItem children.
                tabItem.setTabSelect(tabItem.getId() == tabView.getId());
                if (tabItem.getId() == tabView.getId())
                    binding.horizontalScrollView.scrollTo(offsetXTab, 0);
                else
                    offsetXTab += tabItem.getWidth();
            }
        }
    }

}
