/*
 * A LinearLayout that can be used wherever a Checkable is expected. Two child view ids come from
 * styled XML attributes, and the matching icon and title children are looked up once inflation
 * ends. Each change of the checked flag swaps the icon text and tints the title white or light
 * gray.
 */
package tv.alvalia.sidekick;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{

	private boolean checked = false;

	private int textId;
	private int iconId;
	private TextView _checkbox;
	private TextView _title;

	public CheckableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckableLinearLayout, 0, 0);
		try
		{
			// Indexes 0 and 1 follow the attribute order in the CheckableLinearLayout styleable,
			// and an absent attribute yields id 0.
			textId = attributes.getResourceId(0, 0);
			iconId = attributes.getResourceId(1, 0);
		}
		finally
		{
			attributes.recycle();
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		_checkbox = (TextView) findViewById(iconId);
		_title = (TextView) findViewById(textId);

		// Calls made before inflation only stored the flag, so it is applied to the views now.
		setChecked(checked);
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		if (isInited())
		{
			if (checked)
			{
				_checkbox.setText(getResources().getString(R.string.checked_icon));
				_title.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				_checkbox.setText(getResources().getString(R.string.unchecked_icon));
				_title.setTextColor(getResources().getColor(R.color.light_gray));
			}
		}
		this.checked = checked;
	}

	public void toggle()
	{
		setChecked(!checked);
	}

	public boolean isInited()
	{
		return _checkbox != null ? true : false;
	}

}
