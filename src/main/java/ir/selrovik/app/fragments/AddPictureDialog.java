/*
 * Shows a dialog with two ways to get an image: a camera capture saved to a new file in the app's
 * external files directory, or a chooser over apps that return any image type. Each button starts
 * its intent and then closes the dialog. The result goes to the fragment given through
 * setParentFragment if there is one, and otherwise to the hosting activity; the request codes
 * differ between the two routes (5 and 6 against 7 and 8), so the receiver can tell where a result
 * came from. The camera writes to the Uri passed as EXTRA_OUTPUT, so the receiver reads that
 * location from getImageUri.
 */
package ir.selrovik.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.seyyedezeynab.selrovik.R;

import java.io.File;

public class AddPictureDialog extends DialogFragment {

    /*
     * Values of request codes for taking photo or getting photo from gallery
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 5;
    public static final int REQUEST_CODE_PICK_PICTURE = 6;
    public static final int REQUEST_CODE_TAKE_PICTURE_ACTIVITY  = 7;
    public static final int REQUEST_CODE_PICK_PICTURE_ACTIVITY  = 8;
    public static final int REQUEST_CODE_CROP_PHOTO = 9;

    /**
     * Null until the camera option is chosen; each camera launch replaces it with a new file.
     */
    private Uri imageUri;

    private Fragment parentFragment;

    final void sendCameraIntent() {
        // getExternalFilesDir(null) is the app's own external directory; mkdirs does nothing if
        // the folder already exists.
        File folder = new File(getActivity().getExternalFilesDir(null).getPath().concat(File.separator));
        folder.mkdirs();

        // The name comes from the current time in milliseconds, e.g. a time of 1000 gives
        // img_1000.jpg, so each capture gets its own file.
        String capturePhotoPath = "img_" + System.currentTimeMillis() + ".jpg";
        imageUri = Uri.fromFile(new File(folder, capturePhotoPath));
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // A parent fragment receives REQUEST_CODE_TAKE_PICTURE; without one the activity receives
        // REQUEST_CODE_TAKE_PICTURE_ACTIVITY.
        if (parentFragment != null)
            parentFragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        else {
            getActivity().startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_ACTIVITY);
        }
    }

    final void sendGalleryIntent() {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick which app supplies the image, titled "Select Source".
        Intent chooserIntent = Intent.createChooser(intent, "Select Source");
        if (parentFragment != null)
            parentFragment.startActivityForResult(chooserIntent, REQUEST_CODE_PICK_PICTURE);
        else{
            getActivity().startActivityForResult(chooserIntent, REQUEST_CODE_PICK_PICTURE_ACTIVITY);
        }
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 = dialog style without a title
        setStyle(1, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the dialog closes it without starting either intent.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_add_picture, container, false);
        View cameraBtn = view.findViewById(R.id.btnCamera);
        View galleryBtn = view.findViewById(R.id.btnGallery);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCameraIntent();
                // Both buttons close the dialog right after launching, so it is gone when the
                // camera or picker returns.
                dismiss();
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGalleryIntent();
                dismiss();
            }
        });

        return view;
    }

    /**
     * Must be set before a button is tapped for results to reach this fragment; otherwise the
     * activity gets codes 7 and 8.
     */
    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }


}
