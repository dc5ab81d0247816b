/*
 * Shows the images of one gallery in a grid, and lets the user open any of them full-screen or
 * download them all. newInstance stores the entity in the arguments, onCreate reads it back, and
 * onCreateView builds the grid from its image list. A tap replaces this fragment with
 * GalleryItemSlideShow in the same container, passing the entity, the tapped image and its index.
 * The host must be GalleryItemActivity, because the view code casts to it and takes over its share
 * button as the download-all trigger.
 */
package tv.alvalia.sidekick;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import ir.seyyedezeynab.selrovik.R;

import java.io.Serializable;
import java.util.Random;

import tv.alvalia.adapter.GallerySubAdapter;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.utils.GetDeviceSize;
import tv.alvalia.utils.ImageDownloader;

public class GalleryItemFragment extends Fragment {

    private GridView gridView;
    GalleryEntity galleryEntity;
    GalleryItemActivity activity;

    @SuppressWarnings(value="unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance. A fragment created without them throws here.
        galleryEntity = (GalleryEntity) this.getArguments().get("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_sub_grid, container, false);
        activity = ((GalleryItemActivity) getActivity());
        gridView = (GridView ) view.findViewById(R.id.gridViewGallerySubGrid);

        GallerySubAdapter image_adapter = new GallerySubAdapter(getActivity(), galleryEntity.getImages());
        gridView.setAdapter(image_adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment newFragment = new GalleryItemSlideShow();

                Bundle bundle = new Bundle();
                bundle.putSerializable("selected", (Serializable) galleryEntity.getImages().get(i));
                bundle.putSerializable("data", galleryEntity);
                bundle.putInt("position", i);

                newFragment.setArguments(bundle);

                // Added to the back stack so Back returns to this grid. The new fragment is not
                // yet attached, so getTag() gives null for both the entry name and the tag.
                ft.addToBackStack(newFragment.getTag());
                // The four animations are enter and exit for this replacement, then enter and exit
                // for when the back stack pops it.
                ft.setCustomAnimations(R.anim.gallery_anim_fade_in, R.anim.gallery_anim_splash_out_anim,
                        R.anim.gallery_anim_fade_in, R.anim.gallery_anim_fade_out);


                ft.replace(R.id.frameGalleryGrid, newFragment, newFragment.getTag());

                ft.commit();
            }
        });

        initDownloadGallery();

        supportGridNumColumns();


        return view;
    }

    private void initDownloadGallery() {

        ((GalleryItemActivity)this.getActivity()).getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(activity, getString(R.string.download_gallery_started), Toast.LENGTH_LONG).show();

                //generate random download keyword
                Random r = new Random();


                // One code in the range 5 to 15004 is drawn per click and shared by every image's
                // downloader.
                int downloadCode = r.nextInt(15000) + 5;
                for(int i=0; i<galleryEntity.getImages().size(); i++) {
                    int start = 1;
                    // The last image gets start 2 and all earlier ones get 1. For three images the
                    // values are 1, 1, 2; a single image gets 2.
                    if(i == (galleryEntity.getImages().size() - 1))
                    {
                        start = 2;
                    }
                    ImageDownloader downloader = new ImageDownloader(start, activity, downloadCode, galleryEntity.getImages().get(i).getBigImageUrl(), galleryEntity.getTitle());
                    // The serial executor runs the downloads one at a time in list order. With an
                    // empty image list nothing starts beyond the toast.
                    downloader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        });

    }

    private void supportGridNumColumns() {


        int myDeviceSize = GetDeviceSize.getDeviceSize(getActivity());

        // Columns by screen size are xlarge 5, large 4 and normal 3. Anything else, such as small
        // or undefined, gets 2.
        if(myDeviceSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            gridView.setNumColumns(5);
        }
        else if(myDeviceSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            gridView.setNumColumns(4);
        }
        else if(myDeviceSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            gridView.setNumColumns(3);
        }
        else
        {
            gridView.setNumColumns(2);
        }

    }

    public static Fragment newInstance(GalleryEntity galleryEntity) {

        Fragment fragment = new GalleryItemFragment();

        Bundle args = new Bundle();
        args.putSerializable("data", galleryEntity);
        fragment.setArguments(args);

        return fragment;
    }
}
