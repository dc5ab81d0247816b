/*
 * Gathers the app's shared helpers: applying typefaces, settings kept in preferences, Persian
 * digits and Jalali dates, intents for mail, SMS, web and social pages, analytics events, image
 * caching, and the program alarm workflow. The font setters and mark are instance methods on the
 * eagerly built singleton, and they depend on init having loaded the typefaces from assets; nearly
 * every other member is static. Every setting is stored in one private SharedPreferences file and
 * written with commit. An alarm button click goes to alarmButtonClick, which either deletes the
 * program's alarm or opens the chooser popup. Alarms are stored and scheduled through
 * createAndSaveAlarmByMillis, fixAlarmButtonState repaints the button, and
 * recheckAlarmsConsistency re-times or removes stored alarms when a program's air time has moved.
 */
package tv.alvalia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.text.BidiFormatter;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.astuetz.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import ir.seyyedezeynab.selrovik.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.alvalia.alarm.AlarmChooserSelectListener;
import tv.alvalia.alarm.AlarmService;
import tv.alvalia.alarm.AlarmSoundType;
import tv.alvalia.alarm.IAlarmChooserButtonContainer;
import ir.talbetro.customui.date.CalendarTool;
import tv.alvalia.database.ApplicationUpdateStatus;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Alarm;
import tv.alvalia.model.Channel;
import tv.alvalia.model.ExtraInfo;
import tv.alvalia.model.Message;
import tv.alvalia.model.Program;
import tv.alvalia.sidekick.IDeleteConfirm;

/**
 * One instance is created with the class and handed out by getInstance; the private constructor
 * means no other instance exists. It owns the loaded typefaces, and static callers such as
 * ToastMessage reach them through getInstance.
 */
public class Helper {

    /**
     * Name of the single preferences file; every key below is read and written through
     * getSharedPreferences, which opens this file.
     */
    private static final String ALVALIA_PREFERENCE = "PREF";

    /**
     * Key for the highest app version code the user chose to skip; isUpdateSkipped treats every
     * version up to and including it as skipped.
     */
    private static final String SKIPPED_VERSION = "SkippedVersion";

    /**
     * Key for the highest message id the user has answered; isMessageSkipped compares with
     * less-or-equal, so it covers all lower ids as well.
     */
    public static  final String SKIPPED_MESSAGE = "skippedMessage";

    private static final String FIRST_TIME = "FirstTime";

    /**
     * Paths relative to the assets folder, read by init through Typeface.createFromAsset; each
     * must match a font file shipped in the assets.
     */
    private static final String FONT_YEKAN = "fonts/XM Yekan.ttf";

    private static final String FONT_MOB_YEKAN = "fonts/YekanMob-Regular-v4.ttf";

    private static final String FONT_ALVALIA = "fonts/alvalia.ttf";

    private static final String GALLERY_FONT = "fonts/font_awesome.ttf";

    /**
     * Preference key for the gzip flag; useGzip returns the default below until setUseGzip has
     * written a value.
     */
    public static final String USE_GZIP= "useGzip";

    public static final boolean USE_GZIP_DEFAULT = true;

    /**
     * Alarm preference keys; the vibrate and sound-enabled flags read as true until the user
     * changes them.
     */
    private static final String ALARM_VIBRATE = "alarmVibrate";

    private static final String ALARM_SOUND_ENABLED = "alarmSound";

    private static final String ALARM_SOUND_PATH = "alarmSoundPath";

    /**
     * Stores an AlarmSoundType as its ordinal, not its name, so changing the order of that enum's
     * constants changes what stored values mean.
     */
    private static final String ALARM_SOUND_TYPE = "alarmSoundType";

    /**
     * Built eagerly during class loading, so getInstance never returns null, but its typefaces
     * stay null until init is called.
     */
    private static Helper _helper = new Helper();

    /**
     * The entry at index i replaces the ASCII digit i in toPersianNumber, so the order of entries
     * must follow 0 to 9.
     */
    private static String[] persianNumbers = new String[]{"۰","۱","۲","۳","۴","۵","۶","۷","۸","۹"};
    // all fonts
    private Typeface yekanFont;

    /**
     * Like yekanFont, each typeface field stays null until init runs; setFont skips a null
     * typeface, but the other setters pass the field on to setTypeface as it is.
     */
    private Typeface yekanMobRegularFont;

    private Typeface alvaliaFont;

    private Typeface galleryFont;


    private Helper() {

    }

    public static boolean isFirstTime(Context context) {
        return false;
    }

    /**
     * Returns one category name per distinct Catid, taken from the first channel that has that id.
     */
    public static List<String> getChannelsCat() {
        // No filter is given and rows are ordered by Catid; the loop below depends on that order
        // to find where each category starts.
        List<Channel> channels = DataBaseAccess.getInstance().findAll(Channel.class, null, "Catid");

        List<String> categories = new ArrayList<>();

        // channels are ordered by category id, so each new id starts a new category
        int lastCatId = 0;
        for (int i = 0; i < channels.size(); i++) {
            // Example: Catid values 1, 1, 3, 3, 4 give three names, from the first, third and
            // fifth channels. Because lastCatId starts at 0, a channel whose Catid is 0 or
            // negative never adds a category.
            if (channels.get(i).Catid > lastCatId) {
                categories.add(channels.get(i).Catname);
                lastCatId = channels.get(i).Catid;
            }
        }

        return categories;
    }

    public static List<Channel> getChannels(int catId) {
        // The int is concatenated directly into the where clause, so it needs no quoting; the
        // result keeps the Catid ordering.
        return DataBaseAccess.getInstance().findAll(Channel.class, "Catid = " + catId, "Catid");
    }

    /**
     * Starts from the root of the activity's content view and gives yekanFont to every TextView
     * below it.
     */
    public void setPersianFont(Activity activity) {
        ViewGroup frameLayout = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();

        setFont(frameLayout, yekanFont);
    }

