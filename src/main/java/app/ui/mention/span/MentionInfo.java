/*
 * Holds one mention's start offset, display text, id and mode; the name argument is stored as
 * displayText and the mention argument as id.
 */
package app.ui.mention.span;

public class MentionInfo {
    public int start;
    public String displayText;
    public String id;
    public MentionMode tag;
    public String name;


    public MentionInfo(int start, int end, String name, String mention, MentionMode tag) {
        this.start = start;
        this.displayText = name;
        this.id = mention;
        this.tag = tag;
    }
}
