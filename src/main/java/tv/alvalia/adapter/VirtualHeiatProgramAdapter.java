/*
 * Binds Program objects to rows of the program_list_row layout for a list view. getView inflates a
 * row once and stores its child views in a VirtualHeiatProgramAdapterHolder kept as the view tag;
 * when a row is reused it only rebinds the title and images. Thumbnails load through the shared
 * Universal Image Loader instance and Helper.configureCacheableImage, and updateItems replaces the
 * contents in place and notifies the list.
 */
package tv.alvalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.model.Program;

public class VirtualHeiatProgramAdapter extends BaseAdapter {
    /**
     * The list is kept by reference and not copied, so updateItems and any caller holding the same
     * list change it together.
     */
    private List<Program> listItems;
    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public VirtualHeiatProgramAdapter(Context context, List<Program> list) {
        this.context = context;
        this.listItems = list;
        this.imageLoader = ImageLoader.getInstance();

        // Caches decoded images in memory and on disk, follows EXIF orientation, and decodes to
        // RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888 and has no
        // alpha.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int index) {
        return listItems.get(index);
    }

    /**
     * The position is used as the id, so ids do not stay fixed when the list changes.
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VirtualHeiatProgramAdapterHolder holder;
        LayoutInflater inflater;
        try {
            // A recycled row already has its holder in the tag, so the lookups and font setup
            // below run only once for each inflated row.
            if (view != null) {
                holder = (VirtualHeiatProgramAdapterHolder) view.getTag();
            } else {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.program_list_row, parent, false);
                holder = new VirtualHeiatProgramAdapterHolder(this, context);
                holder.description = (TextView) view.findViewById(R.id.programListRowDescription);
                holder.title = (TextView) view.findViewById(R.id.programListRowTitleText);
                holder.featuredMark = view.findViewById(R.id.programListRowFeaturedMark);
                holder.alarmMark = view.findViewById(R.id.programListRowAlarmMark);
                holder.thumbnail = (ImageView) view.findViewById(R.id.programListRowThumbnail);
                holder.thumbnailCover = (ImageView) view.findViewById(R.id.programListRowThumbnailCover);
                holder.alarmContainer = view.findViewById(R.id.programListRowAlarmContainer);
                holder.alarmIcon = (TextView) view.findViewById(R.id.programListRowAlarmIcon);
                holder.alarmText = (TextView) view.findViewById(R.id.programListRowAlarmText);
                holder.rowIcon = (TextView) view.findViewById(R.id.programListRowIcon);
                // The row icon and featured mark start hidden and are hidden again on every bind
                // below.
                holder.rowIcon.setVisibility(View.INVISIBLE);
                holder.featuredMark.setVisibility(View.INVISIBLE);
                Helper.getInstance().setPersianFont(context, holder.description);
                Helper.getInstance().setPersianFont(context, holder.title);
                Helper.getInstance().setCustomFont(context, holder.alarmIcon);
                Helper.getInstance().setPersianFont(context, holder.alarmText);
                Helper.getInstance().setCustomFont(context, (TextView) view.findViewById(R.id.programListRowArrow));
                Helper.getInstance().setCustomFont(context, (TextView) view.findViewById(R.id.programListRowIcon));

                // setBackground only exists from Jelly Bean on, so older versions get the row
                // selector through setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable((StateListDrawable) view.getResources().getDrawable(R.drawable.list_row_bg_selector));
                }
                view.setTag(holder);
            }
            Program program = listItems.get(position);
            holder.title.setText(listItems.get(position).getTitle());
            // The alarm mark is reset on every bind so a recycled row does not keep the previous
            // program's state; the holder's onAfterAlarmStateChanged shows it again.
            holder.alarmMark.setVisibility(View.GONE);
            // A program without images gives a null url, which becomes the text "null" here.
            String url = "" + program.getThumbnailUrl();
            imageLoader.displayImage(url, holder.thumbnailCover, options);
            holder.featuredMark.setVisibility(View.INVISIBLE);
            holder.rowIcon.setVisibility(View.INVISIBLE);
            String thumbnail = program.getThumbnailUrl();
            // A null or blank url hides the thumbnail and puts the no-photo image in the cover
            // slot; otherwise the thumbnail loads into its own view and the cover gets the
            // list_cover_photo image.
            if (thumbnail == null || thumbnail.trim().equals("")) {

                holder.thumbnail.setVisibility(View.INVISIBLE);
                holder.thumbnailCover.setImageResource(R.drawable.no_photo_list);
            } else {
                Helper.configureCacheableImage(context, holder.thumbnail, thumbnail, R.drawable.no_photo_list, null);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.thumbnailCover.setImageResource(R.drawable.list_cover_photo);
            }
        } catch (Exception e) {
            Log.e("Error in Virtual Heiat Program Adapter getView ", "" + e);
        }
        return view;
    }

    /**
     * Replaces the contents of the same list object, so anything else holding that list sees the
     * change. Passing the adapter's own list would empty it, because it is cleared before the
     * copy.
     */
    public void updateItems(List<Program> items) {
        listItems.clear();
        listItems.addAll(items);
        notifyDataSetChanged();
    }
}
