/*
 * Runs a guided tour over the screen, one TourStep at a time, where each step gives a target
 * rectangle in pixels. Spacer views are sized around a hole wrapper so the hole sits over that
 * rectangle, with a text panel, step indicators and forward/back buttons. onCreate reads the steps
 * and a preference key from the intent. showStep then handles each step change: it fades the hole,
 * repositions it through initHole, fades it again while text and buttons update, and may start a
 * looping swipe-hand animation. currentStep is the shared state read by the button listeners, the
 * back press and every layout helper, and closeTour writes the tour's key off.
 */
package tv.alvalia.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;

public class TourActivity extends AnalyticActivity {

    View topContainer, bottomSpace, detailContainer, leftButtonContainer, rightButtonContainer, leftSpace, holeWrapper, hole, rightSpace, scrollContainer;
    TextView descriptionText, leftButtonText, leftButtonIcon, rightButtonText, rightButtonIcon, scrollIcon, panelIndicator;
    LinearLayout indicatorsContainer;
    List<TextView> indicators;
    /**
     * Padding in pixels, converted from 9 dip in onCreate, kept between the target rectangle and
     * the hole's edges on every side.
     */
    int minusPadding;
    /**
     * Half the swipe travel in pixels, recomputed for each step as SCROLL_LENGTH_RATIO of the
     * target's width or height.
     */
    int scrollAnimationLength;
    public static final double SCROLL_LENGTH_RATIO = 0.3;
    List<TourStep> steps;
    public static final int HOLE_FADE_OUT_DURATION = 250;
    public static final int HOLE_FADE_IN_DURATION = 350;
    public static final int SCROLL_TRANSLATE_DURATION = 2000;
    public static final int SCROLL_FADE_IN_DUDARTION = 200;
    public static final int SCROLL_FADE_IN_OFFSET = 350;
    public static final int SCROLL_FADE_OUT_DUDARTION = 1500;
    public static final int SCROLL_FADE_OUT_OFFSET = 20000;
    /**
     * Display height in pixels, used to clamp the hole and to choose whether the text panel goes
     * above or below it.
     */
    int screenHeight;
    /**
     * Zero-based index into steps; the buttons and the back press change it before calling
     * showStep.
     */
    int currentStep = 0;
    /**
     * Stays false until the first showStep, so the first step appears without the fade-out phase.
     */
    boolean fadeOutCurrent = false;
    public static final String TOUR_STEPS = "TourSteps";
    private static final String PREFERENCE_KEY = "PrefKey";
    String prefKey;

