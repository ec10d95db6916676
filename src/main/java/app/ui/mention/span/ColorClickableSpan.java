/*
 * Base for clickable text spans drawn in a fixed color; subclasses supply onClick, and the public
 * fields apply at the next redraw.
 */
package app.ui.mention.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {

    public int color;
    public int flags;
    public boolean underlined;
    public boolean bold = false;

    public ColorClickableSpan(int color, int flags, boolean underlined) {
        super();
        this.color = color;
        this.flags = flags;
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so that the color, cleared background, underline and bold set here
        // override its defaults.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.bgColor = 0;
        ds.setUnderlineText(underlined);
        ds.setFakeBoldText(bold);
    }

}
