/*
 * Shows the splash screen and starts the app's background work. On the first run (when
 * Helper.isFirstTime returns true) it opens AgreementActivity and finishes without doing any of
 * the splash setup. Otherwise it plays the logo animation, starts an Updater, clears the icon
 * badge and requests gallery posts over Retrofit. The success callback maps the transfer objects
 * to GalleryEntity and ImageGallery objects and stores them through DataUpdater. onDestroy cancels
 * the Updater if one was started.
 */
package tv.alvalia.sidekick;

import me.leolin.shortcutbadger.ShortcutBadger;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.parse.ParseAnalytics;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tv.alvalia.Helper;
import tv.alvalia.Logger;
import tv.alvalia.analytics.AnalyticActivity;
import tv.alvalia.connectivity.Updater;
import tv.alvalia.database.DataUpdater;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.retrofit.RestClient;
import tv.alvalia.retrofit.model.AttachmentTo;
import tv.alvalia.retrofit.model.GalleryResponse;
import tv.alvalia.retrofit.model.GalleryTo;

public class Splash extends AnalyticActivity {

	/**
	 * Kept as a field so onDestroy can cancel it; it stays null on the first-run path.
	 */
	private Updater updater;
	public static int diffrent_gallery;
	public static int diffrent_heiat;
	public static int diffrent_program;
	GalleryResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parse app-open tracking only runs on API 8 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) // Parse method
			ParseAnalytics.trackAppOpened(getIntent());
		// Finishing here keeps the splash out of the back stack; the updater and the gallery
		// request are not started on this path.
		if (Helper.isFirstTime(this)) {
			startActivity(new Intent(this, AgreementActivity.class));
			finish();
		} else {
			// requestWindowFeature must run before setContentView, or Android throws an
			// AndroidRuntimeException.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.splash);
			boolean useAlternativeLauncher = Helper.useAlternativeLauncher();

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPurgeable = true;

			// The set shares one decelerate interpolator across both animations. From 300 ms to
			// 900 ms the image fades from 0 to 1 while it shrinks from 3x to its normal size
			// around its own center.
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setDuration(600);
			animationSet.setStartOffset(300);
			animationSet.addAnimation(new AlphaAnimation(0, 1));
			animationSet.addAnimation(new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			animationSet.setInterpolator(new DecelerateInterpolator());
			findViewById(R.id.splashShelfTvImage).startAnimation(animationSet);
			// The Updater runs asynchronously via execute(); onDestroy cancels it with
			// interruption allowed.
			updater = new Updater(this, true, true, false, true, true);
			updater.execute();
			// Removes any badge count from the launcher icon.
			ShortcutBadger.with(getApplicationContext()).remove();
			// Returns at once; the gallery data arrives later in the Retrofit callback.
			getGalleryStatus();
			Helper.fixLauncherIcon(this, useAlternativeLauncher);
			Helper.getInstance().setPersianFont(this, (TextView) findViewById(R.id.splash_subtitle));

		}
	}

	/**
	 * Asynchronous fetch: on success the pages are mapped and stored, and on failure the error is
	 * only logged, with no retry.
	 */
	private void getGalleryStatus() {

		RestClient restClient = new RestClient();
		restClient.getService().getPosts(new Callback<GalleryResponse>() {


			@Override
			public void success(GalleryResponse galleryResponse, Response response) {
				mapGalleryResponseToGalleryEntity(galleryResponse.getPages());
			}

			@Override
			public void failure(RetrofitError e) {
				Logger.instance().e("fail in getting gallery post ", e);

			}
		});
	}

	/**
	 * inner convert of data from rest transfer object to database entity
	 */
	void mapGalleryResponseToGalleryEntity(List<GalleryTo> pages) {
		// Any exception, such as an attachment missing one of its image sizes, abandons the whole
		// batch, so nothing is stored.
		try {

			// Counts across all pages and is not reset per page: pages with 2 and 3 attachments
			// give ids 0,1 and then 2,3,4. The count starts again at 0 on each call.
			int imageId = 0;
			List<GalleryEntity> pagesList = new ArrayList<>();
			for (GalleryTo page : pages) {
				GalleryEntity pagesEntity = new GalleryEntity();
				pagesEntity.setTitle(page.getTitle());
				pagesEntity.setContent(page.getContent());
				pagesEntity.setDate(page.getDate());
				pagesEntity.setId(page.getId());
				pagesEntity.setSlug(page.getSlug());
				List<ImageGallery> images = new ArrayList<>();

				for (AttachmentTo attachmentTo : page.getAttachments()) {
					ImageGallery imageGallery = new ImageGallery();
					imageGallery.setImageId(imageId);
					// Reads the id set on the page entity above, so setId must come before this
					// loop.
					imageGallery.setGalleryId(pagesEntity.getId());
					// The full, medium and thumbnail sizes become the big, normal and thumbnail
					// URLs.
					imageGallery.setBigImageUrl(attachmentTo.getImages().getFull().getUrl());
					imageGallery.setImageUrl(attachmentTo.getImages().getMedium().getUrl());
					imageGallery.setThumbnailUrl(attachmentTo.getImages().getThumbnail().getUrl());
					imageGallery.setTitle(attachmentTo.getTitle());
					images.add(imageGallery);
					imageId++;
				}
				pagesEntity.setImages(images);
				pagesList.add(pagesEntity);

			}
			DataUpdater updater = new DataUpdater();
            // A null result from updateGallery is treated as a failed store and logged.
            if (updater.updateGallery(pagesList, this)==null) {
                Logger.instance().e("gallery Updating exception ");
            }
		} catch (Exception e) {
			Logger.instance().e("Parsing Gallery Exception ", e);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the background updater if it was started.
		if (updater != null)
			updater.cancel(true);
	}

}
