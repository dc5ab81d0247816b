/*
 * Shows one post in full. onCreate reads the post id and type from the launching intent and may
 * ask for a store rating, based on a stored view counter. It then binds and hides the views, sets
 * up the toolbar and fetches the post. When the device is online, the fetched post is cached and
 * written into the views: the text is split into chunks by a background task, the header image is
 * loaded, and custom fields add icon widgets and sound or video entries. The share and comment
 * actions are wired only after a post has arrived, because they capture that post.
 */
package ir.selrovik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.database.models.SingleCounter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.helpers.ConnectionHelper;
import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.helpers.WordPressCustomFieldHelper;
import ir.selrovik.app.models.CustomFileModel;
import ir.selrovik.app.models.CustomFiles;
import ir.selrovik.app.models.IconsModel;
import ir.selrovik.app.models.PostModel;
import ir.selrovik.app.models.UpdateResponse;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.utils.DialogButtonsClickListener;
import ir.talbetro.customui.utils.WidgetHelper;
import ir.talbetro.customui.widget.AnimatedSearchBox;
import ir.talbetro.customui.widget.IconFontWidget;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.NoDataPage;
import ir.talbetro.customui.widget.NoDataPage.OnBackClickListener;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The sound and video lists and cacheHelper are shared state. ConfigCustomFields fills the lists
 * and ShareText reads them; cacheHelper is created in onCreate and used by both getPostContent and
 * ShareText.
 */
