/*
 * Shows the detail page for one program inside a SingleActivity. onCreateView inflates the layout,
 * reads the program and a show-detail flag from the host activity, binds every view, then sets up
 * fonts, text and visibility, the alarm button, the tour and the picture pager in that order.
 * Subclasses supply initPicture and initDedicatedFont and may override beforeTourStart,
 * configLoading and hideLoading. The fragment also serves as the alarm chooser container for
 * Helper, exposing the alarm button views and the popup window, while the listener and tour
 * classes read its package-private fields directly.
 */
package tv.alvalia.single;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.alvalia.Helper;
import tv.alvalia.MyScrollView;
import tv.alvalia.alarm.IAlarmChooserButtonContainer;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Image;
import tv.alvalia.model.Program;
import tv.alvalia.tour.TourHelper;
import tv.alvalia.utils.LinePageIndicator;

public abstract class SingleFragment extends Fragment implements IAlarmChooserButtonContainer {
    /**
     * Delay in ms before the tour scrolls down; TOUR_SHOW_DELAY is counted from the scroll, so the
     * help appears about 150 + 600 = 750 ms after initTour.
     */
    public static final int TOUR_SCROLL_DOWN_DELAY = 150;
    public static final int TOUR_SHOW_DELAY = 600;
    static final int FIRST_TIME_COLLAPSE_DELAY = 2500;
    static final int FIRST_TIME_COLLAPSE_DURATION = 1500;

    /**
     * Root view and the program on show; both are set in onCreateView and read by the listener and
     * tour classes in this package.
     */
    View view;
    Program program;
    private TextView airTimeTextView;
    private TextView descriptionTextView;
    private TextView durationTextView;
    private View durationLable;
    private TextView titleTextView;
    private ImageView channelIcon;
    private TextView channelTextView;
    private TextView tagTextView;
    TextView tagIcon;
    private TextView webSiteTextView;
    private TextView locationTextView;
    View alarmButtonContainer;
    private TextView alarmButtonIcon;
    private TextView alarmButtonText;
    /**
     * Popup returned by Helper.alarmButtonClick on each tap; getPopupWindow hands it back out.
     */
    PopupWindow window;
    ViewPager pictureViewPager;
    private FrameLayout pictureViewPagerContainer;
    private LinePageIndicator mIndicator;

