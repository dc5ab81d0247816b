/*
 * Runs once at process start to set up shared services in order: it stores the application context
 * for static access, initialises the Helper with the asset manager and the database singleton,
 * registers with Parse on API 8 and up, turns Adad test mode off, and installs the global
 * image-loader configuration. The database is closed again in onTerminate.
 */
package tv.alvalia;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.ParseInstallation;

import ir.adad.Adad;

import tv.alvalia.database.DataBaseAccess;

public class AlvaliaApplication extends Application {

	private static Context context;
	@Override
	public void onCreate() {
		super.onCreate();

		// Stored first so that getAppContext returns this context to any code that runs after
		// onCreate; until then the static field is null.
		context = getApplicationContext();
		Helper.getInstance().init(getAssets());
		DataBaseAccess.getInstance().init(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
			ParseInstallation.getCurrentInstallation().saveInBackground();
			Parse.setLogLevel(2);
		}

		Adad.setTestMode(false);

		// Default options for every display call that passes none: cache on disk and in memory,
		// scale to the exact target size, and fade each bitmap in over 300 ms.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		// 100 MB disk cache
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(104857600)
				.build();
		// Every ImageLoader.getInstance() caller in the app shares this global configuration.
		ImageLoader.getInstance().init(config);
	}


	@Override
	public void onTerminate() {
		super.onTerminate();
		DataBaseAccess.getInstance().close();
	}

	public static Context getAppContext(){
		return AlvaliaApplication.context;
	}
}
