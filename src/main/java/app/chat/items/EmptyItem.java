/*
 * Placeholder chat item of type 3 with display text, set to a fixed default when built without
 * arguments.
 */
package app.chat.items;

public class EmptyItem extends ChatItem{
    public String text = "";

    public EmptyItem(){
        this.text = "conversations empty";
    }

    public EmptyItem(String text){
        this.text = text;
    }

    @Override
    public int getType() {
        return 3;
    }
}