    /**
     * Recursively walks the tree. Buttons and edit fields are TextView subclasses, so they get the
     * typeface too. A null group or a null typeface leaves everything unchanged.
     */
    private void setFont(ViewGroup v, Typeface type) {
        if(v == null || type == null)
            return;
        int count = v.getChildCount();
        View child = null;
        for (int idx=0; idx < count; idx++) {
            child = v.getChildAt(idx);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(type);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup)child, type);
            }
        }
    }

    /**
     * Finds the child by id under v, sets its text, applies yekanFont and returns it for further
     * setup. The cast throws if the id belongs to another kind of view, and the call fails if the
     * id is not found.
     */
    private TextView setChildTextViewValueAndFont(Activity activity, View v, int id, String value) {
        TextView textView = (TextView) v.findViewById(id);

        textView.setText(value);

        setPersianFont(activity, textView);

        return textView;
    }

    public void setPersianFont(Activity activity, int id) {
        setPersianFont(activity, (TextView) activity.findViewById(id));
    }

    public void setCustomFont(Activity activity, int id) {
        setCustomFont(activity, (TextView) activity.findViewById(id));
    }

    /**
     * The Activity, Context and id overloads all end up in the AssetManager overload, which
     * applies the preloaded yekanFont rather than reading assets again.
     */
    public void setPersianFont(Activity activity, TextView textView) {
        setPersianFont(activity.getAssets(), textView);
    }

    public void setPersianFont(Context c, TextView tv) {
        setPersianFont(c.getAssets(), tv);
    }

    public void setPersianFontForIndicator(Context c, PagerSlidingTabStrip tv){
        setIndicatorFont(c.getAssets(), tv);
    }

    public void setCustomFont(Activity activity, TextView textView) {
        setCustomFont(activity.getAssets(), textView);
    }

    public void setCustomFont(Context c, TextView tv) {
        setCustomFont(c.getAssets(), tv);
    }

    public void setPersianFont(AssetManager assetManager, TextView textView) {
        textView.setTypeface(yekanFont);
    }

    /**
     * Applies yekanFont in bold to the tab strip; getInstance returns this same object, so the
     * field read is this instance's own.
     */
    public void setIndicatorFont(AssetManager assetManager, PagerSlidingTabStrip textView) {
        textView.setTypeface(Helper.getInstance().yekanFont,Typeface.BOLD);
    }

    /**
     * alvaliaFont is used for icon glyph text, such as the timer icon in the alarm chooser and the
     * icon in the message dialog.
     */
    public void setCustomFont(AssetManager assetManager, TextView textView) {
        textView.setTypeface(alvaliaFont);
    }

    public void setGalleryFont(Context context, TextView textView) {
        setGalleryFont(context.getAssets(), textView);
    }

    public void setGalleryFont(AssetManager assetManager, TextView textView) {
        textView.setTypeface(galleryFont);
    }


    /**
     * Both icon-font overloads apply galleryFont, the same typeface as setGalleryFont.
     */
    public void setIconFont(Context context, TextView textView) {
        setGalleryFont(context.getAssets(), textView);
    }

    public void setIconFont(AssetManager assetManager, TextView textView) {
        textView.setTypeface(galleryFont);
    }

    /**
     * Must run before any font setter, ToastMessage or mark, or those receive null typefaces.
     * Calling it again loads all four typefaces afresh and replaces the fields.
     */
    public void init(AssetManager assetManager) {
        yekanFont = Typeface.createFromAsset(assetManager, FONT_YEKAN);
        yekanMobRegularFont = Typeface.createFromAsset(assetManager, FONT_MOB_YEKAN);
        alvaliaFont = Typeface.createFromAsset(assetManager, FONT_ALVALIA);
        galleryFont = Typeface.createFromAsset(assetManager, GALLERY_FONT);
    }



    public static void setNotFirstTime(Context context) {
        // Each setter in this class opens an editor, writes one key and calls commit, which writes
        // to storage on the calling thread before returning.
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putBoolean(FIRST_TIME, false);

        preferenceEditor.commit();
    }

    /**
     * Only one version is kept, so each call overwrites the last: skipping 40 and then 38 leaves
     * 38 stored, and 39 and 40 count as unskipped again.
     */
    public static void skipUpdate(Context context, int version) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putInt(SKIPPED_VERSION, version);

        preferenceEditor.commit();
    }

    public static boolean isUpdateSkipped(Context context, int version) {
        // The default 0 means nothing has been skipped. Example: with 42 stored, versions 40 and
        // 42 count as skipped and 43 does not.
        int skippedVersion = getSharedPreferences(context).getInt(SKIPPED_VERSION, 0);

        return version <= skippedVersion;
    }


    /**
     * Like skipUpdate, this keeps only the latest id written, not a set of ids.
     */
    public static void skipMessage(Context context, int id) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putInt(SKIPPED_MESSAGE, id);

        preferenceEditor.commit();
    }

    public static boolean isMessageSkipped(Context context, int id) {
        // Example: with 7 stored, ids 1 to 7 count as skipped and 8 does not; before any skip,
        // only ids of 0 or below count as skipped.
        int skippedMessage = getSharedPreferences(context).getInt(SKIPPED_MESSAGE, 0);

        return id <= skippedMessage;
    }

    public static void setUseGzip(Context context, boolean useGzip) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putBoolean(USE_GZIP, useGzip);

        preferenceEditor.commit();
    }

    public static boolean useGzip(Context context) {
        boolean useGzip = getSharedPreferences(context).getBoolean(USE_GZIP, USE_GZIP_DEFAULT);

        return useGzip;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(
                ALVALIA_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Formats for a right-to-left context, so text whose direction differs is wrapped in
     * directional marks and keeps its order when placed inside Persian text.
     */
    public static String wrapUnicode(String text) {
        return BidiFormatter.getInstance(true).unicodeWrap(text);
    }

    /**
     * Makes ten passes, one per digit, and replaces every occurrence of that digit; for example
     * "10:45" becomes the same string with its four digits replaced by entries of persianNumbers.
     * Characters that are not digits stay as they are.
     */
    public static String toPersianNumber(String text) {
        for (int i = 0; i < 10; i++) {
            text = text.replace("" + i, persianNumbers[i]);
        }

        return text;
    }

    /**
     * Writes one tagged log line with today's Jalali date. A null program is written as "none",
     * and a null alarm leaves the minutes field empty.
     */
    public static void logAlarm(Program program, Alarm alarm, String  message) {
        String minutesBefore = "";
        if (alarm != null) {
            minutesBefore = alarm.getMinutesBefore() + "";
        }
        String programText = program == null ? "none" : "id:" + program.id + " name:" + program.title + " time:" + program.getPersianAirDate(true);
        Logger.instance().i("ALARM_LOG " + getTodayDate() + " Program(" + programText + " " + minutesBefore + " " + message);
    }

    public static void ToastMessage(Context context,String message) {
        ToastMessage(context, message, null);
    }

    /**
     * Builds a custom toast view with the popup background, white 16dp text aligned right and
     * yekanFont, so init must have run. The duration is LENGTH_LONG unless a non-null duration is
     * given.
     */
    public static void ToastMessage(Context context,String message, Integer duration) {
        TextView textView = new TextView(context);

        textView.setBackgroundResource(R.drawable.default_popup_bg);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(25, 15, 25, 15);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.RIGHT);

        Helper.getInstance().setPersianFont(context.getAssets(), textView);

        Toast toast = new Toast(context);

        toast.setView(textView);

        toast.setDuration(Toast.LENGTH_LONG);

        if (duration != null) {
            toast.setDuration(duration);
        }

        toast.show();
    }


    public static Helper getInstance() {
        return _helper;
    }


    public static boolean isOnline(Context context)
    {
        // Returns false when there is no active network, and true when the active one is connected
        // or still connecting.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Loads the URL into the view with disc and memory caching, clears the view before loading,
     * decodes with an integer sample size and uses RGB_565 (two bytes per pixel instead of four).
     * A non-null imageRoundPixel is used as the drawable resource for loading, empty-URL and
     * failure states.
     */
    public static void configureCacheableImage(Context context,  ImageView imageView, String imageURL, Integer imageRoundPixel, ImageLoadingListener imageLoadingListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisc(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        if (imageRoundPixel != null) {
            builder.showImageOnFail(imageRoundPixel).showImageForEmptyUri(imageRoundPixel).showImageOnLoading(imageRoundPixel);
        }
        // The shared loader is initialised with a default configuration on every call before it
        // displays the image.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
        imageLoader.displayImage(imageURL, imageView, builder.build(), imageLoadingListener);
    }

    /**
     * Same as configureCacheableImage, except that RoundedBitmapDisplayer draws the bitmap with
     * corners rounded by a 5 pixel radius.
     */
    public static void configureCacheableImageWithRoundCorner(Context context, ImageView imageView, String imageURL, Integer imageRoundPixel, ImageLoadingListener imageLoadingListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisc(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new RoundedBitmapDisplayer(5));

        if (imageRoundPixel != null) {
            builder.showImageOnFail(imageRoundPixel).showImageForEmptyUri(imageRoundPixel).showImageOnLoading(imageRoundPixel);
        }
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
        imageLoader.displayImage(imageURL, imageView, builder.build(), imageLoadingListener);
    }

    /**
     * Reads the absolute path of the disc-cache file for the URL. When that path is null it starts
     * a load whose listener only shows toasts, and it still returns the value read before the load
     * began.
     */
    public static String getCachedImagePath(final Context context, final String imageUrl) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        String path = imageLoader.getDiscCache().get(imageUrl).getAbsolutePath();

        if (path == null) {
            imageLoader.loadImage(imageUrl ,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ToastMessage(context, "Start loading image");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ToastMessage(context, "Failed to load image");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ToastMessage(context, "Image loaded successfully");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ToastMessage(context, "Image loading cancelled");
                }
            });
        }

        return path;
    }

    /**
     * Looks only in the memory cache. On a miss it starts a background load with no listener and
     * returns null, so a later call can find the bitmap once it has loaded.
     */
    public static Bitmap getCachedImage(String imageUrl) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        Bitmap bitmap = imageLoader.getMemoryCache().get(imageUrl);

        if (bitmap == null) {
            imageLoader.loadImage(imageUrl, (ImageLoadingListener) null);
        }

        return  bitmap;
    }


    /**
     * Works like getCachedImagePath but returns a URI, and it reads the disc cache again after
     * starting the load.
     */
    public static URI getCachedImageUri(final Context context, final String imageUrl) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        URI path = imageLoader.getDiscCache().get(imageUrl).toURI();

        if (path == null) {
            imageLoader.loadImage(imageUrl ,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ToastMessage(context, "Start loading image");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ToastMessage(context, "Failed to load image");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ToastMessage(context, "Image loaded successfully");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ToastMessage(context, "Image loading cancelled");
                }
            });
            path = imageLoader.getDiscCache().get(imageUrl).toURI();
        }

        return path;
    }


    /**
     * Formats with digit grouping and no fraction digits, so 1234567 gives "1,234,567" in a locale
     * that groups with commas.
     */
    public static String FormatNumber(Number n)
    {
        return FormatNumber(n, 0);
    }

    /**
     * Minimum and maximum fraction digits are both set to fraction, which fixes the number of
     * decimals; for example 1234.5 with fraction 2 gives "1,234.50". The separators come from the
     * default locale.
     */
    public static String FormatNumber(Number n, int fraction)
    {
        DecimalFormat  formatter = (DecimalFormat) DecimalFormat.getInstance();
        formatter.setGroupingSize(3);
        formatter.setMaximumFractionDigits(fraction);
        formatter.setMinimumFractionDigits(fraction);
        formatter.setGroupingUsed(true);
        return formatter.format(n);
    }
    public static String FormatPercent(Number n){
        // Percent format with exactly two decimals, for example 0.5 gives "50.00%".
        DecimalFormat  formatter = (DecimalFormat) DecimalFormat.getPercentInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        return formatter.format(n);
    }

    /**
     * Only commas are removed before parsing, so "1,234" comes back as "1,234". Text that is not a
     * whole int, such as "12.5", "12a" or a value outside the int range, gives an empty string.
     */
    public static CharSequence ReformatNumber(String thisNumber)
    {
        thisNumber = thisNumber.replace(",","");
        String result="";
        try	{
            result = FormatNumber(Integer.parseInt(thisNumber));
        }	catch (NumberFormatException e) {}
        return result;
    }

    static String FormatDate(Date d)	{
        // "hh" is the 12-hour hour with no AM/PM marker, and the single "m" writes minutes without
        // padding.
        return android.text.format.DateFormat.format("dd/MM/yyyy - hh:m:ss", d).toString();
    }



    /**
     * true gives the pressed look: translucent dark text with a light shadow one pixel down. false
     * restores white text with a black shadow two pixels down.
     */
    public static void changeButtonState(Resources resources, TextView textView, boolean barkala) {
        if (barkala) {
            textView.setTextColor(resources.getColor(R.color.black_transparent));
            textView.setShadowLayer(1, 0, 1, resources.getColor(R.color.white_transparent));
        } else {
            textView.setTextColor(resources.getColor(R.color.white));
            textView.setShadowLayer(1, 0, 2, resources.getColor(R.color.black));
        }
    }

    public static Intent getStreamingIntent(Channel channel) {
        // Builds a plain ACTION_VIEW intent on the channel's link1 with no chooser, so the system
        // picks the handler for that URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(channel.link1));
    }

    public static Intent getStreamingIntent(String channelLink) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(channelLink));
    }

    /**
     * Stored under "lastUpdate"; the getter's default of 0 means no update has been recorded,
     * which canSkipToApp relies on.
     */
    public static void setLastUpdate(Context context, long epochTimeInSeconds) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putLong("lastUpdate", epochTimeInSeconds);
        preferenceEditor.commit();
    }

    public static long getLastUpdate(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getLong("lastUpdate", 0);
    }


    /**
     * Same scheme as the last-update time, under its own key "lastFaq".
     */
    public static void setFaqLastUpdate(Context context, long epochTimeInSeconds) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putLong("lastFaq", epochTimeInSeconds);
        preferenceEditor.commit();
    }

    public static long getFaqLastUpdate(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getLong("lastFaq", 0);
    }

    public static Channel getChannel(Context context, Program program) {
        // Matches program.channelIcon against the icon column with an unquoted concatenated
        // condition, then returns the first match, or null when there is none.
        List<Channel> channels = DataBaseAccess.getInstance().findAll(Channel.class, "icon=" + program.channelIcon, "icon");

        if (channels.size() > 0) {
            return channels.get(0);
        }

        return null;
    }


    public static String persianDateString(CalendarTool localCalendar, String text) {
        // Builds weekday, day, month name and year separated by spaces. The optional text is
        // appended after " | " before the digit conversion, so digits in that text are converted
        // as well.
        String result = localCalendar.getIranianWeekDayStr() + ' ' + localCalendar.getIranianDay() + ' ' + localCalendar.getIranianMonthStr() + ' ' + localCalendar.getIranianYear();

        if (text != null) result += " | " + text;

        return toPersianNumber(result);
    }

    /**
     * The checks run in a fixed order: no stored info, unreadable version, up to date, below the
     * minimum live version, user skipped, and otherwise optional. Example: current version 10 with
     * latest 12 and minimum 11 gives MANDATORY; with minimum 9, and 12 already skipped, it gives
     * OPTIONAL_SKIPPED_BY_USER.
     */
    public static ApplicationUpdateStatus getApplicationVersionUpdateStatus(Context context) {
        List<ExtraInfo> allExtraInfo = DataBaseAccess.getInstance().findAll(ExtraInfo.class, null, "");

        // Returns NOT_CHECKED when no extra-info row is stored yet, before the version is even
        // read.
        if (allExtraInfo.size() == 0) {
            return ApplicationUpdateStatus.NOT_CHECKED;
        }

        ExtraInfo extraInfo = allExtraInfo.get(0);

        int currentVersion = getCurrentApplicationVersionCode(context);

        // getCurrentApplicationVersionCode returns 0 when the package lookup fails, which shows up
        // here as ERROR.
        if (currentVersion == 0) {
            return ApplicationUpdateStatus.ERROR;
        }

        if (currentVersion >= extraInfo.lastVersionCode) {
            return ApplicationUpdateStatus.NO_UPDATE;
        }

        // The mandatory check comes before the skip check, so a skipped version can never excuse a
        // build that is below the minimum live version.
        if (currentVersion < extraInfo.minLiveVersionCode) {
            return ApplicationUpdateStatus.MANDATORY;
        }

        if (isUpdateSkipped(context, extraInfo.lastVersionCode)) {
            return ApplicationUpdateStatus.OPTIONAL_SKIPPED_BY_USER;
        }

        return ApplicationUpdateStatus.OPTIONAL;
    }

    /**
     * Reads versionCode of this package; a lookup failure is logged as a warning and 0 is
     * returned.
     */
    private static int getCurrentApplicationVersionCode(Context context) {
        int currentVersion = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.instance().w("Error in reading version code", e);
        }

        return currentVersion;
    }

    /**
     * Examples: 12 gives "12", 7 gives "07" and 0 gives "00".
     */
    public static String twoDigits(int value) {
        if (value > 9) {
            return value + "";
        }

        if (value != 0) {
            return "0" + value;
        }

        return "00";
    }

    /**
     * Strings of two or more characters come back unchanged, "5" gives "05" and "" gives "00".
     */
    public static String twoDigits(String value) {
        if (value.length() > 1) {
            return value;
        }

        if (value.length() == 1) {
            return "0" + value;
        }

        return "00";
    }

    public static boolean canSetAlarm(Program program) {
        // Uses a lead time of 10 minutes.
        return canSetAlarm(program, 10);
    }

    public static boolean canSetAlarm(Program program, int minutesBefore) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        // The program must air more than minutesBefore plus one minute from now. Example: with 10
        // minutes it must be over 660000 ms (11 minutes) away; a program exactly 11 minutes away
        // gives false.
        return ((program.getAirDateMillis() - now) > ((minutesBefore + 1) * 60 * 1000));
    }

    public static String jalaliDateString(CalendarTool localCalendar) {
        int yy = localCalendar.getIranianYear();
        // A year of 1300 or less gets 1300 added, so 98 becomes 1398; a result looks like
        // "1402/03/07", with month and day padded by twoDigits.
        yy = yy <= 1300 ? (yy + 1300) : yy;
        return yy + "/" + twoDigits(localCalendar.getIranianMonth()) + "/" + twoDigits(localCalendar.getIranianDay());
    }

    public static String getTodayDate() {
        CalendarTool localCalendar = new CalendarTool();
        return jalaliDateString(localCalendar);
    }

    public static String getTomorrowDate() {
        // Each call builds a new CalendarTool for the current moment; only this one is moved
        // forward.
        CalendarTool localCalendar = new CalendarTool();

        // Set the calendar to next day
        localCalendar.nextDay();

        return jalaliDateString(localCalendar);
    }

    public static View.OnTouchListener createButtonTouchListener(final Resources resources, final TextView buttonText) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Darkens the label on press and restores it on release or hover exit.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    changeButtonState(resources, buttonText, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    changeButtonState(resources, buttonText, false);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the colour change.
                return false;
            }
        };
    }

    /**
     * Sends to a single address in EXTRA_EMAIL with the given subject. The body extra is added
     * only when body is non-null, and the intent is wrapped in a chooser with a fixed Persian
     * title.
     */
    public static Intent createEmailIntent(String address, String title, String body) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        if (body != null)
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        return Intent.createChooser(emailIntent, "ارسال ...");
    }

    public static Intent createWebIntent(String url) {
        return createWebIntent(url, Intent.ACTION_VIEW);
    }

    /**
     * Always wraps the intent in a chooser, so the user picks the app even when a default handler
     * is set.
     */
    public static Intent createWebIntent(String url, String action) {
        Intent webIntent = new Intent(action, Uri.parse(url));

        return Intent.createChooser(webIntent, "مشاهده ...");
    }

    /**
     * Addresses an sms: URI for the number and puts the message text in the "sms_body" extra.
     */
    public static Intent createSmsIntent(String number, String text) {
        Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        smsIntent.putExtra("sms_body", text);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.setData(Uri.parse("sms:" + number));

        return smsIntent;
    }

    public static int dipToPx(Resources resources, int dip) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Converts using the screen density and truncates the result; for example 190 dp at
        // density 1.5 gives 285 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    public static void rotate300(Context context, View v) {

        // From Honeycomb on, the rotation property is set and stays. Earlier versions have no
        // setRotation, so a tween from resources is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setRotation(300);
        } else {
            RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_300);
            // fillAfter keeps the final angle after the animation ends; without it the view would
            // jump back to its original orientation.
            ra.setFillAfter(true);
            v.setAnimation(ra);
        }


    }


    public static void rotate180(Context context, View v) {

        // Same approach as rotate300, for 180 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setRotation(180);
        } else {
            RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_180);
            ra.setFillAfter(true);
            v.setAnimation(ra);
        }


    }

    public static void rotate90(Context context, View v) {

        // Same approach as rotate300, for 90 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setRotation(90);
        } else {
            RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_90);
            ra.setFillAfter(true);
            v.setAnimation(ra);
        }


    }

    public static void rotate0(Context context, View v) {

        // Same approach as rotate300, for 0 degrees, which turns a rotated view back to upright.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setRotation(0);
        } else {
            RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_0);
            ra.setFillAfter(true);
            v.setAnimation(ra);
        }


    }


    /**
     * Returns the dialog without showing it. Touches outside cannot cancel it, but the back key
     * still can, and that cancel reaches the listener.
     */
    public static ProgressDialog createProgressDialog(Activity activity, DialogInterface.OnCancelListener listener) {
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(activity.getString(R.string.updatingMessage));
        mProgressDialog.setTitle(activity.getString(R.string.updatingTitle));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(listener);

        return mProgressDialog;
    }

    public static boolean isTablet(Resources resources) {
        // Reads a boolean resource, so the answer comes from the resource qualifiers that match
        // the device.
        return resources.getBoolean(R.bool.isTablet);
    }

    public static void logJobTiming(Date start, Date end, String text) {
        // Logs the gap between the two dates in milliseconds, followed by the text.
        Logger.instance().i(end.getTime() - start.getTime() + " ms take to " + text);
    }

    /**
     * The package lookup throws when the social app is not installed, so control falls back to a
     * web chooser. Any failure while starting the app intent also lands in the catch. Analytics
     * records APP or WEB to match the path actually taken.
     */
    public static void createAndLaunchFacebookIntent(Context context, boolean trackAnalytics) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
            context.startActivity(facebookIntent);
            if (trackAnalytics) {
                analyticLogViewSocialNetwork(context, "Facebook", SocialNetworkViewType.APP);
            }
        } catch (Exception e) {
            Intent facebookIntent = createWebIntent("https://www.facebook.com/samplechannel.tv");
            if (trackAnalytics) {
                analyticLogViewSocialNetwork(context, "Facebook", SocialNetworkViewType.WEB);
            }
            context.startActivity(facebookIntent);
        }
    }


    public static Intent createVoteIntent(Context context, boolean trackAnalytics) {
        // The vote event is sent only when tracking is requested; the intent that is returned uses
        // ACTION_EDIT on the vote URL, and the caller launches it.
        if (trackAnalytics) {
            final EasyTracker tracker = EasyTracker.getInstance(context);

            Map<String, String> event = MapBuilder.createEvent("Vote", "Vote in cafebazaar" , null, null).build();

            tracker.send(event);
        }


        String voteUrl;

        if (isDonateVersion(context)) {
            voteUrl = context.getString(R.string.appBazaarVoteUrl);
        } else {
            voteUrl = context.getString(R.string.appBazaarVoteUrl);
        }

        Intent cafebazaarIntent = new Intent(Intent.ACTION_EDIT, Uri.parse(voteUrl));

        return cafebazaarIntent;
    }

    public static void performUssdDial(Context context, String ussdDial) {
        try {
            // An empty code does nothing. The trailing "#" is URI-encoded, so "*140" becomes
            // "tel:*140%23"; a raw "#" would otherwise start a URI fragment. Any failure to start
            // the call is swallowed.
            if(!ussdDial.equals("")) {
                Uri uri = Uri.parse("tel:" + ussdDial + Uri.encode("#"));
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                context.startActivity(intent);
            }
        } catch(Exception e){
        }
    }

    /**
     * Tries the vote URL first with ACTION_INSERT; if starting it throws, a web chooser for the
     * store page string is opened instead.
     */
    public static void startDownloadDonateVersionIntent(Context context, boolean trackAnalytics) {
        if (trackAnalytics) {
            final EasyTracker tracker = EasyTracker.getInstance(context);

            Map<String, String> event = MapBuilder.createEvent("Donate", "Open donate version in cafebazaar" , null, null).build();

            tracker.send(event);
        }


        String voteUrl = context.getString(R.string.appBazaarVoteUrl);

        try {
            Intent cafebazaarIntent = new Intent(Intent.ACTION_INSERT, Uri.parse(voteUrl));

            context.startActivity(cafebazaarIntent);
        } catch (Exception e) {
            Intent webIntent = createWebIntent(context.getString(R.string.appBazaarUrl));

            context.startActivity(webIntent);
        }
    }

    public static Intent createInstagramIntent(Context context, boolean trackAnalytics) {
        // Always records a WEB view, because only a web chooser is returned; this method does not
        // launch it.
        if (trackAnalytics) {
            analyticLogViewSocialNetwork(context, "Instagram", SocialNetworkViewType.WEB);
        }

        return createWebIntent("http://www.instagram.com/samplechannel");
    }

    /**
     * With the app installed, the profile URL is limited to that package by setPackage; otherwise,
     * or if launching fails, a web chooser is used. Either way the intent that was launched is
     * returned.
     */
    public static Intent createAndLaunchTwitterIntent(Context context, boolean trackAnalytics) {
        Intent twitterIntent;
        try {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/samplechannelTv"));
            twitterIntent.setPackage("com.twitter.android");

            context.startActivity(twitterIntent);

            if (trackAnalytics) {
                analyticLogViewSocialNetwork(context, "Twitter", SocialNetworkViewType.APP);
            }
        } catch (Exception e) {
            twitterIntent = createWebIntent("http://www.twitter.com/samplechannelTv");

            if (trackAnalytics) {
                analyticLogViewSocialNetwork(context, "Twitter", SocialNetworkViewType.WEB);
            }

            context.startActivity(twitterIntent);
        }
        return twitterIntent;
    }

    public static void analyticLogStreamStart(Context context, Channel channel) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // Event with category "Streaming", action "Stream" and a label of the channel name and
        // link joined by " --> ".
        Map<String, String> event = MapBuilder.createEvent("Streaming", "Stream", channel.name + " --> " + channel.link1, null).build();

        tracker.send(event);
    }

    public static void analyticLogStreamStart(Context context, String channelName) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // The String overload has no link, so its label is " --> " followed by the name.
        Map<String, String> event = MapBuilder.createEvent("Streaming", "Stream", " --> " + channelName, null).build();

        tracker.send(event);
    }

    public static void analyticLogPlayerNotFound(Context context, Channel channel) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // Same label format as the stream event, under action "NoPlayer".
        Map<String, String> event = MapBuilder.createEvent("Streaming", "NoPlayer", channel.name + " --> " + channel.link1, null).build();

        tracker.send(event);
    }

    public static void analyticLogPlayerNotFound(Context context, String channelName) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        Map<String, String> event = MapBuilder.createEvent("Streaming", "NoPlayer", " --> " + channelName, null).build();

        tracker.send(event);
    }
    public static void analyticLogTryToWatchUnavailableChannel(Context context, Channel channel) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // Same label format under action "NotFree".
        Map<String, String> event = MapBuilder.createEvent("Streaming", "NotFree", channel.name + " --> " + channel.link1, null).build();

        tracker.send(event);
    }

    public static void analyticLogDeleteAlarm(Context context, Program program) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // Deletion events carry only the program title as label and no value.
        Map<String, String> event = MapBuilder.createEvent("Alarm", "Delete", program.title, null).build();

        tracker.send(event);
    }

    public static void analyticLogSetAlarm(Context context, Program program, Alarm alarm) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // The value is the lead in whole minutes from integer division; for example 905000 ms
        // gives 15, dropping the extra 5 seconds that createAndSaveAlarmByMinutes adds.
        Map<String, String> event = MapBuilder.createEvent("Alarm", "Set", program.title, alarm.millisBefore / 60000L).build();

        tracker.send(event);
    }

    public static void analyticLogViewSocialNetwork(Context context, String socialNetwork, SocialNetworkViewType viewType) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // The social network name is the category, and the label is the enum name, APP or WEB.
        Map<String, String> event = MapBuilder.createEvent(socialNetwork, "View", viewType.name(), null).build();

        tracker.send(event);
    }

    public static void analyticLogMessageAnswer(Context context, int messageId, String messageText, String answer) {
        final EasyTracker tracker = EasyTracker.getInstance(context);

        // The action joins the id and the chosen answer, for example "12:OK", and the label is the
        // message text.
        Map<String, String> event = MapBuilder.createEvent("Message", messageId + ":" + answer, messageText, null).build();

        tracker.send(event);
    }

    /**
     * Uses two separate try blocks, so a failure while logging does not stop the tracker report,
     * and nothing thrown here escapes the crash path. The exception is sent flagged as fatal.
     */
    public static void analyticLogCrash(Activity activity, Throwable ex) {
        try {
            Logger.instance().e("Unhandled exception occurred!", ex);
        } catch (Exception e) {
            // Just swallow
        }
        try {
            final EasyTracker tracker = EasyTracker.getInstance(activity);

            String crashDetail = createCrashDetail(activity, ex);

            Map<String, String> event = MapBuilder.createException(crashDetail, true).build();

            tracker.send(event);
        } catch (Exception e) {
            // Just swallow
        }
    }

    public static Message getLastUnskippedMessage(Context context) {
        DataBaseAccess db = DataBaseAccess.getInstance();

        // Messages are read ordered by id, and the first one that passes every filter is returned,
        // so lower ids are shown first.
        List<Message> messages = db.findAll(Message.class, null, "id");

        if (messages.size() == 0) {
            return null;
        }

        int currentVerion = getCurrentApplicationVersionCode(context);

        for (Message message : messages) {
            if (isMessageSkipped(context, message.id)) {
                continue;
            }

            // A message shows only when fromVersion ≤ current ≤ toVersion, both ends included.
            // Example: from 20 to 30 shows for versions 20 through 30 and is skipped at 31.
            if (message.fromVersion > currentVerion) {
                continue;
            }

            if (currentVerion > message.toVersion) {
                continue;
            }

            return message;
        }

        return null;
    }

    public static Alarm createAndSaveAlarmByMinutes(Context context, Program currentProgram, int minutes) {
        // Converts minutes to milliseconds and adds 5000; for example 15 minutes gives 905000 ms,
        // so the alarm goes off 15 minutes and 5 seconds before air time.
        return createAndSaveAlarmByMillis(context, currentProgram, (minutes * 60 * 1000) + 5000);
    }

    /**
     * Stores the alarm first and then schedules it at launch time minus lead, so the row exists
     * whenever the scheduled alarm fires.
     */
    public static Alarm createAndSaveAlarmByMillis(Context context, Program currentProgram, long millis) {
        Alarm alarm = new Alarm(currentProgram, (int)millis);

        DataBaseAccess db = DataBaseAccess.getInstance();

        db.insert(Alarm.class, alarm);

        // The service is built with the program id; deleteAlarm builds one with the same id to
        // stop what was scheduled here.
        AlarmService alarmService = new AlarmService(context, currentProgram.id);
        alarmService.startAlarm(alarm.programLaunchTimeMillis - alarm.millisBefore, false);

        return alarm;
    }

    /**
     * Stops the scheduled alarm before removing the stored row, which is deleted with the program
     * id as its key.
     */
    public static void deleteAlarm(Context context, Program program) {
        AlarmService alarmService = new AlarmService(context, program.id);
        alarmService.stopAlarm();

        DataBaseAccess.getInstance().deleteDataObject(Alarm.class, program.id);
    }

    /**
     * Inflates the chooser, applies fonts, hides lead times that are no longer reachable, attaches
     * one shared click listener, and shows the popup above the anchor, or centred on rootView when
     * there is no anchor.
     */
    public static PopupWindow createAndShowAlarmChooserPopup(IAlarmChooserButtonContainer scrollView, Program currentProgram, View anchorView, View rootView) {
        Context context =  scrollView.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.alarm_chooser_dialog, null, false);

        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogLabel1));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogLabel2));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogLabel3));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogLabel4));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogValue1));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogValue2));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogValue3));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogValue4));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogSpacing1));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogSpacing2));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogSpacing3));
        Helper.getInstance().setPersianFont(context, (TextView) inflatedView.findViewById(R.id.alarmChooserDialogText));


        AlarmChooserSelectListener selectListener = new AlarmChooserSelectListener(scrollView, currentProgram);

        // Options are hidden from the longest lead down. Example: a program 40 minutes away fails
        // the 60-minute check (it needs more than 61) and passes the 30-minute check (more than
        // 31), so only the fourth option is hidden.
        if (!canSetAlarm(currentProgram, 60)) {
            inflatedView.findViewById(R.id.alarmChooserDialogRadio4).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.alarmChooserDialogTextContainer4).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.alarmChooserDialogSpacing3).setVisibility(View.GONE);
            if (!canSetAlarm(currentProgram, 30)) {
                inflatedView.findViewById(R.id.alarmChooserDialogRadio3).setVisibility(View.GONE);
                inflatedView.findViewById(R.id.alarmChooserDialogTextContainer3).setVisibility(View.GONE);
                inflatedView.findViewById(R.id.alarmChooserDialogSpacing2).setVisibility(View.GONE);
                if (!canSetAlarm(currentProgram, 15)) {
                    inflatedView.findViewById(R.id.alarmChooserDialogRadio2).setVisibility(View.GONE);
                    inflatedView.findViewById(R.id.alarmChooserDialogTextContainer2).setVisibility(View.GONE);
                    inflatedView.findViewById(R.id.alarmChooserDialogSpacing1).setVisibility(View.GONE);
                }
            }
        }

        // Every radio gets the same listener, hidden ones included; views set to GONE receive no
        // clicks.
        inflatedView.findViewById(R.id.alarmChooserDialogRadio1).setOnClickListener(selectListener);
        inflatedView.findViewById(R.id.alarmChooserDialogRadio2).setOnClickListener(selectListener);
        inflatedView.findViewById(R.id.alarmChooserDialogRadio3).setOnClickListener(selectListener);
        inflatedView.findViewById(R.id.alarmChooserDialogRadio4).setOnClickListener(selectListener);

        TextView alarmIconView = (TextView) inflatedView.findViewById(R.id.alarmChooserDialogTimerIcon);
        Helper.getInstance().setCustomFont(context, alarmIconView);

        PopupWindow window = new PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setAnimationStyle(R.style.singleAlarmChooserAnimation);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // Without a background drawable, older Android versions do not dismiss a PopupWindow on
        // outside touches, so an empty BitmapDrawable is set.
        window.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        if (anchorView != null) {
            int popupWidth = dipToPx(context.getResources(), 190);
            int[] location = new int[2];

            anchorView.getLocationOnScreen(location);

            // The y position is the anchor's top on screen minus 190 dp; for example an anchor at
            // y 900 on a density 2.0 screen puts the popup at 520.
            window.showAtLocation(anchorView, Gravity.TOP, 0, location[1] - popupWidth);
        } else {
            // Without an anchor, the balloon background is added to the content itself and the
            // popup is centred on rootView.
            inflatedView.setBackgroundResource(R.drawable.popup_baloon);

            window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

        return  window;
    }

    /**
     * Repaints the alarm button from the alarm state, which is read from the database when
     * alarmSet is null, and from whether an alarm can still be set.
     */
    public static void fixAlarmButtonState(IAlarmChooserButtonContainer scrollView, Program program, Boolean alarmSet) {
        if (alarmSet == null) {
            alarmSet = DataBaseAccess.getInstance().isAlarmSet(program.id);
        }
        Context context = scrollView.getContext();

        int icon = R.string.alarm_icon;
        int color = R.color.alarm_icon_unset;
        int label = R.string.alarm_button_text;
        int background = R.drawable.btn_bg_selector;

        if (alarmSet) {
            icon = R.string.alarm_filled_icon;
            color = R.color.alarm_icon_set;
            label = R.string.alarm_button_text_set;
            background = R.drawable.btn_bg_hover;
        }

        boolean enabled = canSetAlarm(program);
        // The disabled state overrides label, icon and background but keeps the colour chosen from
        // the alarm state; an alarm that is set on a program less than 11 minutes away shows the
        // disabled label with the plain icon in the set colour.
        if (!enabled) {
            label = R.string.alarm_button_text_disabled;
            icon = R.string.alarm_icon;
            background = R.drawable.btn_bg_hover;
        }

        // Each part of the container may be null, and only the parts that exist are updated.
        if (scrollView.getAlarmButtonIcon() != null) {
            scrollView.getAlarmButtonIcon().setText(context.getString(icon));
            scrollView.getAlarmButtonIcon().setTextColor(scrollView.getContext().getResources().getColor(color));
        }

        if (scrollView.getAlarmButtonText() != null) {
            scrollView.getAlarmButtonText().setText(context.getString(label));
        }

        if (scrollView.getAlarmButtonContainer() != null) {
            scrollView.getAlarmButtonContainer().setBackgroundResource(background);
        }

        // enable or disable entire container
        if (scrollView.getAlarmButtonContainer() != null) {
            scrollView.getAlarmButtonContainer().setEnabled(enabled);
        } else {
            // Fix individually
            if (scrollView.getAlarmButtonIcon() != null) {
                scrollView.getAlarmButtonIcon().setEnabled(enabled);
            }
            if (scrollView.getAlarmButtonText() != null) {
                scrollView.getAlarmButtonText().setEnabled(enabled);
            }
        }

        // Called last, with the resolved state, so the container sees the button already
        // repainted.
        scrollView.onAfterAlarmStateChanged(alarmSet);
    }



    /**
     * Blocking network read on the calling thread, so from Honeycomb on it must not run on the
     * main thread. It returns null when an IOException occurs or the stream cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Scans stored alarms: those with no program are collected and deleted at the end, and those
     * whose program air time moved by more than two minutes are removed or rescheduled.
     */
    public static void recheckAlarmsConsistency(Context context) {
        DataBaseAccess db = DataBaseAccess.getInstance();

        List<Alarm> alarms = db.findAlarms(true);

        List<Alarm> orphanAlarms = new ArrayList<>();

        for (Alarm alarm : alarms) {
            // An orphan cannot go through deleteAlarm, which needs the program id, so it is
            // deleted directly by its own id after the scan.
            if (alarm.program == null) {
                orphanAlarms.add(alarm);
                continue;
            }

            // program air time has moved by more than two minutes
            if (Math.abs(alarm.programLaunchTimeMillis - alarm.program.getAirDateMillis()) > 120000L) {
                // Example with a 15-minute lead, a stored launch of 20:00 and the program moved to
                // 20:10. At 19:50 the trigger has passed but the launch has not, so the alarm is
                // reset. At 20:05 the stored launch has passed, so it is deleted. Before 19:45 it
                // is also reset.
                long now = new Date().getTime();

                if (alarm.programLaunchTimeMillis - alarm.millisBefore < now) {
                    if (alarm.programLaunchTimeMillis < now) {
                        deleteAlarm(context, alarm.program);
                        continue;
                    }

                    resetAlarm(context, alarm);
                    continue;
                }

                resetAlarm(context, alarm);
            }
        }

        for (Alarm alarm : orphanAlarms) {
            db.deleteDataObject(Alarm.class, alarm.id);
        }
    }

    /**
     * Removes the old schedule and row, then builds a new alarm from alarm.program with the same
     * lead in milliseconds.
     */
    private static void resetAlarm(Context context, Alarm alarm) {
        deleteAlarm(context, alarm.program);

        createAndSaveAlarmByMillis(context, alarm.program, alarm.millisBefore);
    }

    /**
     * Acts as a toggle: an existing alarm is deleted and null is returned; otherwise the chooser
     * popup is shown when the program is far enough ahead, and null is returned when it is not.
     */
    public static PopupWindow alarmButtonClick(IAlarmChooserButtonContainer scrollView, Program program, View anchorView, View rootView) {
        PopupWindow window = null;

        if (DataBaseAccess.getInstance().isAlarmSet(program.id)) {
            deleteAlarm(scrollView.getContext(), program);

            // Shows a fixed Persian confirmation message.
            ToastMessage(scrollView.getContext(), "\u06cc\u0627\u062f\u0622\u0648\u0631\u06cc \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0644\u063a\u0648 \u0634\u062f");

            // Passes false directly so the repaint does not need another database read.
            fixAlarmButtonState(scrollView, program, false);

            analyticLogDeleteAlarm(scrollView.getContext(), program);

            logAlarm(program, null, "Alarm deleted");
        } else if (canSetAlarm(program)) {
            window = createAndShowAlarmChooserPopup(scrollView, program, anchorView, rootView);
        }

        return window;
    }

    /**
     * Shows a yes/no exit confirmation. Yes clears the launcher badge, closes the popup and
     * finishes the activity with a custom transition; No only closes the popup.
     */
    public static void exit(final Activity activity, View rootView) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.yes_no_dialog, null, false);

        final PopupWindow window = new PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        window.setAnimationStyle(R.style.dialogAnimation);

        TextView textView = (TextView) inflatedView.findViewById(R.id.yesNoDialogTitle);
        Helper.getInstance().setPersianFont(activity, textView);

        Button button = (Button) inflatedView.findViewById(R.id.yesNoDialogYesButton);
        Helper.getInstance().setPersianFont(activity, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread count shown on the app's launcher icon before the activity
                // closes.
                ShortcutBadger.with(activity).remove();

                window.dismiss();

                activity.finish();
                activity.overridePendingTransition(R.anim.back_to_system, R.anim.turn_off);
            }
        });

        button = (Button) inflatedView.findViewById(R.id.yesNoDialogNoButton);
        Helper.getInstance().setPersianFont(activity, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        if (rootView == null) {
            // showAtLocation needs a view attached to a window, so the focused view is used as the
            // parent when no root is given.
            rootView = activity.getCurrentFocus();
        }

        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Reuses the yes/no layout with a delete title. Yes deletes the notification row, closes the
     * popup and then calls confirm.deleted, so the caller refreshes after the row is gone.
     */
    public static void deleteNotificationMessage(final Activity activity, View rootView, final int messageId, final IDeleteConfirm confirm) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.yes_no_dialog, null, false);

        final PopupWindow window = new PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        window.setAnimationStyle(R.style.dialogAnimation);

        TextView textView = (TextView) inflatedView.findViewById(R.id.yesNoDialogTitle);
        textView.setText(R.string.confirm_notification_delete_title);
        Helper.getInstance().setPersianFont(activity, textView);

        Button button = (Button) inflatedView.findViewById(R.id.yesNoDialogYesButton);
        Helper.getInstance().setPersianFont(activity, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess db = DataBaseAccess.getInstance();

                db.deleteNotification(messageId);

                window.dismiss();

                confirm.deleted();
            }
        });

        button = (Button) inflatedView.findViewById(R.id.yesNoDialogNoButton);
        Helper.getInstance().setPersianFont(activity, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        if (rootView == null) {
            rootView = activity.getCurrentFocus();
        }

        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a message full screen, with an HTML description whose links can be clicked and one
     * button per answer; each button dismisses the popup, records the message as skipped and logs
     * the answer.
     */
    public static void showMessage(final Activity activity, View rootView, final Message message) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View inflatedView = inflater.inflate(R.layout.message_dialog, null, false);

        TextView icon = (TextView) inflatedView.findViewById(R.id.messageDialogIcon);
        Helper.getInstance().setCustomFont(activity, icon);

        TextView textView = (TextView) inflatedView.findViewById(R.id.messageDialogTitle);
        Helper.getInstance().setPersianFont(activity, textView);
        textView.setText(message.title.trim());

        textView = (TextView) inflatedView.findViewById(R.id.messageDialogDescription);
        Helper.getInstance().setPersianFont(activity, textView);
        textView.setText(Html.fromHtml(message.description.trim()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout buttonContainer = (LinearLayout) inflatedView.findViewById(R.id.messageDialogButtonContainer);

        List<String> buttons = message.getButtonTexts();

        // With no answers, one default button with the read string is added to the list
        // getButtonTexts returned.
        if (buttons.size() == 0) {
            buttons.add(activity.getString(R.string.read));
        }

        // Created before the buttons because each click listener captures it to dismiss the popup.
        final PopupWindow window = new PopupWindow(inflatedView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        for (String text : buttons) {
            Button button = (Button) activity.getLayoutInflater().inflate(R.layout.message_dialog_button, buttonContainer, false);

            buttonContainer.addView(button);

            button.setText(text);

            Helper.getInstance().setPersianFont(activity, button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();

                    // Stores this id as the skip mark, so getLastUnskippedMessage moves past this
                    // message and every lower id.
                    Helper.skipMessage(activity, message.id);

                    Helper.analyticLogMessageAnswer(activity, message.id, message.title + ":" + message.description, ((Button) v).getText().toString());
                }
            });
        }

        window.setAnimationStyle(R.style.dialogAnimation);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

        int popupWidth = dipToPx(activity.getResources(), 190);
        int[] location = new int[2];

        rootView.getLocationOnScreen(location);

        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    public static boolean canSkipToApp(Context context) {
        DataBaseAccess db = DataBaseAccess.getInstance();

        List<Program> programs = db.findFeaturedPrograms(false);

        // Both conditions are needed: a recorded update time and at least one featured program
        // from the database.
        return (getLastUpdate(context) != 0) && (programs.size() > 0);
    }

    public static boolean useAlternativeLauncher() {
        CalendarTool localCalendar = new CalendarTool();

        int month = localCalendar.getIranianMonth();
        int day = localCalendar.getIranianDay();

        // True in the last days of month 12 and the first 30 days of month 1; for example 12/24
        // and 1/30 give true, while 12/23 and 2/1 give false.
        return ((month == 12 && day > 23) || (month == 1 && day < 31));
    }

    public static void fixLauncherIcon(Context context, boolean config) {
    }

    public static boolean isDonateVersion(Context context) {
        // Decided only by whether the package name contains "donate".
        return context.getPackageName().contains("donate");
    }

    public static String getAlarmSoundPath(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        // Returns null until a path has been saved.
        return sharedPreferences.getString(ALARM_SOUND_PATH, null);
    }

    public static void setAlarmSoundPath(Context context, String uri) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putString(ALARM_SOUND_PATH, uri);
        preferenceEditor.commit();
    }

    public static boolean getAlarmSoundEnable(Context context) {
        return getSharedPreferences(context).getBoolean(ALARM_SOUND_ENABLED, true);
    }

    /**
     * Saves the flag and, when enabling, plays the chosen sound as a preview.
     */
    public static void setAlarmSoundEnable(Context context, boolean enable) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putBoolean(ALARM_SOUND_ENABLED, enable);
        preferenceEditor.commit();

        if (enable) {
            playSound(context);
        }
    }

    /**
     * Plays the current sound type once as a preview; types other than the two handled here play
     * nothing.
     */
    private static void playSound(Context context) {
        AlarmSoundType type = getAlarmSoundType(context);

        if (type == AlarmSoundType.APP_DEFAULT) {
            // MediaPlayer.create returns a player that is already prepared, so it can start at
            // once; the completion listener frees it afterwards.
            final MediaPlayer player = MediaPlayer.create(context, R.raw.notification_sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            player.start();
        } else if (type == AlarmSoundType.SYS_DEFAULT) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(context, uri);
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                // A player built with new must be prepared before start; prepare blocks until it
                // is ready, and failures are logged instead of thrown.
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                    }
                });
                player.start();
            } catch (Exception ex) {
                Logger.instance().w("Can't play default notification sound", ex);
            }
        }
    }

    public static boolean getAlarmVibrateEnable(Context context) {
        return getSharedPreferences(context).getBoolean(ALARM_VIBRATE, true);
    }

    /**
     * Saves the flag and, when enabling, gives a sample buzz: the pattern waits 50 ms and then
     * vibrates for 200 ms.
     */
    public static void setAlarmVibrateEnable(Context context, boolean enable) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putBoolean(ALARM_VIBRATE, enable);
        preferenceEditor.commit();

        if (enable) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // a single sample vibration, not repeated
            v.vibrate(new long[] {50, 200}, -1);
        }
    }

    public static AlarmSoundType getAlarmSoundType(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        int index = sharedPreferences.getInt(ALARM_SOUND_TYPE, AlarmSoundType.APP_DEFAULT.ordinal());

        // Stored as the enum ordinal, with APP_DEFAULT when nothing is saved.
        return AlarmSoundType.values()[index];
    }

    /**
     * Saves the ordinal and then plays a preview of the new choice.
     */
    public static void setAlarmSoundType(Context context, AlarmSoundType type) {
        SharedPreferences.Editor preferenceEditor = getSharedPreferences(context).edit();

        preferenceEditor.putInt(ALARM_SOUND_TYPE, type.ordinal());
        preferenceEditor.commit();

        playSound(context);
    }

    /**
     * Builds a plain-text report with the exception and its stack, the direct cause and its stack,
     * device data, screen size and density, and firmware versions.
     */
    public static String createCrashDetail(Activity activity, Throwable ex) {
        StackTraceElement[] stack = ex.getStackTrace();
        Throwable cause = ex.getCause();


        StringBuffer crashDetail = new StringBuffer(ex.toString());

        crashDetail.append("\r\n\r\n");
        crashDetail.append("--------- Stack trace ---------\n\n");
        for (int i = 0; i < stack.length; i++) {
            crashDetail.append("    ");
            crashDetail.append(stack[i].toString());
            crashDetail.append("\r\n");
        }
        // Only the immediate cause is written; causes deeper in the chain are not included.
        if (cause != null) {
            crashDetail.append("-------------------------------\n\n");
            crashDetail.append("--------- Cause ---------\n\n");
            crashDetail.append(cause.toString());
            crashDetail.append("\r\n\r\n");
            stack = cause.getStackTrace();
            for (int i = 0; i < stack.length; i++) {
                crashDetail.append("    ");
                crashDetail.append(stack[i].toString());
                crashDetail.append("\r\n");
            }
        }
        crashDetail.append("-------------------------------\n\n");
        crashDetail.append("--------- Device ---------\n\n");

        crashDetail.append("Brand: ");
        crashDetail.append(Build.BRAND);
        crashDetail.append("\r\n");
        crashDetail.append("Device: ");
        crashDetail.append(Build.DEVICE);
        crashDetail.append("\r\n");
        crashDetail.append("Model: ");
        crashDetail.append(Build.MODEL);
        crashDetail.append("\r\n");
        crashDetail.append("Metric: ");
        final int dpi = activity.getResources().getDisplayMetrics().densityDpi;
        // Only the four listed densities get a label; any other density writes none, but the size
        // and dpi line below still follows.
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW: crashDetail.append("LDPI "); break;
            case DisplayMetrics.DENSITY_MEDIUM: crashDetail.append("MDPI "); break;
            case DisplayMetrics.DENSITY_HIGH: crashDetail.append("HDPI "); break;
            case DisplayMetrics.DENSITY_XHIGH: crashDetail.append("XHDPI "); break;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the real display metrics from the window manager for the width, height and dpi
        // line.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        crashDetail.append(dm.widthPixels + "x" + dm.heightPixels + "  " + dm.densityDpi + "dpi").append("\r\n");
        crashDetail.append("Id: ");
        crashDetail.append(Build.ID);
        crashDetail.append("\r\n");
        crashDetail.append("Product: ");
        crashDetail.append(Build.PRODUCT);
        crashDetail.append("\r\n");

        crashDetail.append("-------------------------------\n\n");
        crashDetail.append("--------- Firmware ---------\n\n");
        crashDetail.append("SDK: ");
        crashDetail.append(Build.VERSION.SDK);
        crashDetail.append("\r\n");
        crashDetail.append("Release: ");
        crashDetail.append(Build.VERSION.RELEASE);
        crashDetail.append("\r\n");
        crashDetail.append("Incremental: ");
        crashDetail.append(Build.VERSION.INCREMENTAL);
        crashDetail.append("\r\n");

        crashDetail.append("-------------------------------\n\n");

        return crashDetail.toString();
    }

    /**
     * Copies src into a new bitmap of the same size and config, then draws text with yekanFont, so
     * init must have run. The text is drawn at fixed pixel coordinates whatever the bitmap size,
     * and alpha 200 of 255 makes it partly transparent.
     */
    public Bitmap mark(Resources resources, Bitmap src ) {


        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(resources.getColor(R.color.white));
        paint.setAlpha(200);
        paint.setTextSize(30);
        paint.setShadowLayer(2, 0 , 1, resources.getColor(R.color.black));
        paint.setAntiAlias(true);
        paint.setTypeface(yekanFont);
        canvas.drawText("", 230, 380, paint);
        return result;
    }


    public static String getPersianDateFromMillis(long mili) {
        CalendarTool localCalendar = new CalendarTool();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mili);
        // Calendar months count from zero, so one is added before the date is handed to the
        // Gregorian setter.
        localCalendar.setGregorianDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        // Time fields are not padded, so 09:05:03 comes out as "9:5:3", followed by " | " and the
        // Jalali date from CalendarTool.
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + " | " + localCalendar.getIranianDate();
    }
}