    /**
     * Packs the steps array and the preference key that closeTour will switch off; onCreate
     * expects both extras.
     */
    public static Intent createIntent(Context context, TourStep[] steps, String prefKey) {
        Intent i = new Intent(context, TourActivity.class);
        i.putExtra(TOUR_STEPS, steps);
        i.putExtra(PREFERENCE_KEY, prefKey);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour);
        minusPadding = Helper.dipToPx(getResources(), 9);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Views must be bound before initIndicator and showStep, which write to them.
        initViews();
        // The steps extra must be present and hold TourStep objects; each element is cast back and
        // copied into the list that the rest of the class indexes by currentStep.
        Object[] data = (Object[]) getIntent().getSerializableExtra(TOUR_STEPS);
        steps = new ArrayList<TourStep>(data.length);
        for (Object obj : data) {
            steps.add((TourStep) obj);
        }
        prefKey = getIntent().getStringExtra(PREFERENCE_KEY);
        initIndicator();
        showStep();
    }

    /**
     * With fewer than two steps the indicator row is hidden and indicators stays null, which
     * refreshIndicators checks for; otherwise one TextView per step is added (11 dip on tablets, 9
     * dip otherwise) and its icon text is set later.
     */
    private void initIndicator() {
        if (steps.size() < 2) {
            indicatorsContainer.setVisibility(View.INVISIBLE);
        } else {
            indicators = new ArrayList<TextView>(steps.size());
            for (TourStep step : steps) {
                TextView indicator = new TextView(this);
                if (getResources().getBoolean(R.bool.isTablet))
                    indicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                else
                    indicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                indicator.setTextColor(getResources().getColor(R.color.white));
                Helper.getInstance().setCustomFont(this, indicator);
                indicatorsContainer.addView(indicator);
                indicators.add(indicator);
            }
        }
    }

    /**
     * Callers set currentStep first; this method does not change it. After the first call the hole
     * goes through fadeOutFadeInHole, which repositions it only when that fade ends, while the
     * swipe hand is set up at once for the new step.
     */
    final void showStep() {
        if (fadeOutCurrent)
            fadeOutFadeInHole();
        else {
            initHole();
            fadeInHole();
        }
        fadeOutCurrent = true;
        TourStep step = steps.get(currentStep);

        // NONE hides the hand; HORIZONTAL and any other value (VERTICAL) show it with a swipe
        // loop, differing only in rotation and axis.
        if (step.scrollType == TourStep.ScrollType.NONE) {
            scrollContainer.setVisibility(View.GONE);
        } else if (step.scrollType == TourStep.ScrollType.HORIZONTAL) {
            // Clearing first stops the previous step's infinite loop before a new set starts.
            scrollContainer.clearAnimation();
            scrollContainer.setVisibility(View.VISIBLE);
            Helper.rotate0(this, scrollContainer);
            // Example: a target 400 px wide gives 120, so the hand slides from -120 to +120 px and
            // back, each leg taking 2 s.
            scrollAnimationLength = (int) (steps.get(currentStep).width * SCROLL_LENGTH_RATIO);
            // false lets each child keep its own interpolator; the children run together with
            // their own offsets: fade in after 350 ms over 200 ms, fade out after 20 s over 1.5 s,
            // while the translation keeps repeating.
            AnimationSet set = new AnimationSet(false);
            //translate
            TranslateAnimation translation1 = new TranslateAnimation(-scrollAnimationLength, scrollAnimationLength, 0, 0);
            translation1.setDuration(SCROLL_TRANSLATE_DURATION);
            translation1.setRepeatMode(Animation.REVERSE);
            translation1.setRepeatCount(Animation.INFINITE);
            set.addAnimation(translation1);
            //fade in
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(SCROLL_FADE_IN_DUDARTION);
            fadeIn.setStartOffset(SCROLL_FADE_IN_OFFSET);
            set.addAnimation(fadeIn);
            //fade out
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(SCROLL_FADE_OUT_DUDARTION);
            fadeOut.setStartOffset(SCROLL_FADE_OUT_OFFSET);
            set.addAnimation(fadeOut);
            scrollContainer.startAnimation(set);
            fixHandSize();
        } else {
            scrollContainer.clearAnimation();
            scrollContainer.setVisibility(View.VISIBLE);
            // Rotated a quarter turn and moved along Y by 30% of the target height, e.g. 200 px
            // high gives -60 to +60 px.
            Helper.rotate90(this, scrollContainer);
            scrollAnimationLength = (int) (steps.get(currentStep).height * SCROLL_LENGTH_RATIO);
            AnimationSet set = new AnimationSet(false);
            //translate
            TranslateAnimation translation1 = new TranslateAnimation(0, 0, -scrollAnimationLength, scrollAnimationLength);
            translation1.setDuration(SCROLL_TRANSLATE_DURATION);
            translation1.setRepeatMode(Animation.REVERSE);
            translation1.setRepeatCount(Animation.INFINITE);
            set.addAnimation(translation1);
            //fade in
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(SCROLL_FADE_IN_DUDARTION);
            fadeIn.setStartOffset(SCROLL_FADE_IN_OFFSET);
            set.addAnimation(fadeIn);
            //fade out
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(SCROLL_FADE_OUT_DUDARTION);
            fadeOut.setStartOffset(SCROLL_FADE_OUT_OFFSET);
            set.addAnimation(fadeOut);
            scrollContainer.startAnimation(set);
            fixHandSize();
        }

    }

    /**
     * Uses the smaller dip size from resources when the step asks for a small hand, as the
     * list-item swipe step in TourHelper does.
     */
    private void fixHandSize() {
        if (steps.get(currentStep).smallHand)
            scrollIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.tour_scroll_icon_size_small));
        else
            scrollIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.tour_scroll_icon_size));
    }

    /**
     * Shows the one-based step number (currentStep 2 shows 3), then resets every indicator to the
     * unchecked icon before checking exactly one.
     */
    final void refreshIndicators() {
        String text = (currentStep + 1) + "";
        panelIndicator.setText(text);

        if (indicators != null) {
            for (TextView txt : indicators) {
                txt.setText(" " + getString(R.string.unchecked_icon));
            }
            // indicators are checked in reverse order of the steps
            indicators.get(steps.size() - currentStep - 1).setText(" " + getString(R.string.checked_icon));
        }

    }

    /**
     * Order matters: fixY applies the wrapper's top margin, fixX changes the left margin on that
     * same LayoutParams object without reapplying it, and fixSize's setLayoutParams then applies
     * width, height and that left margin together.
     */
    final void initHole() {
        TourStep step = steps.get(currentStep);
        int x = step.x;
        int y = step.y;

        fixDetailPosition(y, step.height);
        fixY(y);
        fixX(x);
        fixSize(step);
    }

    /**
     * Animates the hole's alpha from 1 to 0 and keeps the end state. On start it disables the
     * buttons and updates the description, indicators and buttons for currentStep; on end it
     * enables the buttons again.
     */
    final void fadeInHole() {
        AlphaAnimation fadeIn = new AlphaAnimation(1, 0);
        fadeIn.setDuration(HOLE_FADE_IN_DURATION);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                enableButtons(false);
                descriptionText.setText(steps.get(currentStep).comments);
                refreshIndicators();
                fixButtonState();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableButtons(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hole.setAnimation(fadeIn);
    }

    /**
     * Animates alpha from 0 to 1 over 250 ms with the buttons disabled, then lays out the hole for
     * the current step and chains fadeInHole, so the buttons come back only when that second
     * animation ends.
     */
    private void fadeOutFadeInHole() {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(HOLE_FADE_OUT_DURATION);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                enableButtons(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initHole();
                fadeInHole();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hole.startAnimation(fadeIn);
    }

    /**
     * Both containers are disabled during transitions so button clicks cannot move currentStep
     * while the hole is animating.
     */
    final void enableButtons(boolean enable) {
        leftButtonContainer.setEnabled(enable);
        rightButtonContainer.setEnabled(enable);
    }

    /**
     * The wrapper is the target size plus minusPadding on each side; e.g. a 100x50 target with
     * padding 27 gives 154x104.
     */
    private void fixSize(TourStep step) {
        LinearLayout.LayoutParams holeWrapperParams = (LinearLayout.LayoutParams) holeWrapper.getLayoutParams();
        holeWrapperParams.width = 2 * minusPadding + step.width;
        holeWrapperParams.height = 2 * minusPadding + step.height;
        holeWrapper.setLayoutParams(holeWrapperParams);
    }

    /**
     * The last-step case is tested first, so a single-step tour shows the end label rather than
     * the start label. On the first and last steps only the left button shows; between them the
     * right button goes back.
     */
    final void fixButtonState() {
        if (currentStep == steps.size() - 1) {
            rightButtonContainer.setVisibility(View.GONE);
            leftButtonIcon.setVisibility(View.GONE);
            leftButtonText.setText(getString(R.string.tour_end));
        } else if (currentStep == 0) {
            rightButtonContainer.setVisibility(View.GONE);
            leftButtonIcon.setVisibility(View.GONE);
            leftButtonText.setText(getString(R.string.tour_start));
        } else {
            rightButtonContainer.setVisibility(View.VISIBLE);
            leftButtonIcon.setVisibility(View.VISIBLE);
            leftButtonText.setText(getString(R.string.next));
            rightButtonText.setText(getString(R.string.previous));
        }

    }

    /**
     * A negative width means the padded hole would start left of the screen, so the overflow
     * becomes a negative left margin instead: x 5 with padding 9 gives width 0 and margin -4.
     */
    private void fixX(int x) {
        LinearLayout.LayoutParams leftSpaceParams = (LinearLayout.LayoutParams) leftSpace.getLayoutParams();
        leftSpaceParams.width = x - minusPadding;
        LinearLayout.LayoutParams holeWrapperParams = (LinearLayout.LayoutParams) holeWrapper.getLayoutParams();

        if (leftSpaceParams.width < 0) {
            holeWrapperParams.leftMargin = leftSpaceParams.width;
            leftSpaceParams.width = 0;
        } else
            holeWrapperParams.leftMargin = 0;

        leftSpace.setLayoutParams(leftSpaceParams);
    }

    /**
     * The top spacer height puts the hole's padded top at y. A target starting below the screen is
     * pulled up so its padded bottom meets the screen edge: screen 1920, height 100 and padding 27
     * give 1766. A negative height turns into a negative top margin, as in fixX.
     */
    private void fixY(int y) {
        RelativeLayout.LayoutParams topContainerParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        topContainerParams.height = y - minusPadding;

        if (topContainerParams.height > screenHeight) {
            topContainerParams.height = screenHeight - steps.get(currentStep).height - (2 * minusPadding);
        }

        LinearLayout.LayoutParams holeWrapperParams = (LinearLayout.LayoutParams) holeWrapper.getLayoutParams();
        if (topContainerParams.height < 0) {
            holeWrapperParams.topMargin = topContainerParams.height;
            topContainerParams.height = 0;
        } else
            holeWrapperParams.topMargin = 0;
        holeWrapper.setLayoutParams(holeWrapperParams);
        topContainer.setLayoutParams(topContainerParams);
    }

    /**
     * Puts the text panel on the side away from the target. If the target's bottom lies in the
     * upper half, the panel aligns to the parent bottom, otherwise to the top; passing 0 removes
     * the opposite rule. Example: screen 1920, y 300 and height 100 give 400 < 960, so bottom.
     */
    private void fixDetailPosition(int y, int height) {
        RelativeLayout.LayoutParams detailContainerParams = (RelativeLayout.LayoutParams) detailContainer.getLayoutParams();
        if (y + height < screenHeight / 2) {
            detailContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            detailContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else {
            detailContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            detailContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        detailContainer.setLayoutParams(detailContainerParams);
    }

    /**
     * Binds every view, sets fonts and wires the two buttons; the movement method lets long
     * descriptions scroll inside the text view.
     */
    private void initViews() {
        topContainer = findViewById(R.id.tourTopSpace);
        bottomSpace = findViewById(R.id.tourBottomSpace);
        detailContainer = findViewById(R.id.tourDetailContainer);
        descriptionText = (TextView) findViewById(R.id.tourDescriptionText);
        leftButtonContainer = findViewById(R.id.tourLeftButtonContainer);
        leftButtonText = (TextView) findViewById(R.id.tourLeftButtonText);
        leftButtonIcon = (TextView) findViewById(R.id.tourLeftButtonIcon);
        rightButtonContainer = findViewById(R.id.tourRightButtonContainer);
        rightButtonText = (TextView) findViewById(R.id.tourRightButtonText);
        rightButtonIcon = (TextView) findViewById(R.id.tourRightButtonIcon);
        leftSpace = findViewById(R.id.tourLeftSpace);
        holeWrapper = findViewById(R.id.tourHoleWrapper);
        hole = findViewById(R.id.tourHole);
        rightSpace = findViewById(R.id.tourRightSpace);
        scrollContainer = findViewById(R.id.tourScrollContainer);
        scrollIcon = (TextView) findViewById(R.id.tourScrollIcon);
        indicatorsContainer = (LinearLayout) findViewById(R.id.tourStepIndicator);
        panelIndicator = (TextView) findViewById(R.id.tourPanelIndicatorNumber);

        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        Helper.getInstance().setPersianFont(this, descriptionText);
        Helper.getInstance().setCustomFont(this, scrollIcon);
        Helper.getInstance().setPersianFont(this, leftButtonText);
        Helper.getInstance().setPersianFont(this, rightButtonText);
        Helper.getInstance().setCustomFont(this, leftButtonIcon);
        Helper.getInstance().setCustomFont(this, rightButtonIcon);
        Helper.rotate180(this, rightButtonIcon);

        // The left button moves forward, or closes the tour on the last step.
        leftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep == steps.size() - 1) {
                    closeTour();
                } else {
                    TourActivity.this.currentStep++;
                    showStep();
                }
            }
        });

        // The right button moves back and does nothing on step 0, where fixButtonState hides it
        // anyway.
        rightButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TourActivity.this.currentStep != 0) {
                    TourActivity.this.currentStep--;
                    TourActivity.this.showStep();
                }
            }
        });
    }

    /**
     * Stores false under the key passed to createIntent, so isAnyTourOn no longer counts this
     * tour, then asks for a fade-out exit and finishes.
     */
    final void closeTour() {
        TourHelper.setTourOnOff(this, prefKey, false);
        overridePendingTransition(0, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (currentStep == 0) {
            closeTour();
        } else {
            currentStep--;
            showStep();
        }
    }
}
