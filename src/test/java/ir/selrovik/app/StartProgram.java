/*
 * Launches one activity under Robolectric, then follows the chain of activities it starts, screen
 * by screen. The first intent is built from system properties and sent to the activity class they
 * name. Each later intent is the one the previous activity started. For every screen, snapshot
 * draws the decor view at a fixed 480 by 800 size into a PNG, and visibleTexts walks the same view
 * tree to print the texts a user would see. The loop stops after six screens, or as soon as an
 * activity starts nothing further.
 */
package ir.selrovik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ir.selrovik.app.activity.SplashActivity;

/**
 * The start: runs the stand-in content server, launches SplashActivity (or the activity named by
 * -Dstart.activity) under Robolectric as Android would, follows each activity the app starts, and
 * writes a picture of every screen reached to target/screens/ with its visible texts on stdout.
 * Run: mvn -q test -Dtest=StartProgram [-Dstart.activity=ir.selrovik.app.activity.MainActivity]
 * [-Dstart.extra.NAME=value ...] (extras of the first intent: true/false a boolean, digits an int, else a string)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppRun {

    @Test
    public void start() throws Exception {
        // Without -Dstart.activity the run begins at SplashActivity; a name that is not a class
        // fails here with ClassNotFoundException before anything runs.
        String first = System.getProperty("start.activity", SplashActivity.class.getName());
        Intent intent = new Intent(app(), Class.forName(first));
        // Only properties under the start.extra. prefix become extras, named by what follows the
        // prefix, so -Dstart.extra.id=105 puts the int 105 under "id".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("start.extra.")) continue;
            String name = key.substring("start.extra.".length()), value = System.getProperty(key);
            // The type is chosen from the text alone: "true" gives a boolean, "-7" or "007" gives
            // the int -7 or 7, and "1.5" stays a string. A run of digits too large for an int
            // makes Integer.parseInt throw NumberFormatException, which ends the run.
            if (value.equals("true") || value.equals("false")) intent.putExtra(name, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) intent.putExtra(name, Integer.parseInt(value));
            else intent.putExtra(name, value);
        }
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists; that result is ignored, so earlier
        // pictures with the same names are overwritten.
        dir.mkdirs();
        // A next intent with no component, such as an implicit ACTION_VIEW, also ends the walk,
        // because there is no class to build.
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 6; screen++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            // The wait runs before the screenshot, so a splash that moves on after a delay is
            // still pictured. Its result becomes the next screen's intent, and a null result ends
            // the loop.
            Intent next = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 8000);
            settle(1500);
            // The zero-padded counter keeps the files in screen order, for example
            // 01-SplashActivity.png and then 02-MainActivity.png.
            String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
            File png = new File(dir, name + ".png");
            snapshot(activity, png);
            System.out.println("== " + name + " (" + png.getPath() + ")");
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            intent = next;
        }
    }

    static void snapshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs forces a 480 by 800 frame whatever the configured display
        // is, so every picture has the same size as the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Animations are cleared after layout and before drawing, so the frame shows views at
        // their end state.
        endAnimations(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A drawing outside the frame loop does not move a view's animation (a fade-in): the picture shows its end. */
    static void endAnimations(View view) {
        // clearAnimation is applied to each view before its children, so the whole subtree is
        // covered.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole and adds nothing.
        if (!view.isShown()) return texts;
        // Empty texts are left out. Newlines become spaces so that each text prints on one
        // indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in index order after their parent, so the list follows the
                // depth-first order of the view tree.
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
