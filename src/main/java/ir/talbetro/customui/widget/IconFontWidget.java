/*
 * Inflates a layout into this LinearLayout and shows the icon and text fields in its icon and text
 * child views. Only the four-argument constructor sets those fields before init runs; the
 * attribute constructor calls init while both are still null.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

public class IconFontWidget extends LinearLayout
{
    public String icon;
    public String text;
    public static final String TYPE_NORMAL = "normal";
    public String type;

    public IconFontWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IconFontWidget(Context context, String icon, String text, String type)
    {
        super(context);
        this.icon = icon;
        this.text = text;
        this.type = type;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the call returns this widget, so the lookups below search the
        // children it just added.
        View view = inflater.inflate(R.layout.iconfont_widget, this, true);

        IconTextView iconTextView = (IconTextView) view.findViewById(R.id.icon);
        PersianTextView textView = (PersianTextView) view.findViewById(R.id.text);
        iconTextView.setText(icon);
        textView.setText(text);
    }

}
