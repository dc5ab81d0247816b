/*
 * Lets the user pick up to five images and then hands a caption plus the picked image URIs to
 * another app through a multi-attachment send intent. onCreate wires five slot buttons, and each
 * one launches ACTION_PICK with its own request code from 100 to 104. onActivityResult uses that
 * code to store the returned URI in the matching imageUri field and to switch that slot's icon and
 * label to a checked state. The submit button reads those shared URI fields, so picks must arrive
 * before it is tapped. It refuses to send unless the name field is non-empty and slot one holds a
 * URI.
 */
package tv.alvalia.sidekick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.seyyedezeynab.selrovik.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;

public class SendInstaPicture extends AnalyticActivity {
    

    Intent intent;
    Intent photoPickerIntent;
    /**
     * Request codes tie each picker launch to its slot. They must stay distinct, because
     * onActivityResult tells the five results apart only by this value.
     */
    private static final int SELECT_PHOTO1 = 100;
    private static final int SELECT_PHOTO2 = 101;
    private static final int SELECT_PHOTO3 = 102;
    private static final int SELECT_PHOTO4 = 103;
    private static final int SELECT_PHOTO5 = 104;
    /**
     * Picked image for each slot, null until a pick for that slot succeeds. Only imageUri1 is
     * required by the submit check; the other four are attached only when non-null.
     */
    Uri imageUri1 ;
    Uri imageUri2 ;
    Uri imageUri3 ;
    Uri imageUri4 ;
    Uri imageUri5 ;
    TextView picture1, picture2, picture3, picture4, picture5;
    TextView sendSelrovik;
    EditText selrovikName;

    /**
     * picture_icon1 to picture_icon5 switch to the check mark when their slot is picked, while
     * picture_icon6 only receives the gallery font in onCreate.
     */
    TextView picture_icon1, picture_icon2, picture_icon3, picture_icon4,
            picture_icon5, picture_icon6;
    TextView text1, text2, text3, text4, text5;
    TextView sendtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below needs this layout set first; an id absent from it would give
        // null, and the listener and font calls on that view would then throw.
        setContentView(R.layout.send_selrovik_picture);
        selrovikName = (EditText) findViewById(R.id.sendSelrovik_name);
        picture1 = (TextView) findViewById(R.id.picture1);
        picture2 = (TextView) findViewById(R.id.picture2);
        picture3 = (TextView) findViewById(R.id.picture3);
        picture4 = (TextView) findViewById(R.id.picture4);
        picture5 = (TextView) findViewById(R.id.picture5);
        sendSelrovik = (TextView) findViewById(R.id.sendSelrovik_submit);
        picture_icon1 = (TextView) findViewById(R.id.picture_icon1);
        picture_icon2 = (TextView) findViewById(R.id.picture_icon2);
        picture_icon3 = (TextView) findViewById(R.id.picture_icon3);
        picture_icon4 = (TextView) findViewById(R.id.picture_icon4);
        picture_icon5 = (TextView) findViewById(R.id.picture_icon5);
        picture_icon6 = (TextView) findViewById(R.id.picture_icon6);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        sendtext = (TextView) findViewById(R.id.sendtext);

        TextView title = (TextView) findViewById(R.id.sendHeydat_Title);
        // setPersianFont is applied to the title, the name field, the five slot labels, sendtext
        // and the submit button, and setGalleryFont to all six icon views below.
        Helper.getInstance().setPersianFont(this, title);
        Helper.getInstance().setPersianFont(this, selrovikName);
        Helper.getInstance().setPersianFont(this, text1);
        Helper.getInstance().setPersianFont(this, text2);

        Helper.getInstance().setPersianFont(this, text3);

        Helper.getInstance().setPersianFont(this, text4);

        Helper.getInstance().setPersianFont(this, text5);

        Helper.getInstance().setPersianFont(this, sendtext);
        Helper.getInstance().setPersianFont(this, sendSelrovik);

        Helper.getInstance().setGalleryFont(this, picture_icon1);
        Helper.getInstance().setGalleryFont(this, picture_icon2);
        Helper.getInstance().setGalleryFont(this, picture_icon3);
        Helper.getInstance().setGalleryFont(this, picture_icon4);
        Helper.getInstance().setGalleryFont(this, picture_icon5);
        Helper.getInstance().setGalleryFont(this, picture_icon6);


