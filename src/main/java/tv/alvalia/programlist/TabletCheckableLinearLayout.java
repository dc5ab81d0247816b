/*
 * List row that implements Checkable so that a ListView in choice mode can mark it, restyling the
 * whole row whenever its checked state changes. onFinishInflate looks up the five child views
 * once; setChecked then sets the radio glyph, text colors, arrow image, red light visibility and
 * container background. It therefore relies on inflation having finished and on the layout holding
 * all five ids.
 */
package tv.alvalia.programlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

@SuppressLint("NewApi")
public class TabletCheckableLinearLayout extends LinearLayout implements Checkable
{
    private TextView _checkbox;
    private TextView _title;
    private ImageView _selectingArrow;
    private ImageView _redLight;
    private FrameLayout _container;

    private boolean checked = false;

    /**
     * Only the XML-inflation constructor exists, so the row must be created from a layout.
     */
    public TabletCheckableLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        _checkbox = (TextView) findViewById(R.id.filterListRowRadio);
        Helper.getInstance().setCustomFont(getContext(), _checkbox);
        _title = (TextView) findViewById(R.id.filterListRowTitle);
        Helper.getInstance().setPersianFont(getContext(), _title);
        _selectingArrow = (ImageView) findViewById(R.id.filterListRowSelectingArrowImage);
        _redLight = (ImageView) findViewById(R.id.filterListRowRedLightImage);
        _container = (FrameLayout) findViewById(R.id.filterListRowContainer);
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    /**
     * Checked shows white text, the selected arrow, the red light and a translucent black
     * background; unchecked shows gray text, the red line arrow and a hidden red light that keeps
     * its space. A background color of 0 is fully transparent.
     */
    @Override
    public void setChecked(boolean checked)
    {
        if (checked)
        {
            _checkbox.setText(getResources().getString(R.string.checked_icon));
            _checkbox.setTextColor(getResources().getColor(R.color.white));
            _title.setTextColor(getResources().getColor(R.color.white));
            _selectingArrow.setImageResource(R.drawable.tablet_list_filter_selected_arrow);
            _redLight.setVisibility(VISIBLE);
            _container.setBackgroundColor(getResources().getColor(R.color.black_high_transparent));
        }
        else
        {
            _checkbox.setText(getResources().getString(R.string.unchecked_icon));
            _checkbox.setTextColor(getResources().getColor(R.color.gray));
            _title.setTextColor(getResources().getColor(R.color.gray));
            _selectingArrow.setImageResource(R.drawable.tablet_list_filter_redline);
            _redLight.setVisibility(INVISIBLE);
            _container.setBackgroundColor(0);
        }
        this.checked = checked;
    }

    @Override
    public void toggle()
    {
        // Flips the state through setChecked so the look and the checked field stay in step.
        setChecked(!checked);
    }
}
