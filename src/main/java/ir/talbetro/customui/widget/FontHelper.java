/*
 * Creates one shared object that holds two typefaces loaded from assets. Callers get it through
 * getInstance with a context before using the getters. Only the first caller's context is ever
 * read.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Loads the app's typefaces from the assets once and hands them to every widget. The file names
 * are the ones tv.alvalia.Helper loads: Yekan for Persian text, the awesome font for icon glyphs.
 */
public class FontHelper {

    private static final String FONT_PERSIAN_TEXT = "fonts/XM Yekan.ttf";

    private static final String FONT_ICON = "fonts/font_awesome.ttf";

    /**
     * Set once and never cleared, so both typefaces stay loaded for the life of the process.
     */
    private static FontHelper instance;

    private Typeface persianTextTypeface;

    private Typeface iconTypeface;

    private FontHelper(Context context) {
        // Only the asset manager is taken from the context; the context itself is not stored.
        AssetManager assetManager = context.getAssets();
        persianTextTypeface = Typeface.createFromAsset(assetManager, FONT_PERSIAN_TEXT);
        iconTypeface = Typeface.createFromAsset(assetManager, FONT_ICON);
    }

    /**
     * The first call loads the fonts through the given context; later calls reuse them.
     */
    public static synchronized FontHelper getInstance(Context context) {
        // The method is synchronized on the class, so two first calls at the same time still build
        // a single instance.
        if (instance == null)
            instance = new FontHelper(context);
        return instance;
    }

    public Typeface getPersianTextTypeface() {
        return persianTextTypeface;
    }

    public Typeface getIconTypeface() {
        return iconTypeface;
    }
}