        // Each slot's click builds a fresh picker intent limited to image MIME types and
        // overwrites the shared photoPickerIntent field. Only the request code differs between the
        // five listeners, and that code alone decides which slot the result fills.
        picture1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO1);
            }
        });

        picture2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO2);
            }
        });
        picture3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO3);
            }
        });
        picture4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO4);
            }
        });
        picture5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO5);
            }
        });
        
        sendSelrovik.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty name or a missing first picture shows the pickone toast and sends
                // nothing. Empty slots 2 to 5 never block sending.
                if (selrovikName.getText().toString().equals("")||imageUri1 == null){

                    Toast.makeText(SendInstaPicture.this, getResources().getString(R.string.pickone), Toast.LENGTH_LONG).show();
                } else {
                    // EXTRA_EMAIL takes a String array, so the single address from the
                    // contactUs_email resource is wrapped in a one-element array.
                    String[] list_mail = new String[]{getString(R.string.contactUs_email)};

                    intent = new Intent();
                    // ACTION_SEND_MULTIPLE is the send action whose EXTRA_STREAM carries a list of
                    // URIs rather than a single one.
                    intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

                    intent.putExtra(Intent.EXTRA_EMAIL, list_mail);
                    // The subject is the fixed literal "Picture" and the body is the name field's
                    // text, which the check above has already found non-empty.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Picture");
                    intent.putExtra(Intent.EXTRA_TEXT, selrovikName.getText().toString());
                    ArrayList<Uri> files = new ArrayList<Uri>();

                    // only the first picture is required; attach the others when picked
                    files.add(imageUri1);
                    // Picked slots are appended in slot order and gaps are dropped. For example,
                    // with slots 1, 3 and 5 picked, files becomes [imageUri1, imageUri3,
                    // imageUri5], which gives three attachments.
                    if (imageUri2 != null) files.add(imageUri2);
                    if (imageUri3 != null) files.add(imageUri3);
                    if (imageUri4 != null) files.add(imageUri4);
                    if (imageUri5 != null) files.add(imageUri5);
                    // putParcelableArrayListExtra requires an ArrayList rather than any List,
                    // which is why files is declared as ArrayList<Uri>.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    intent.setType("plain/text");
                    // This flag marks the launched activity to be cleared when the task is reset,
                    // so relaunching from the home screen returns here and not to the other app's
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                }

            }
        });
    
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and overridePendingTransition must come right
        // after finishing to take effect. The exit then fades in the screen below while this one
        // slides out to the bottom, instead of playing the default animation.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The switch dispatches on the request code the picker was launched with, and codes
        // outside 100 to 104 match no case. A cancelled pick, where resultCode is not RESULT_OK,
        // leaves that slot's earlier URI and display unchanged.
        switch (requestCode) {
            case SELECT_PHOTO1:
                if (resultCode == RESULT_OK) {
                    try {
                        // If opening the stream throws an IOException, control jumps to the catch
                        // before imageUri1 is assigned. The slot then keeps its previous URI and
                        // appearance, and the failure is silent.
                        Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        imageUri1 = imageUri;
                        // A stored URI shows the check string in green with the selected label.
                        // The else branch restores the select label, the picture_icon string and
                        // white.
                        if (imageUri1 != null){
                            picture_icon1.setText(getResources().getString(R.string.check));
                            picture_icon1.setTextColor(getResources().getColor(R.color.green_checked));
                            text1.setText(getResources().getString(R.string.selected));
                        } else {
                            text1.setText(getResources().getString(R.string.select));
                            picture_icon1.setText(getResources().getString(R.string.picture_icon));
                            picture_icon1.setTextColor(getResources().getColor(R.color.white));
                        }

                    } catch (IOException ignored) {
                    }

                }
                break;
            // Cases 2 to 5 repeat case 1, each with its own URI field, icon and label. A change to
            // one slot's handling has to be copied into the other four.
            case SELECT_PHOTO2:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        imageUri2 = imageUri;
                        if (imageUri2 != null){
                            picture_icon2.setText(getResources().getString(R.string.check));
                            picture_icon2.setTextColor(getResources().getColor(R.color.green_checked));
                            text2.setText(getResources().getString(R.string.selected));
                        } else {
                            text2.setText(getResources().getString(R.string.select));
                            picture_icon2.setText(getResources().getString(R.string.picture_icon));
                            picture_icon2.setTextColor(getResources().getColor(R.color.white));
                        }
                    } catch (IOException ignored) {
                    }

                }
                break;
            case SELECT_PHOTO3:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        imageUri3 = imageUri;
                        if (imageUri3 != null){
                            picture_icon3.setText(getResources().getString(R.string.check));
                            picture_icon3.setTextColor(getResources().getColor(R.color.green_checked));
                            text3.setText(getResources().getString(R.string.selected));
                        } else {
                            text3.setText(getResources().getString(R.string.select));
                            picture_icon3.setText(getResources().getString(R.string.picture_icon));
                            picture_icon3.setTextColor(getResources().getColor(R.color.white));
                        }
                    } catch (IOException ignored) {
                    }

                }
                break;
            case SELECT_PHOTO4:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        imageUri4 = imageUri;
                        if (imageUri4 != null){
                            picture_icon4.setText(getResources().getString(R.string.check));
                            picture_icon4.setTextColor(getResources().getColor(R.color.green_checked));
                            text4.setText(getResources().getString(R.string.selected));
                        } else {
                            text4.setText(getResources().getString(R.string.select));
                            picture_icon4.setText(getResources().getString(R.string.picture_icon));
                            picture_icon4.setTextColor(getResources().getColor(R.color.white));
                        }
                    } catch (IOException ignored) {
                    }

                }
                break;
            case SELECT_PHOTO5:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        imageUri5 = imageUri;
                        if (imageUri5 != null){
                            picture_icon5.setText(getResources().getString(R.string.check));
                            picture_icon5.setTextColor(getResources().getColor(R.color.green_checked));
                            text5.setText(getResources().getString(R.string.selected));
                        } else {
                            text5.setText(getResources().getString(R.string.select));
                            picture_icon5.setText(getResources().getString(R.string.picture_icon));
                            picture_icon5.setTextColor(getResources().getColor(R.color.white));
                        }
                    } catch (IOException ignored) {
                    }

                }
                break;
        }
    }


}
