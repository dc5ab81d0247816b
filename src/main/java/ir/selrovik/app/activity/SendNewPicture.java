/*
 * Lets the user collect image URIs from the camera or gallery through AddPictureDialog, list them
 * with a thumbnail and a name, remove any of them after a confirmation, and send them all in one
 * ACTION_SEND_MULTIPLE intent. The string list imageList is the shared state. onActivityResult
 * appends to it, the confirmation dialog removes from it, the adapter reads it, and uploadPicture
 * turns it into URIs. That list and the pending capture URI are saved in onSaveInstanceState and
 * restored in onCreate before the views are built, so the adapter starts with the restored rows.
 */
package ir.selrovik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.rey.material.widget.Button;

import ir.selrovik.app.fragments.AddPictureDialog;
import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.talbetro.customui.utils.DialogButtonsClickListener;
import ir.talbetro.customui.utils.WidgetHelper;
import ir.talbetro.customui.widget.FontHelper;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

public class SendNewPicture extends BaseActivity {

    //views
    private Button addButton, sendButton;
    private ListView imageListView;
    private MaterialMenuView menuIcon;
    private TextView countText;
    private Toolbar toolbar;

    /**
     * The most recent capture or pick URI. The send button also sets it to the first list entry.
     */
    public Uri imageUri;
    private Intent intent;
    /**
     * Rebuilt from imageList on every send.
     */
    private ArrayList<Uri> files;

