/*
 * Placeholder row of type 4 holding display text; the no-argument constructor sets a default text.
 */
package app.chat.adapter.rows;

public class EmptyRow extends SearchRow{
    public String text = "";

    public EmptyRow(){
        this.text = "conversations empty";
    }

    public EmptyRow(String text){
        this.text = text;
    }

    @Override
    public int getType() {
        return 4;
    }
}
