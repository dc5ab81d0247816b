package tv.alvalia;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.b.a.a.b.a.c;
import com.b.a.b.a.g;
import com.b.a.b.c.b_2;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.h;
import com.b.a.b.j;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import ir.adad.Adad;

import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.sidekick.NotificationActivity;

public class AlvaliaApplication extends Application {

	private static Context context;
	@Override
	public void onCreate() {
		super.onCreate();

		// Stored statically for getAppContext; it stays null until this method runs.
		context = getApplicationContext();
		Helper.getInstance().init(getAssets());
		DataBaseAccess.getInstance().init(this);

		// Push setup runs only on API 8 and newer; older devices get no Parse installation.
		if (Build.VERSION.SDK_INT >= 8) {
			Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
			PushService.setDefaultPushCallback(this, NotificationActivity.class);
			ParseInstallation.getCurrentInstallation().saveInBackground();
			Parse.setLogLevel(2);
		}

		Adad.setTestMode(false);

		d_2 defaultOptions = new f_2().c(true)
				.b(true)
				.a(g.EXACTLY)
				.a(new b_2(300))
				.a();
		// 100 MB disk cache
		h config = new j(getApplicationContext())
				.a(defaultOptions)
				.a(new c())
				.a(104857600)
				.a();
		// Every g.a() caller in the app shares this global configuration.
		com.b.a.b.g.a().a(config);
	}


	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android never calls onTerminate on production devices, so this close only happens in
		// emulated processes.
		DataBaseAccess.getInstance().close();
	}

	public static Context getAppContext(){
		// Returns null if called before onCreate.
		return AlvaliaApplication.context;
	}
}
