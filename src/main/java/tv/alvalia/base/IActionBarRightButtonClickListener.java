/*
 * A single-method callback that receives the tapped TextView, so one listener can tell its buttons
 * apart.
 */
package tv.alvalia.base;

import android.widget.TextView;

/**
 * Click handler for the action bar's right buttons; ActionBarFragment passes the button that was
 * tapped.
 */
public interface IActionBarRightButtonClickListener {
	void onClick(TextView button);
}
