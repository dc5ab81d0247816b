/*
 * Adapter that fills gallery rows with each entry's title and the thumbnail of its first image,
 * reusing recycled rows through a holder kept in the row's tag. The image view's tag records which
 * position the row shows now, and the asynchronous load callback checks it, so a late bitmap does
 * not land on a row that has since been recycled. Errors while building a row are logged, and the
 * row is returned as far as it got.
 */
package tv.alvalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.model.GalleryEntity;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private List<GalleryEntity> galleryItems;
	ImageView imgIcon;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public GalleryAdapter(Context context, List<GalleryEntity> galleryItems) {
		this.context = context;
		this.galleryItems = galleryItems;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	

	@Override
	public int getCount() {
		return galleryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return galleryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list index doubles as the id, so ids stay stable only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        try{
		ViewHolder holder;
		// A null convertView means a fresh row, so it is inflated and its child views are cached
		// in a holder; otherwise the holder stored on the row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_item, null);
			holder.title = (TextView) vi.findViewById(R.id.txtViewGalleryTitle);
			holder.bar = (ProgressBar) vi.findViewById(R.id.progressBarGalleryItemSub);
			holder.roundedImageView = (RoundedImageView) vi.findViewById(R.id.r_image);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
			// Example: a row last used for position 3 and now asked for position 7 has tag 3, so
			// its old bitmap is cleared before the new load; a row with no tag yet is left as is.
			if (holder.roundedImageView.getTag() != null && (Integer) holder.roundedImageView.getTag() != position)
				holder.roundedImageView.setImageBitmap(null);
			holder.roundedImageView.setTag(position);
			// Each entry needs at least one image; an empty image list throws here, and the catch
			// below logs it, leaving the row without a new title or image.
			final String imgfullUrl = galleryItems.get(position).images.get(0).getThumbnailUrl();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.loadImage(imgfullUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// The bitmap is set by hand in the callback rather than bound to the view by
					// the loader, and only while the row still shows this position.
					if ((Integer) holder.roundedImageView.getTag() == position)
						holder.roundedImageView.setImageBitmap(loadedImage);
				}
			});
		holder.title.setText(galleryItems.get(position).getTitle());
		Helper.getInstance().setPersianFont(context, holder.title);
        } catch (Exception ex) {
        	Log.e("Error in Gallery Adapter getView " , "" + ex);
        }
		return vi;
	}

	class ViewHolder {
		TextView title;
		RoundedImageView roundedImageView;
		ProgressBar bar;
	}
}