public class SingleActivity extends BaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final int UPDATE_TEXT_VIEW = 105;
    RelativeLayout headerRow;
    LinearLayout dateSection;
    ImageView sliderImage, statusbarBackground, leftPanel;
    View grident, lineBlack, lineBlack2, lineBlack3;
    IconTextView replaceImage,tagIcon;
    MaterialMenuView menuIcon;
    ProgressView loadingProgress, contentLoadingProgress;
    Toolbar toolbar;
    IconTextView toolbarShareIcon, toolbarSearchIcon, toolbarMoreLinkIcon;
    PersianTextView toolbarMainTitle, postDate, postTag, commentsCount,dateTextWithoutImage;
    RelativeLayout bottomKey, commentSection;
    LinearLayout contentSection, iconFontSection, multiTextSection,dateSectionWithoutImage;
    String type;
    /**
     * Stays null until ConfigCustomFields finds a sound field, so ShareText must check for null
     * before reading it.
     */
    List<CustomFileModel> soundFiles;
    List<CustomFileModel> videoFiles;
    LinearLayout sounds, videos;
    int lastHeight;
    private boolean firstTime = true;
    private NoDataPage noData;
    /**
     * Stays 0 when the intent carries no extras, because getInt on a missing key returns 0.
     */
    public int postId;
    CacheHelper cacheHelper;

    /**
     * Must run after initViews, because it calls setState and setRotation on menuIcon, which
     * initViews assigns; calling it earlier would throw a NullPointerException.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        toolbarMoreLinkIcon = (IconTextView) toolbar.findViewById(R.id.toolbarMoreMenuIcon);
        toolbarSearchIcon = (IconTextView) toolbar.findViewById(R.id.toolbarSearchIcon);
        toolbarMainTitle = (PersianTextView) toolbar.findViewById(R.id.toolbarMainTitle);
        toolbarShareIcon = (IconTextView) toolbar.findViewById(R.id.toolbarShareIcon);
        AnimatedSearchBox animatedSearchBox = (AnimatedSearchBox) toolbar.findViewById(R.id.searchbox);
        animatedSearchBox.setVisibility(View.GONE);

        toolbarMainTitle.setText(getResources().getString(R.string.single_title));
        toolbarSearchIcon.setVisibility(View.GONE);
        toolbarMoreLinkIcon.setVisibility(View.GONE);
        toolbarShareIcon.setVisibility(View.VISIBLE);
        menuIcon.setState(IconState.ARROW);
        toolbarMainTitle.setSelected(true);
        // View.setRotation only exists from API 11, so older devices keep the icon unrotated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            menuIcon.setRotation(180);
        }
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish below, so the toolbar arrow also plays the
                // slide-out animation.
                finish();
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * resolveActivity returns null when no installed app can open the URI; in that case the method
     * does nothing rather than letting startActivity throw.
     */
    public static void viewInBrowser(Context context, String urlString) {
        Intent browsableWebAddressIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        if (browsableWebAddressIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browsableWebAddressIntent);
        }
    }

    /**
     * Tries the store app first through its own URI scheme, built with this app's package name. If
     * no activity handles that intent, it shows a toast and falls back to the web page for the
     * same package, which again opens only if a browser resolves.
     */
    public static void voteForAppInBazaar(Context context) {
        try {
            Intent cafeAppIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id="
                    + context.getApplicationInfo().packageName));
            context.startActivity(cafeAppIntent);
        } catch (android.content.ActivityNotFoundException exp) {

            Toast.makeText(context, R.string.app_only_available_in_bazar, Toast.LENGTH_LONG).show();

            viewInBrowser(context, "http://cafebazaar.ir/app/" + context.getApplicationInfo().packageName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_details);
        cacheHelper=new CacheHelper();
        // type stays null when there are no extras, and that null is passed to getPostDetails
        // unchanged.
        if (getIntent() != null && getIntent().getExtras() != null) {
            postId = getIntent().getExtras().getInt(EXTRA_ID);
            type = getIntent().getExtras().getString(EXTRA_TYPE);
        }
        // When the rating was never given, a count of exactly 3 shows the dialog in place of
        // incrementing. For example, counts 0, 1 and 2 are each increased on opening, and the
        // opening that reads 3 shows the prompt. Nothing in this class raises the count past 3, so
        // until a dialog button changes it, each later opening shows the prompt again.
        if (SelrovikApplication.isCafeBazzar) {
            int count = SingleCounter.getCount(this);
            boolean isRate = SingleCounter.getRating(this);
            if (!isRate) {
                if (count == 3) {
                    showVoteDialog();
                } else {
                    SingleCounter.updateCount(this);
                }
            }
        }
        // The order matters: the views must exist before the toolbar uses menuIcon and before the
        // fetch callbacks write into them.
        initViews();
        initToolbar();
        getPostContent(postId);
    }

    /**
     * Binds every view and hides all content parts up front. showPostInViews, showImage and
     * ConfigCustomFields then reveal only the parts the fetched post actually fills.
     */
    public void initViews() {
        menuIcon = (MaterialMenuView) findViewById(R.id.toolbarMenuIcon);
        iconFontSection = (LinearLayout) findViewById(R.id.iconFontSection);
        sliderImage = (ImageView) findViewById(R.id.sliderImage);
        bottomKey = (RelativeLayout) findViewById(R.id.bottomKey);
        statusbarBackground = (ImageView) findViewById(R.id.statusFake);
        postDate = (PersianTextView) findViewById(R.id.dateText);
        postTag = (PersianTextView) findViewById(R.id.tagText);
        commentsCount = (PersianTextView) findViewById(R.id.commentsCount);
        headerRow = (RelativeLayout) findViewById(R.id.headerRow);
        contentSection = (LinearLayout) findViewById(R.id.contentSection);
        contentLoadingProgress = (ProgressView) findViewById(R.id.contetnLoadingProgress);
        replaceImage = (IconTextView) findViewById(R.id.replaceImage);
        commentSection = (RelativeLayout) findViewById(R.id.commentSection);
        dateSectionWithoutImage=(LinearLayout)findViewById(R.id.dateSectionWithoutImage);

        dateTextWithoutImage=(PersianTextView)findViewById(R.id.dateTextWithoutImage);
        noData = (NoDataPage) findViewById(R.id.noDataPageSingle);
        sounds = (LinearLayout) findViewById(R.id.sounds);
        videos = (LinearLayout) findViewById(R.id.videos);
        multiTextSection = (LinearLayout) findViewById(R.id.multiTextSection);
        loadingProgress = (ProgressView) findViewById(R.id.loadingProgress);
        grident = findViewById(R.id.grident);
        dateSection = (LinearLayout) findViewById(R.id.dateSection);
        tagIcon=(IconTextView)findViewById(R.id.tagIcon);
        lineBlack = findViewById(R.id.lineBlack);
        lineBlack2 = findViewById(R.id.lineBlack2);
        lineBlack3 = findViewById(R.id.lineBlack3);

        sliderImage.setVisibility(View.GONE);
        postDate.setVisibility(View.GONE);
        postTag.setVisibility(View.GONE);
        grident.setVisibility(View.GONE);
        dateSection.setVisibility(View.GONE);
        lineBlack2.setVisibility(View.GONE);

        lineBlack3.setVisibility(View.GONE);
        headerRow.setVisibility(View.GONE);
        lineBlack.setVisibility(View.GONE);

        tagIcon.setVisibility(View.GONE);
        contentSection.setVisibility(View.GONE);

        sounds.setVisibility(View.GONE);
        videos.setVisibility(View.GONE);
        dateSectionWithoutImage.setVisibility(View.GONE);
    }

    /**
     * Only the first entry of each custom-field list is parsed. When the helpers return an empty
     * list, the matching section stays hidden and gets no click listener.
     */
    public void ConfigCustomFields(PostModel model) {
        if (model.post.customField.iconField != null && model.post.customField.iconField.size() > 0) {
            List<IconsModel> icons = WordPressCustomFieldHelper.getIcons(model.post.customField.iconField.get(0));
            if (icons != null) {
                if (icons.size() > 0) {
                    lineBlack2.setVisibility(View.VISIBLE);
                }
                // Adds one IconFontWidget per parsed icon, appended to whatever iconFontSection
                // already holds.
                for (int i = 0; i < icons.size(); i++) {
                    IconFontWidget icon = new IconFontWidget(this, icons.get(i).icon, icons.get(i).text, "normal");
                    iconFontSection.addView(icon);
                }
            }
        }
        if (model.post.customField.sound != null && model.post.customField.sound.size() > 0) {
            // Assigned even when the parsed list is empty, so ShareText later sees an empty list
            // and skips the sound block.
            soundFiles = WordPressCustomFieldHelper.getFiles(model.post.customField.sound.get(0));
            // Declared final so the click listener below can capture the wrapper and serialize it
            // at tap time.
            final CustomFiles files = new CustomFiles(soundFiles);
            if (soundFiles.size() > 0) {
                sounds.setVisibility(View.VISIBLE);
                // lineBlack3 is a single divider shared by the sound and video rows; either one
                // present makes it visible.
                lineBlack3.setVisibility(View.VISIBLE);
                sounds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SingleActivity.this, SoundVideoContentActivity.class);
                         // The captured file list is serialized when the click happens, and
                         // SoundVideoContentActivity reads it from the KEY_DATA and KEY_TYPE extras.
                         String model = new Gson().toJson(files);
                         i.putExtra(SoundVideoContentActivity.KEY_TYPE, SoundVideoContentActivity.TYPE_SOUND);
                         i.putExtra(SoundVideoContentActivity.KEY_DATA, model);
                         startActivity(i);
                    }
                });
            }
        }
        if (model.post.customField.video != null && model.post.customField.video.size() > 0) {
            videoFiles = WordPressCustomFieldHelper.getFiles(model.post.customField.video.get(0));
            final CustomFiles files = new CustomFiles(videoFiles);
            if (videoFiles.size() > 0) {
                videos.setVisibility(View.VISIBLE);
                lineBlack3.setVisibility(View.VISIBLE);
                videos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SingleActivity.this, SoundVideoContentActivity.class);
                        String model = new Gson().toJson(files);
                        i.putExtra(SoundVideoContentActivity.KEY_DATA, model);
                        i.putExtra(SoundVideoContentActivity.KEY_TYPE, SoundVideoContentActivity.TYPE_VIDEO);
                        startActivity(i);
                    }
                });
            }
        }

    }

    /**
     * Offline, it shows the no-data page with a retry button whose handler calls this method again
     * with the same id, so each retry checks the connection anew. Online, it hides that page and
     * starts the spinner before the request, so both outcomes can stop it.
     */
    public void getPostContent(final int id) {
        if (!ConnectionHelper.isOnline(this)) {
            noData.setVisibility(View.VISIBLE);
            noData.setAutoHide(false);
            noData.setText(getString(R.string.no_internet));
            noData.setIcon(R.string.icon_warning);
            noData.setButtonText(getString(R.string.try_again));
            noData.showButton();
            noData.setOnBackClickListener(new OnBackClickListener() {
                @Override
                public void onBackClick() {
                    getPostContent(id);
                }
            });
        } else {
            noData.setVisibility(View.GONE);
            contentLoadingProgress.start();
            // The callbacks below touch views directly. On success, the post is saved in the cache
            // before it is shown; on failure, only the spinner stops and the content parts stay
            // hidden.
            ServiceHelper.getInstance().getPostDetails(id, type, new Callback<PostModel>() {
                @Override
                public void success(PostModel postModel, Response response) {
                    cacheHelper.saveOnePost(id,postModel);
                    showPostInViews(postModel);
                }

                @Override
                public void failure(RetrofitError error) {
                    contentLoadingProgress.stop();
                }
            });
        }

    }

    /**
     * With a full-size thumbnail, the header, gradient and divider are made visible right away,
     * without waiting for the load. The listener only stops the image spinner, and on an error it
     * also shows the placeholder icon. Without a thumbnail, the date block that belongs to the
     * no-image layout is shown.
     */
    public void showImage(PostModel model) {
        if (model.post.thumbnailImages != null && model.post.thumbnailImages.getFull() != null) {
            loadingProgress.start();
            ImageLoaderHelper.displayImage(this, sliderImage, model.post.thumbnailImages.getFull(), null, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    replaceImage.setVisibility(View.VISIBLE);
                    loadingProgress.stop();
                    return false; // allow the error drawable to be set
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    loadingProgress.stop();
                    return false; // no need to override setting the resource
                }
            });
            sliderImage.setVisibility(View.VISIBLE);
            grident.setVisibility(View.VISIBLE);
            lineBlack.setVisibility(View.VISIBLE);
            headerRow.setVisibility(View.VISIBLE);
        }else{
            replaceImage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            headerRow.setVisibility(View.GONE);
            dateSectionWithoutImage.setVisibility(View.VISIBLE);
        }
    }

    // Splits the post text into chunks of 1000 characters, one text view each
    public class ShowText extends AsyncTask<String, String, String> {

        /**
         * Holds the raw HTML. Parsing happens in doInBackground, and only the plain string reaches
         * onPostExecute on the UI thread.
         */
        String text;

        public ShowText(String text) {
            this.text = text;
        }

        @Override
        protected String doInBackground(String... params) {
            // Html.fromHtml drops the markup, and toString discards the spans, so the chunks lose
            // any formatting.
            Spanned text = Html.fromHtml(this.text);
            return text.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // times is the number of full chunks and target is the leftover length. For a
            // 2500-character text, times is 2 and target is 500, giving views for [0,1000),
            // [1000,2000) and then [2000,2500).
            int times=s.length()/1000;
            int target=s.length() % 1000;
            // The substring bounds never exceed s.length(), because the loop only covers full
            // chunks.
            for (int i = 0; i <times ; i++) {
                String text=s.substring(i*1000, (i*1000)+1000);
                PersianTextView textView=new PersianTextView(SingleActivity.this);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(15);
                textView.setText(text);
                multiTextSection.addView(textView);
            }
            // When the length is an exact multiple of 1000, the last view gets an empty string.
            String text=s.substring(times*1000, (times*1000)+target);
            PersianTextView textView=new PersianTextView(SingleActivity.this);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(15);
            textView.setText(text);
            multiTextSection.addView(textView);
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // execute() calls this on the calling thread before it returns, so the progress shown
            // here comes before the stop() call later in showPostInViews.
            contentLoadingProgress.start();
            super.onPreExecute();
        }
    }

        /**
         * The message holds the title, a blank line, the first 50 characters of the plain-text
         * content (or all of it when shorter) followed by " ...", then each sound and video title
         * with its link, and finally the store link. The link is empty when there is no cached
         * update response.
         */
        public void ShareText (View v, PostModel model){
            UpdateResponse response=cacheHelper.getUpdateResponce();
            // Starts empty so the final append adds nothing when there is no cached response.
            String bazar_link="";
            if(response!=null){
                bazar_link=response.bazarLink;
            }
            StringBuilder builder = new StringBuilder();
            String content=Html.fromHtml(model.post.content).toString();
            builder.append(model.post.title).append("\n").append("\n").
                   append(content.substring(0,Math.min(50, content.length()))+" ...").append("\n");
            // These lists are filled by ConfigCustomFields, so file links appear only when that
            // method ran for this post.
            if (soundFiles != null && soundFiles.size() > 0) {
                builder.append(getString(R.string.soundFiles));
                for (int i = 0; i <soundFiles.size() ; i++) {
                    builder.append(soundFiles.get(i).title).append("\n").append(soundFiles.get(i).link).append("\n");
                }
            }
            builder.append("\n");
            if (videoFiles != null && videoFiles.size()>0) {
                builder.append(getString(R.string.videoFiles));
                for (int i = 0; i <videoFiles.size() ; i++) {
                    builder.append(videoFiles.get(i).title).append("\n").append(videoFiles.get(i).link).append("\n");
                }
            }
            String shareBody=builder.append(bazar_link).toString();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // createChooser always shows the app picker with the localized title instead of using
            // a default share target.
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareUsing)));
        }

    /**
     * Closing the dialog changes nothing stored. The left button resets the view counter, so the
     * prompt waits for more openings. The right button opens the store and records that the user
     * rated, which stops the onCreate check from prompting again.
     */
    public void showVoteDialog() {
        WidgetHelper.showDialog(this, R.string.vote_title, R.string.vote_description, R.string.vote_next, R.string.vote_reg, true, false, new DialogButtonsClickListener() {
            @Override
            public void onCloseButtonClick() {

            }

            @Override
            public void onLeftButtonClick() {

                SingleCounter.resetCount(SingleActivity.this);
            }

            @Override
            public void onRightButtonClick() {
                voteForAppInBazaar(SingleActivity.this);
                SingleCounter.setRating(SingleActivity.this);
            }
        });
    }

    /**
     * Fills the views from the fetched post and then reveals the content parts. It also wires the
     * share and comment actions, which capture this model.
     */
    public void showPostInViews(final PostModel model) {
        toolbarMainTitle.setText(Html.fromHtml(model.post.title));
       String dateTime=model.post.date;
        // Requires the date string to have at least 10 characters; it keeps those 10 and turns
        // every '-' into '/'.
        String date=dateTime.substring(0,10);
        String result=date.replace('-','/');

        postDate.setText(result);
        // The same date goes to both date views, because showImage decides later which of the two
        // layouts is visible.
        dateTextWithoutImage.setText(result);
        String slicer=getResources().getString(R.string.categorySeperator);
        // Builds the category line on the text the view already holds. The first title goes in
        // as-is, and each later one is appended after the separator. For example, categories A and
        // B give A, then the separator, then B.
        for (int i = 0; i < model.post.categories.size(); i++) {
            if (postTag.getText().equals("")) {
                postTag.setText(model.post.categories.get(i).title);
            } else {
                postTag.setText(postTag.getText() + slicer + model.post.categories.get(i).title);
            }
        }
        ShowText showText = new ShowText(model.post.content);
        // AsyncTask runs only once per instance, so every call creates a new ShowText.
        showText.execute();
        showImage(model);
        commentsCount.setText(String.valueOf(model.post.commentCount));
        postDate.setVisibility(View.VISIBLE);
        postTag.setVisibility(View.VISIBLE);
        dateSection.setVisibility(View.VISIBLE);
        contentSection.setVisibility(View.VISIBLE);
        tagIcon.setVisibility(View.VISIBLE);
        // Stops the spinner started in getPostContent and in ShowText.onPreExecute. The chunked
        // text may still be arriving, because onPostExecute runs later on the UI thread.
        contentLoadingProgress.stop();
        // Without this null check, ConfigCustomFields would throw, because it dereferences
        // customField right away.
        if (model.post.customField != null) {
            ConfigCustomFields(model);
        }
         // Wired only here, so tapping share before a post arrives does nothing from this class.
         toolbarShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareText(v,model);
            }
        });
        commentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SingleActivity.this,CommentActivity.class);
                // The whole post is passed to CommentActivity as JSON in its EXTRA_DATA extra.
                String json=new Gson().toJson(model);
                intent.putExtra(CommentActivity.EXTRA_DATA,json);
                startActivity(intent);
            }
        });
    }


    boolean keyBoardIsUp = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; the result is left to the superclass.
        Log.d("debuglog", "onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
