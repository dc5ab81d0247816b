/*
 * Builds a compound search bar: init inflates the layout and caches its child views, and
 * animateOpen and animateClose move the search section in and out. animateOpen makes the section
 * visible and slides it in. After the slide it fades in the search and close icons, enables them
 * and asks for the soft keyboard. animateClose fades the icons, slides the section off, then hides
 * it and the keyboard. Search requests come from the search icon or the keyboard's search action
 * and go to the OnSearchActionListener. isShowing is the shared open/closed flag.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

public class AnimatedSearchBox extends RelativeLayout {
    /**
     * Set true at the start of animateOpen. Set false right away in animateClose and again when
     * its slide ends. The close icon runs animateClose only while this is true.
     */
    public boolean isShowing = false;
    RelativeLayout searchSection;
    IconTextView closeIcon;
    IconTextView startSearch;
    EditText searchTerm;
    Context context;
    InputMethodManager imm;
    Animation shake;
    OnSearchActionListener listener;
    /**
     * When false, the close icon's click does nothing at all: it neither clears the text nor
     * closes the box.
     */
    public boolean searchCleanAfterClose = true;


    public AnimatedSearchBox(Context context) {
        super(context);
        init(context);
    }

    public AnimatedSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedSearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called at the end of both animateOpen and animateClose; each call replaces the previous
     * editor-action listener on the same EditText.
     */
    private void configKeyboard() {
        searchTerm.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action leaves every other editor action to
                // the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null)
                        listener.onSearch(searchTerm.getText().toString());
                    hideKeyboard(searchTerm);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Hides the keyboard 300 ms after the call, not at once. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the UI thread.
     */
    final void hideKeyboard(final View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 300);
    }


    /**
     * The fade and the slide start together but finish separately. The 500 ms fade disables icon
     * clicks, and the 400 ms slide hides the section and the keyboard.
     */
    public void animateClose() {
        // Starts at 0.1 alpha, not 1, so the icons drop almost at once to near-invisible and then
        // fade to 0. Fill-after keeps them at 0 afterwards.
        AlphaAnimation fadeOut = new AlphaAnimation(0.1f, 0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        // slide animation
        final Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.move_off);

        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchSection.setVisibility(View.INVISIBLE);
                hideKeyboard(searchTerm);
                isShowing = false;
            }
        });
        slideOut.setDuration(400);
        // Without fill-after the section returns to its resting position, but onAnimationEnd has
        // already made it INVISIBLE.
        slideOut.setFillAfter(false);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSearch.setClickable(false);
                closeIcon.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startSearch.startAnimation(fadeOut);
        closeIcon.startAnimation(fadeOut);
        searchSection.startAnimation(slideOut);
        // Cleared before the slide finishes, so a second tap on the close icon during the
        // animation fails the isShowing check.
        isShowing = false;
        configKeyboard();
    }

    /**
     * Uses the passed Context for the slide animation and the typeface, not the one saved by init.
     */
    public void animateOpen(final Context context) {
        isShowing = true;
        Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.move);
        slideIn.setDuration(700);
        slideIn.setFillAfter(true);
        slideIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icons fade in and become clickable only after the 700 ms slide ends; the
                // keyboard is requested at the same point.
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(500);
                fadeIn.setFillAfter(true);
                startSearch.startAnimation(fadeIn);
                closeIcon.startAnimation(fadeIn);
                startSearch.setClickable(true);
                closeIcon.setClickable(true);
                searchTerm.setTypeface(FontHelper.getInstance(context).getPersianTextTypeface());
                imm.showSoftInput(searchTerm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Must be made VISIBLE before sliding in, since animateClose leaves the section INVISIBLE.
        searchSection.setVisibility(View.VISIBLE);
        searchSection.startAnimation(slideIn);
        // Click handlers are attached here rather than in init, so the icons react to clicks only
        // after animateOpen has run; each open replaces them.
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a non-empty box clears the text, and a tap on an empty box closes it.
                // For example, with text "abc", the first tap empties the field and the second
                // closes it and calls onClose.
                if (searchCleanAfterClose) {
                    if (searchTerm.getText().toString().equals(""))
                    {
                        if (isShowing)
                            animateClose();

                        // onClose is sent even when isShowing is already false and no close
                        // animation runs.
                        if (listener != null)
                            listener.onClose();
                    }
                    else
                        searchTerm.setText("");
                }
            }
        });
        startSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. With one, an empty term shakes the field and
                // shows the keyboard instead of searching.
                if (listener != null) {
                    if (searchTerm.getText().toString().equals("")) {
                        searchTerm.startAnimation(shake);
                        imm.showSoftInput(searchTerm, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        hideKeyboard(searchTerm);
                        if (!searchTerm.getText().toString().equals(""))
                            listener.onSearch(searchTerm.getText().toString());
                    }
                }
            }
        });
        isShowing = true;
        configKeyboard();
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes this view's children. Every
     * constructor calls this, so the cached views are set before either animation method runs.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.animated_search_box, this, true);
        searchSection = (RelativeLayout) view.findViewById(R.id.searchSection);
        closeIcon = (IconTextView) view.findViewById(R.id.searchCloseBtn);
        startSearch = (IconTextView) view.findViewById(R.id.startSearch);
        searchTerm = (EditText) view.findViewById(R.id.searchTerm);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // Shows the highlight background on press and hover movement and removes it on release.
        // Returning false lets the click listener still receive the touch.
        startSearch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    startSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_icon));
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    startSearch.setBackgroundDrawable(null);
                else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE)
                    startSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_icon));

                return false;
            }
        });
    }

    public void setOnSearchListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setSearchCleanAfterClose(boolean searchCleanAfterClose) {
        this.searchCleanAfterClose = searchCleanAfterClose;
    }

    public interface OnSearchActionListener {
        public void onSearch(String text);

        public void onClose();
    }
}
