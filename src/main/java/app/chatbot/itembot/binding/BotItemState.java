/*
 * Per-row form state kept in a message's itemStates, read and written by BotFormItemView. Strings
 * and lists start empty rather than null.
 */
package app.chatbot.itembot.binding;

import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.chatbot.model.DataElement;

import java.util.ArrayList;
import java.util.List;

public class BotItemState {
    public int viewType = 0;
    public String title = "";
    public String value = "";
    public String text = "";
    public boolean visible;
    public boolean enabled = true;
    public String selectedValue = "";
    public List<DataElement> elements = new ArrayList<>();
    /**
     * The value "multi_picker_options" makes picker taps multi-select.
     */
    public String componentType = "";
    public int position = 0;
    public List<BotFeedBackDto> feedbacks = new ArrayList<>();
}
