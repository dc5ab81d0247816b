/*
 * Inflates a file row, sets its text view to the title and logs the link when the row is tapped.
 * The type field sits alongside title and link and can take TYPE_VIDEO or TYPE_SOUND.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ir.seyyedezeynab.selrovik.R;

public class FileWidget extends RelativeLayout {


    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_SOUND = "sound";

    public String title, link, type;


    public FileWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FileWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The fields are assigned before init because init reads title to set the text. The two XML
     * constructors leave title, link and type null.
     */
    public FileWidget(Context context, String titleText, String link, String type) {
        super(context);
        this.title = titleText;
        this.link = link;
        this.type = type;
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.file_widget, this, true);
        ((PersianTextView)view.findViewById(R.id.text)).setText(title);

        // Logs the link under the tag "tester"; appending "" turns a null link into the text
        // "null" instead of failing.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tester", link + "");
            }
        });

    }


}
