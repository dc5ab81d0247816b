/*
 * Hosts the detail screen for one gallery. It reads the entity passed under "data", shows its
 * title in the action-bar fragment, turns the share button into a download-all button, and places
 * GalleryItemFragment in frameGalleryGrid. updateTitle and updateMenuBar are public so
 * GalleryItemSlideShow can restore this state when it is destroyed.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.single.SingleActionBarFragment;

public class GalleryItemActivity extends AnalyticFragmentActivity {

    private TextView txtTitle;
    private ImageView img;
    SingleActionBarFragment actionBarFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.gallery_item_activity);

        // Assumes the launching intent carries extras with "data". Without any extras, getExtras()
        // returns null and this line throws.
        GalleryEntity galleryEntity = (GalleryEntity) this.getIntent().getExtras().get("data");

        //add action bar
        actionBarFragment = (SingleActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.singleActivityActionBarFragment);

        actionBarFragment.setTitle(galleryEntity.getTitle());

        // Must run after actionBarFragment is assigned, since it configures that fragment's share
        // button.
        updateMenuBar();

        Fragment f = GalleryItemFragment.newInstance(galleryEntity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameGalleryGrid, f);
        transaction.commit();
    }

    public View getShareButton() {
        return actionBarFragment.getShareButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling, so the reversed slide animation applies to leaving
        // this screen.
        overridePendingTransition(R.anim.slide_in_back_from_right, R.anim.slide_out_back_to_left);

    }

    public void updateTitle(String title)
    {
         actionBarFragment.setTitle(title);
    }
    public void updateMenuBar()
    {
        TextView txtDownload = (TextView) actionBarFragment.getShareButton();
        txtDownload.setVisibility(View.VISIBLE);
        txtDownload.setText(getString(R.string.download_image_gallery));

        Helper.getInstance().setIconFont(this, txtDownload);

    }


}