    //fragment
    public AddPictureDialog addPictureDialog;
    ImageAdapter imageadapter;
    /**
     * Holds each image URI in string form and backs the adapter directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    List<String> imageList = new ArrayList<String>();

    int count;

    /**
     * The menu icon is drawn as an X and closes the screen, and the comments counter is hidden.
     * The title is a fixed text set in code, not a string resource.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        PersianTextView title = (PersianTextView) findViewById(R.id.toolbarMainTitle);
        menuIcon = (MaterialMenuView) findViewById(R.id.toolbarMenuIcon);
        countText = (TextView) findViewById(R.id.commentsCount);
        menuIcon.setState(IconState.X);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countText.setVisibility(View.GONE);
        title.setText("ارسال تصاویر");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Asks for confirmation before removing the row at position, which was captured when the row
     * was bound. Only onLeftButtonClick changes the list; the close and right buttons do nothing.
     */
    final void showExitDialog(final int position) {
        final DialogButtonsClickListener listener = new DialogButtonsClickListener() {
            @Override
            public void onCloseButtonClick() {
            }


            @Override
            public void onLeftButtonClick() {
                // Removing by index shifts every later entry down by one. notifyDataSetChanged
                // rebinds the rows, so each trash listener receives its new position.
                imageList.remove(position);
                imageadapter.notifyDataSetChanged();

            }

            @Override
            public void onRightButtonClick() {
            }
        };
        WidgetHelper
                .showDialog(SendNewPicture.this,
                        R.string.delete_dialog_title,
                        R.string.delete_dialog_des, R.string.yes,
                        R.string.no, true, false, listener);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_back_to_bottom);
    }

    /**
     * Needs both buttons to be bound already, so it is called from initView after the findViewById
     * calls.
     */
    public void initFonts() {
        addButton.setTypeface(FontHelper.getInstance(getApplicationContext()).getPersianTextTypeface());
        sendButton.setTypeface(FontHelper.getInstance(getApplicationContext()).getPersianTextTypeface());
    }

    public void initView() {
        addButton = (Button) findViewById(R.id.add_picture_button);
        sendButton = (Button) findViewById(R.id.send_image);
        imageListView = (ListView) findViewById(R.id.image_list);
        imageadapter = new ImageAdapter(this);
        imageListView.setAdapter(imageadapter);
        initFonts();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is created on each click. The reference is kept so that
                // onActivityResult and onSaveInstanceState can read its capture URI.
                addPictureDialog = new AddPictureDialog();
                addPictureDialog.show(getSupportFragmentManager(),
                        AddPictureDialog.class.getSimpleName());

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageList.size()>0){
                    count = 0;
                    // Only the first entry goes into imageUri; uploadPicture itself sends the
                    // whole list.
                    imageUri=Uri.parse(imageList.get(count));
                    uploadPicture();

                }else
                    Toaster.toast(SendNewPicture.this, R.string.add_please_select_image, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * A capture takes the URI held by addPictureDialog, when it was not cancelled. A pick takes the
     * URI returned in data. The URI is stored as its string form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AddPictureDialog.REQUEST_CODE_TAKE_PICTURE_ACTIVITY:
                // A cancelled capture wrote no file. A recreated activity has no dialog; its
                // capture URI was kept in the saved state.
                if (resultCode != RESULT_OK)
                    break;
                if (addPictureDialog != null)
                    imageUri = addPictureDialog.getImageUri();
                imageList.add("" + imageUri);
                imageadapter.notifyDataSetChanged();
                break;
            case AddPictureDialog.REQUEST_CODE_PICK_PICTURE_ACTIVITY:
                if (data != null) {
                    // For a pick the result code is not checked; any non-null data adds its URI.
                    imageUri = data.getData();
                    imageList.add("" + imageUri);
                    imageadapter.notifyDataSetChanged();
                    break;
                } else {
                    // Returns without calling super when a pick comes back with no data.
                    return;
                }
        }
        // Reached after a handled capture, a cancelled capture, a pick with data, and any other
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before setContentView and initView, so the adapter is created over the restored
        // list.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            imageList.addAll(savedInstanceState.getStringArrayList("imageList"));
        }
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        // Shown on every create, including a recreation after a configuration change.
        Toaster.toast(SendNewPicture.this, R.string.addPictureToast, Toast.LENGTH_LONG);
        setContentView(R.layout.activity_send_new_picture);
        initToolbar();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The dialog's URI is preferred because a capture may still be in progress. After a
        // recreation the dialog field is null, so the restored imageUri is saved again.
        // putStringArrayList needs an ArrayList, hence the copy.
        outState.putParcelable("imageUri", addPictureDialog != null ? addPictureDialog.getImageUri() : imageUri);
        outState.putStringArrayList("imageList", new ArrayList<String>(imageList));
    }

    /**
     * Puts every listed URI, in list order, under EXTRA_STREAM, together with recipient and
     * subject extras, and starts whichever app handles ACTION_SEND_MULTIPLE.
     * FLAG_ACTIVITY_NEW_DOCUMENT asks the system to open that app as a separate document in
     * recents.
     */
    public void uploadPicture(){
        intent = new Intent();
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"pictures@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Picture");
        files = new ArrayList<Uri>();
        for (int i=0;i<imageList.size();i++){
            files.add(i,Uri.parse(imageList.get(i)));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        intent.setType("plain/text");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    /**
     * An inner class that reads the outer imageList directly, so it keeps no copy of its own and
     * shows removals after the next notifyDataSetChanged.
     */
    public class ImageAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            // getSystemService is the activity's own method; the stored context is used only for
            // image loading.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public String getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever an earlier row is removed.
            return position;
        }

        /**
         * Recycles rows through ViewHolder. Each bind resets the name, the image and the trash
         * listener, so a reused row never keeps data from its previous position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.add_image_adapter_row, parent, false);
                holder.imageName = (TextView) convertView.findViewById(R.id.image_name);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.trashIcon = (IconTextView) convertView.findViewById(R.id.trash);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Uri.parse(imageList.get(position));
            String urit="";
            // show only the last path segment as the image name
            int index = imageList.get(position).lastIndexOf("/");
            if (index>=0){
                urit = imageList.get(position).substring(index+1);
            }
            else
                urit = imageList.get(position);
            holder.imageName.setText(urit);
            ImageLoaderHelper.displayImage(context, holder.image, imageList.get(position));
            // The listener is replaced on each bind so that a recycled row removes the position it
            // currently shows.
            holder.trashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog(position);
                }
            });
            return convertView;

        }

        /**
         * Caches a row's child views in its tag, so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView imageName;
            ImageView image;
            IconTextView trashIcon;
        }
    }
}
