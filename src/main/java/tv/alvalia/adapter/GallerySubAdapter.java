/*
 * Adapter that fills sub-gallery rows with an image's thumbnail and a shortened title, reusing
 * recycled rows through a holder kept in the row's tag. Unlike the gallery adapter, it hands the
 * ImageView itself to the image loader with its own caching options and lets the loader place the
 * bitmap. The listener only drives the row's progress bar. Errors are logged, and the row is
 * returned as far as it got.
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.model.ImageGallery;

public class GallerySubAdapter extends BaseAdapter {
	private Context context;
	private List<ImageGallery> imageList;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public GallerySubAdapter(Context context, List<ImageGallery> imageList) {
		this.context = context;
		this.imageList = imageList;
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
		// Counts straight from the list passed in, so changes to that list show up once the
		// adapter is notified.
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        try {
            ViewHolder holder;
            // A non-null convertView already carries its holder from an earlier call; a new row is
            // inflated and its child views are looked up once.
            if (convertView != null) {
                holder = (ViewHolder) vi.getTag();
            } else {
                holder = new ViewHolder();
                vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_item_sub, null);
                holder.imgIcon = (ImageView) vi.findViewById(R.id.txtViewGalleryItemSub);
                holder.title = (TextView) vi.findViewById(R.id.txtViewGalleryTitleSub);
                holder.bar = (ProgressBar) vi.findViewById(R.id.progressBarGalleryItemSub);
                vi.setTag(holder);
            }
            // The options built in the constructor cache on disk and in memory, honour EXIF
            // orientation and decode as RGB_565, which uses two bytes per pixel instead of four.
            final String imgURL = imageList.get(position).getThumbnailUrl();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            // The bar is shown when loading starts and hidden when it completes, fails or is
            // cancelled.
            imageLoader.displayImage(imgURL, holder.imgIcon, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    holder.bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason b) {
                    holder.bar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    holder.bar.setVisibility(View.GONE);

                }
            });
            // Titles of six or more characters keep their first six and gain " ...", so "abcdefgh"
            // becomes "abcdef ..."; a title of exactly six characters also gets the suffix, and a
            // null title throws and is logged.
            String text = imageList.get(position).getTitle();
            if (text.length() >= 6) {
                text = text.substring(0, 6) + " " + "...";
            }
            holder.title.setText(text);
        }
        catch (Exception ex){
            Log.e("Error in Gallery Adapter getView " , "" + ex);
        }
        return vi;
    }

	class ViewHolder {
		ImageView imgIcon;
		TextView title;
		ProgressBar bar;
	}
}
