/*
 * Text view that uses FontHelper's Persian text typeface, skipped in editor previews, and routes
 * its text through FormatHelper.toPersianNumber before display.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PersianTextView extends TextView
{

    public PersianTextView(Context context)
    {
        super(context);
        if (!isInEditMode())
            init(context);
    }

    public PersianTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
            init(context);
    }

    public PersianTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            init(context);
    }

    private void init(Context context)
    {
        setTypeface(FontHelper.getInstance(context).getPersianTextTypeface());
    }

    /**
     * TextView's CharSequence and resource-id setText overloads funnel into this one, so their
     * text is converted. The result is a plain String, so spans from styled input are dropped, and
     * null passes through unchanged.
     */
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        String textStr;
        if (text != null)
        {
            textStr = text.toString();
            textStr = FormatHelper.toPersianNumber(textStr);
        } else
        {
            textStr = null;
        }

        super.setText(textStr, type);
    }
}
