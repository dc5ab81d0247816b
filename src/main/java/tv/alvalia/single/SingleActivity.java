/*
 * Shows one program's details in a screen built from two layout fragments: an action bar and a
 * body fragment. Callers build the launch intent with the static getIntent, whose extras carry the
 * program id and two flags that onCreate, getProgram and getShowDetailFlag read later. getProgram
 * loads the program lazily and caches it in a field that the share listener then reads.
 * Updater.IN_HOUSE decides what the share button sends: either a watermarked image with formatted
 * text, or plain text built from the stripped description.
 */
package tv.alvalia.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.connectivity.Updater;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;

public class SingleActivity extends AnalyticFragmentActivity {

    SingleActionBarFragment actionBarFragment;
    SingleFragment singleFragment;

    /**
     * Filled on the first getProgram call and reused afterwards; the share listener reads this
     * field without loading it, so sharing needs getProgram to have run first.
     */
    Program program;

    private boolean slideAnim;

    /**
     * String.format fills the two placeholders with the program title and then the HTML-stripped
     * content, in that order.
     */
    private static final String SHARE_TEXT_TEMPLATE =
            "%s\n%s\n-------------------------------------- \n" +
                    "نرم افزار موبایل بچه های هیات | دانلود از طریق لینک زیر:\nhttp://download.example/app/mobile.apk\u200b";

    private static final String ENABLE_SLIDE_ANIM_ON_BACK = "slide";
    private static final String SHOW_DETAIL_OF_PROGRAM = "detailProgram";


    /**
     * The detail flag is written whether true or false, so intents built here always have an
     * extras bundle. The slide flag is only added when true, because readers default a missing
     * boolean to false.
     */
    public static Intent getIntent(Context context, int programId, boolean animate, boolean showDetail) {
        Intent intent = new Intent(context, SingleActivity.class);
        intent.putExtra("programId", programId);
        if (animate)
            intent.putExtra(ENABLE_SLIDE_ANIM_ON_BACK, true);
        if (showDetail) {
            intent.putExtra(SHOW_DETAIL_OF_PROGRAM, true);
        }
        else{
            intent.putExtra(SHOW_DETAIL_OF_PROGRAM, false);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity);
        // getIntent() here is the activity's own no-argument method, not the static builder above.
        // getExtras() must be non-null, which holds for intents built by getIntent(Context, int,
        // boolean, boolean).
        slideAnim = getIntent().getExtras().getBoolean(ENABLE_SLIDE_ANIM_ON_BACK);

        // Both fragments come from the inflated layout, so they can only be found after
        // setContentView has run.
        actionBarFragment = (SingleActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.singleActivityActionBarFragment);
        singleFragment = (SingleFragment) getSupportFragmentManager().findFragmentById(R.id.singleActivitySingleFragmentContainer);

        actionBarFragment.setTitle("اطلاعات برنامه");

        actionBarFragment.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Updater.IN_HOUSE) {
                    String path = Helper.getCachedImagePath(SingleActivity.this, program.getBigImageUrl());
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("image/*");
                    try {

                        // The cached file is inserted into MediaStore, read back as a bitmap and
                        // removed again, watermarked, then inserted again, so the shared stream is
                        // the marked copy.
                        Uri imageUri = Uri.parse(
                                MediaStore.Images.Media.insertImage(getContentResolver()
                                        , path
                                        , program.title
                                        , program.content));
                        Bitmap bitmapOrg = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        getContentResolver().delete(imageUri, null, null);

                        // Watermark the cached image before sharing it
                        Bitmap bitmap = Helper.getInstance().mark(getResources(), bitmapOrg);
                        imageUri = Uri.parse(
                                MediaStore.Images.Media.insertImage(getContentResolver()
                                        , bitmap
                                        , program.title
                                        , program.content));
                        i.putExtra(Intent.EXTRA_STREAM, imageUri);
                    } catch (Exception e) {
                        Helper.ToastMessage(SingleActivity.this, "Cache is empty! Please try again.");
                    }
                    i.putExtra(Intent.EXTRA_SUBJECT, program.getTitle());
                    i.putExtra(Intent.EXTRA_TITLE, program.getTitle());
                    // The string resource receives four arguments in order: title, Persian air
                    // date, air time and channel name.
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.inHouseSharingText,
                            program.getTitle()
                            , program.getPersianAirDate(false)
                            , program.getAirTime(true)
                            , program.channelName));
                    startActivity(Intent.createChooser(i, "به اشتراک گذاری"));
                } else {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    share.putExtra(Intent.EXTRA_SUBJECT, program.getTitle());
                    // Html.fromHtml turns the stored HTML content into plain text before it goes
                    // into the template.
                    share.putExtra(Intent.EXTRA_TEXT, String.format(SHARE_TEXT_TEMPLATE, program.getTitle(), Html.fromHtml(program.content).toString()));
                    startActivity(Intent.createChooser(share, "به اشتراک گذاری"));
                }
            }
        });

    }

    /**
     * Besides returning the cached program, each call rereads the optional isHeiat extra and sets
     * the alarm button's visibility: true hides it, while a missing or false value shows it. An
     * error while reading the extra is logged and treated as false.
     */
    public Program getProgram() {
        boolean isHeiat = false;
        if (program == null) {
            int programId = getIntent().getExtras().getInt("programId");
            program = DataBaseAccess.getInstance().findProgram(programId, true);
        }
        try {
            isHeiat = getIntent().getExtras().getBoolean("isHeiat", false);
            Log.e("hideden Alarm is ", "" + isHeiat);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName() + " : isHeiat", "" + e);
        }
        if (isHeiat) {
            hiddenAlarmButton();
        } else {
            showAlarmButton();
        }
        return program;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (slideAnim)
            overridePendingTransition(R.anim.slide_in_back_from_right, R.anim.slide_out_back_to_left);
        else
            overridePendingTransition(R.anim.slide_in_back_from_right, R.anim.slide_out_back_to_left);
    }

    public View getRootView() {
        return findViewById(R.id.singleActivityRoot);
    }

    public View getShareButton() {
        return actionBarFragment.getShareButton();
    }

    /**
     * Looks the container up in the activity's view tree. If it is absent, findViewById returns
     * null and the resulting exception is logged rather than thrown.
     */
    public void hiddenAlarmButton() {
        try {
            LinearLayout Button = (LinearLayout) findViewById(R.id.singleFragmentAlarmButtonContainer);
            Button.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName() + " : hide Alarm Button ", e + "");
        }
    }

    /**
     * Unlike hiddenAlarmButton, this reaches the container through the body fragment; any failure
     * is only logged.
     */
    public void showAlarmButton() {
        try {
            singleFragment.getAlarmButtonContainer().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName() + " : show Alarm Button ", e + "");
        }
    }

    /**
     * Returns false when the intent was built with showDetail false. The extras bundle must exist,
     * as it does for intents from the static getIntent.
     */
    boolean getShowDetailFlag() {
        return getIntent().getExtras().getBoolean(SHOW_DETAIL_OF_PROGRAM);
    }
}
