/*
 * Text view that draws its text with the icon typeface from FontHelper. Each constructor applies
 * that typeface at runtime; in a layout editor preview it skips FontHelper and shows a placeholder
 * letter instead.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView
{
    public IconTextView (Context context) {
        super (context);

        // The same check sits in all three constructors, so every inflation path gets the
        // typeface.
        if (!isInEditMode()) {
            this.setTypeface (FontHelper.getInstance(context).getIconTypeface());
        } else {
            setText ("O");
        }
    }

    public IconTextView (Context context, AttributeSet attrs) {
        super (context, attrs);

        if (!isInEditMode()) {
            this.setTypeface (FontHelper.getInstance(context).getIconTypeface());
        } else {
            setText ("O");
        }
    }

    public IconTextView (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);

        if (!isInEditMode()) {
            this.setTypeface (FontHelper.getInstance(context).getIconTypeface());
        } else {
            setText ("O");
        }
    }
}
