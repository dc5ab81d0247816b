/*
 * Empty-state panel that inflates a title, icon and button layout, fills the title and button text
 * from XML attributes, and adds that layout as its only child. Pressing the button first notifies
 * the registered OnBackClickListener, then hides the whole panel unless autoHide was turned off.
 * In an editor preview init is skipped, so every child view field stays null.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;

import ir.seyyedezeynab.selrovik.R;

public class NoDataPage extends FrameLayout
{
    private View rootLayout;
    private TextView title;
    private Button button;
    private TextView icon;
    Context context;

    public static final int TEXT_LENGTH_LIMIT = 100;

    OnBackClickListener onBackClickListener;
    boolean autoHide = true;

    public NoDataPage(Context context)
    {
        super(context);
        // This must be set before init, which reads it to get the button typeface.
        this.context = context;
        if (!isInEditMode())
            init(null);
    }

    public NoDataPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode())
            init(attrs);
    }

    public NoDataPage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode())
            init(attrs);
    }

    private void init(AttributeSet attrs)
    {

        // The layout is inflated with no parent, so its root keeps no layout params from XML. The
        // addView call at the end gives it FrameLayout defaults.
        rootLayout = inflate(getContext(), R.layout.component_no_data_page, null);
        title = ((TextView) rootLayout.findViewById(R.id.customNoDataPage_title));
        button = (Button) rootLayout.findViewById(R.id.customNoDataPage_button);
        icon = ((TextView) rootLayout.findViewById(R.id.customNoDataPage_icon));
        button.setTypeface(FontHelper.getInstance(context).getPersianTextTypeface());

        if (attrs != null)
        {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomNoDataPage);

            // A missing title keeps the layout's own text.
            String titleText = a.getString(R.styleable.CustomNoDataPage_noDataPageTitle);
            if (titleText != null)
                title.setText(titleText);

            String btnText = a.getString(R.styleable.CustomNoDataPage_noDataPageButtonText);

            // Unlike the title, the button text is applied even when the attribute is absent. In
            // that case getString returns null and the button shows no text.
            button.setText(btnText);
        }

        button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener runs before the hide, so it still sees the panel visible.
                if (onBackClickListener != null)
                    onBackClickListener.onBackClick();
                if (autoHide)
                    setVisibility(View.GONE);
            }
        });

        addView(rootLayout);
    }

    public Button getButton()
    {
        return button;
    }


    public void setAutoHide(boolean autoHide)
    {
        this.autoHide = autoHide;
    }

    public void setBackgroundColorWhite()
    {
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Recolors the inflated child rather than this FrameLayout itself.
     */
    @Override
    public void setBackgroundColor(int backgroundColor)
    {
        rootLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * The int goes to TextView.setText(int), so it must be a string resource id.
     */
    public void setIcon(int icon)
    {
        this.icon.setText(icon);
    }

    public void setButtonText(String text)
    {
        this.button.setText(text);
    }

    public void setText(int title)
    {
        this.title.setText(title);
    }

    public void setText(String title)
    {
        this.title.setText(title);
    }

    public void hideButton()
    {
        this.button.setVisibility(View.GONE);
    }

    public void showButton()
    {
        this.button.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null clears the listener; the button then only applies autoHide.
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener)
    {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener
    {
        void onBackClick();
    }
}