    MyScrollView scrollView;
    private View soundLinkButtonContainer;
    private View videoLinkButtonContainer;
    private View programFeaturedTag;
    private View locationIcon;
    private View durationIcon;
    private View dateIcon;
    private View webSiteIcon;
    private View tvIcon;
    ResizableOnTouchListener resizableOnTouchListener;
    /**
     * Copy of the host's show-detail flag; when false, initData hides air time, duration,
     * location, website, channel and the alarm button.
     */
    private boolean needDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.single_fragment, container, false);

        // The host must be a SingleActivity or these casts throw ClassCastException, and every
        // init step below reads program, so it is fetched first.
        program = ((SingleActivity) getActivity()).getProgram();
        needDetail = ((SingleActivity) getActivity()).getShowDetailFlag();

        titleTextView = ((TextView) this.view.findViewById(R.id.singleFragmentTitleText));
        channelIcon = ((ImageView) this.view.findViewById(R.id.singleFragmentChannelIcon));
        airTimeTextView = ((TextView) this.view.findViewById(R.id.singleFragmentAirTimeText));
        channelTextView = ((TextView) this.view.findViewById(R.id.singleFragmentChannelText));
        durationTextView = (TextView) this.view.findViewById(R.id.singleFragmentDurationText);
        descriptionTextView = ((TextView) this.view.findViewById(R.id.singleFragmentDescriptionText));
        locationTextView = ((TextView) this.view.findViewById(R.id.singleFragmentLocation));
        webSiteTextView = ((TextView) this.view.findViewById(R.id.singleFragmentWebsite));
        tagTextView = ((TextView) this.view.findViewById(R.id.singleFragmentTags));
        tagIcon = ((TextView) this.view.findViewById(R.id.singleFragmentTagIcon));
        soundLinkButtonContainer = this.view.findViewById(R.id.singleFragmentSoundLinksButtonContainer);
        videoLinkButtonContainer = this.view.findViewById(R.id.singleFragmentVideoLinksButtonContainer);
        alarmButtonContainer = this.view.findViewById(R.id.singleFragmentAlarmButtonContainer);
        alarmButtonIcon = (TextView) this.view.findViewById(R.id.singleFragmentAlarmButtonIcon);
        alarmButtonText = (TextView) this.view.findViewById(R.id.singleFragmentAlarmButtonText);
        scrollView = ((MyScrollView) this.view.findViewById(R.id.singleFragmentScrollView));
        dateIcon = this.view.findViewById(R.id.singleFragmentAirTimeIcon);
        durationIcon = this.view.findViewById(R.id.singleFragmentDurationIcon);
        locationIcon = this.view.findViewById(R.id.singleFragmentLocationIcon);
        durationLable = this.view.findViewById(R.id.singleFragmentDurationTextLabel);
        webSiteIcon = this.view.findViewById(R.id.singleFragmentWebsiteIcon);
        tvIcon = this.view.findViewById(R.id.singleFragmentTvIcon);
        pictureViewPager = (ViewPager) view.findViewById(R.id.singleFragment_viewPager);
        pictureViewPagerContainer = (FrameLayout) view.findViewById(R.id.singleFragmentFullWidthPicture);

        mIndicator = (LinePageIndicator) view.findViewById(R.id.indicator);

        // Looked up before initData because initData sets it INVISIBLE again when needDetail is
        // false, so that later call overrides this branch.
        programFeaturedTag = this.view.findViewById(R.id.singleFragmentRibbonContainer);
        if (program.featured) {
            programFeaturedTag.setVisibility(View.VISIBLE);
        } else {
            programFeaturedTag.setVisibility(View.INVISIBLE);
        }

        // Fonts and data work on the views bound above, so these calls must stay after the
        // lookups.
        initFonts();
        initData();
        configLoading(program.getBigImageUrl());
        initPicture();

        // The listener keeps the popup Helper returns in window, which getPopupWindow exposes.
        getAlarmButtonContainer().setOnClickListener(new AlarmButtonClickListener(this));
        Helper.fixAlarmButtonState(this, program, null);

        initTour();

        // Reload the images from the database, one per distinct index
        final List<Integer> imagesIdx = new ArrayList<>();
        for (final Image img : program.images) {
            imagesIdx.add(img.idx);
        }
        // Duplicate indexes are dropped through a HashSet, so the order follows the set's
        // iteration, not program.images; for indexes 2, 0, 2 only two queries run, one for 0 and
        // one for 2.
        Set<Integer> unique = new HashSet<Integer>();
        unique.addAll(imagesIdx);
        imagesIdx.clear();
        imagesIdx.addAll(unique);

        ArrayList<Image> temp = new ArrayList<>();
        for (final int idx : imagesIdx) {
            // Each query builds its where clause from the index and program id, for example idx=2
            // and programId=7, ordered by idx, and the result is cast straight to Image.
            temp.add((Image) DataBaseAccess.getInstance().findDataObject(Image.class, "idx=" + idx +
                    " and programId=" + program.id, "idx"));
        }

        // The reloaded list replaces program.images on the program object, and its size decides
        // whether the pager gets an adapter or its container is removed with GONE.
        program.images = temp;
        if (program.images.size() > 0) {
            ImageSlideAdapter mAdapter = new ImageSlideAdapter(this, program.images);
            pictureViewPager.setAdapter(mAdapter);

            // The indicator is attached after setAdapter, so the pager already has its pages when
            // the indicator binds to it.
            mIndicator.setViewPager(pictureViewPager);
        } else {
            pictureViewPagerContainer.setVisibility(View.GONE);
        }

        return this.view;
    }

    /**
     * Subclass hook run inside onCreateView after configLoading.
     */
    abstract void initPicture();

    /**
     * Runs only when TourHelper reports the SingleHelp tour as on; beforeTourStart is called
     * before the first step is posted.
     */
    private void initTour() {
        if (TourHelper.isTourOn(getContext(), "SingleHelp")) {
            beforeTourStart();

            // The Handler is created on the thread running onCreateView, so both delayed tour
            // steps run there one after the other.
            final Handler handler = new Handler();
            handler.postDelayed(new TourScrollRunnable(this, handler), TOUR_SCROLL_DOWN_DELAY);
        }
    }

    /**
     * Empty hook a subclass may override to prepare its views before the tour's first delayed step
     * is posted.
     */
    protected void beforeTourStart() {
    }

    protected void configLoading(String bigImageUrl) {
        if (bigImageUrl != null && !"".equals(bigImageUrl.trim())) {
            RotateAnimation rotate = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setDuration(800);
            rotate.setFillEnabled(true);
            rotate.setFillAfter(true);
            rotate.setRepeatCount(20);
            rotate.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
        }
    }

    /**
     * Returns two thirds of the default display's width in pixels, dividing after the multiply: a
     * 1080 wide screen gives 720, a 1000 wide one gives 666.
     */
    protected int configFullWidthPictureSize() {
        WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        return (d.getWidth() * 2) / 3;
    }

    /**
     * Text views get the Persian font and icon text views get the custom font; views with no field
     * are looked up again by id, and initDedicatedFont runs last for views only a subclass knows.
     */
    private void initFonts() {
        Helper.getInstance().setPersianFont(getActivity(), titleTextView);
        Helper.getInstance().setPersianFont(getActivity(), airTimeTextView);
        Helper.getInstance().setPersianFont(getActivity(), channelTextView);
        Helper.getInstance().setPersianFont(getActivity(), descriptionTextView);
        Helper.getInstance().setPersianFont(getActivity(), tagTextView);
        Helper.getInstance().setPersianFont(getActivity(), locationTextView);
        Helper.getInstance().setPersianFont(getActivity(), webSiteTextView);
        Helper.getInstance().setPersianFont(getActivity(), getAlarmButtonText());
        Helper.getInstance().setPersianFont(getActivity(), durationTextView);
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentDurationTextLabel));
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentSoundLinksButtonText));
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentVideoLinksButtonText));

        Helper.getInstance().setCustomFont(getActivity(), getAlarmButtonIcon());
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentRibbonIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentAirTimeIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentTvIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentDurationIcon));
        Helper.getInstance().setCustomFont(getActivity(), tagIcon);
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentLocationIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentWebsiteIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentSoundLinksButtonIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) view.findViewById(R.id.singleFragmentVideoLinksButtonIcon));

        initDedicatedFont();
    }

    protected abstract void initDedicatedFont();

    /**
     * Fills the views from program; when needDetail is false the whole detail block is hidden,
     * otherwise each optional line is hidden on its own when its value is null or empty.
     */
    private void initData() {
        titleTextView.setText(program.getTitle());

        if (!needDetail) {
            durationTextView.setVisibility(View.GONE);
            airTimeTextView.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
            webSiteIcon.setVisibility(View.GONE);
            channelTextView.setVisibility(View.GONE);

            dateIcon.setVisibility(View.GONE);
            durationIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            durationLable.setVisibility(View.GONE);
            channelIcon.setVisibility(View.GONE);
            tvIcon.setVisibility(View.GONE);
            alarmButtonContainer.setVisibility(View.GONE);
            programFeaturedTag.setVisibility(View.INVISIBLE);
        } else {
            durationTextView.setText(program.getDuration(true));

            // The label comes from resources, followed by " :" and the Persian air date.
            airTimeTextView.setText(getResources().getString(R.string.air_time) + " :" +
                    program.getPersianAirDate(true));

            // Location, website and channel each hide their text and icon together when the value
            // is null or zero length; otherwise the value is formatted into its string resource.
            if (program.location != null && program.location.length() > 0) {
                String txt = getString(R.string.from_address, program.location);
                locationTextView.setText(txt);
            } else {
                locationIcon.setVisibility(View.GONE);
                locationTextView.setVisibility(View.GONE);
            }

            if (program.website != null && program.website.length() > 0) {
                webSiteTextView.setText(getString(R.string.website, program.website));
            } else {
                webSiteTextView.setVisibility(View.GONE);
                webSiteIcon.setVisibility(View.GONE);
            }
            if (program.channelName != null && program.channelName.length() > 0) {
                channelTextView.setText(getString(R.string.from_channel, program.channelName));
            } else {
                channelTextView.setVisibility(View.GONE);
                tvIcon.setVisibility(View.GONE);
            }
        }

        // Tags are hidden in every case.
        tagTextView.setVisibility(View.GONE);
        tagIcon.setVisibility(View.GONE);

        descriptionTextView.setText(program.getContent());
        Helper.configureCacheableImageWithRoundCorner(getActivity(), channelIcon, program.thumbnail,
                null, null);

        // soundLinks and videoLinks are compared with equals, so they must not be null here; any
        // non-empty string shows its button.
        if (!program.soundLinks.equals("")) {
            soundLinkButtonContainer.setVisibility(View.VISIBLE);
        } else {
            soundLinkButtonContainer.setVisibility(View.GONE);
        }

        // The click listener is attached even when the button has just been set to GONE.
        soundLinkButtonContainer.setOnClickListener(new SoundLinksClickListener(this));

        if (!program.videoLinks.equals("")) {
            videoLinkButtonContainer.setVisibility(View.VISIBLE);
        } else {
            videoLinkButtonContainer.setVisibility(View.GONE);
        }

        videoLinkButtonContainer.setOnClickListener(new VideoLinksClickListener(this));

        // The separator lines above and below the link buttons are removed only when both link
        // strings are empty.
        if (program.soundLinks.equals("") && program.videoLinks.equals("")) {
            view.findViewById(R.id.singleFragmentLineUpBlack).setVisibility(View.GONE);
            view.findViewById(R.id.singleFragmentLineUpWhite).setVisibility(View.GONE);
            view.findViewById(R.id.singleFragmentLineDownBlack).setVisibility(View.GONE);
            view.findViewById(R.id.singleFragmentLineDownWhite).setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void hideLoading() {
    }

    @Override
    public TextView getAlarmButtonIcon() {
        return alarmButtonIcon;
    }

    @Override
    public TextView getAlarmButtonText() {
        return alarmButtonText;
    }

    @Override
    public View getAlarmButtonContainer() {
        return alarmButtonContainer;
    }

    /**
     * Returns the popup last stored by AlarmButtonClickListener, or null before the first tap.
     */
    @Override
    public PopupWindow getPopupWindow() {
        return window;
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onAfterAlarmStateChanged(final boolean alarmOn) {
        // Do nothing
    }
}
