/*
 * List item of type 0 holding a list of components, a selection index and a visibility flag.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chatbot.model.Component;

import java.util.List;

public class ComponentMessageItem extends MessageItem {
   public boolean hidden;
   public Conversation conversation;
   public List<Component> components;
   public int selectedIndex;

   public ComponentMessageItem() {
      this.hidden = false;
      // -1 is below any index of components, so it matches no entry until it is set.
      this.selectedIndex = -1;
      // message starts as an empty BotMessage rather than null; components and conversation start
      // null.
      this.message = new BotMessage();
   }

   @Override
   public int getItemType() {
      return 0;
   }
}
