/*
 * Shows posts in a grid, each cell with a thumbnail and the post title. getView inflates
 * grid_view_with_title only for cells that cannot be recycled and keeps their views in a
 * ViewHolder tag. addNewItems appends more posts to the same list and tells the grid to redraw.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.PostsData;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {

    private Context context;
    ArrayList<PostsData> posts;


    public PictureAdapter(Context c, ArrayList<PostsData> a) {
        context = c;

        this.posts = a;
    }

    public void addNewItems(ArrayList<PostsData> postsData) {
        // Appends to the list given to the constructor, so the caller's list grows too.
        // notifyDataSetChanged then makes the grid call getCount and getView again.
        posts.addAll(postsData);
        notifyDataSetChanged();
    }


    public int getCount() {
        return posts.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.grid_view_with_title, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.imageName = (TextView) view.findViewById(R.id.imageName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A post without thumbnailImages gets no load call, and only its title is set.
        if (posts.get(position).thumbnailImages != null)
            ImageLoaderHelper.displayImage(context, holder.image, posts.get(position).thumbnailImages.getThumbnail());
        holder.imageName.setText(posts.get(position).title);



        return view;
    }

    public class ViewHolder {

        public ImageView image;
        public TextView imageName;
    }

}
