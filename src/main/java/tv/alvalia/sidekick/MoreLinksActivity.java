/*
 * Shows either the video links or the sound links text of one program, chosen by the extras that
 * getIntent stores. initViews reads the program id and the flag, loads the program from
 * DataBaseAccess, and sets the heading and body text. Back closes the screen with a fade and slide
 * transition.
 */
package tv.alvalia.sidekick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;

public class MoreLinksActivity extends AnalyticFragmentActivity{

	public static final String PROGRAM_ID = "ProgramId";
	public static final String SHOW_VIDEO_LINKS = "showVideoLinks";
	private int programId;
	private boolean showVideoLinks;
	private Program program;
	private TextView title;
	private TextView text;
	

    public static Intent getIntent(Context packageContext, int programId, boolean showVideoLinks) {
        Intent i = new Intent(packageContext, MoreLinksActivity.class);
        i.putExtra(PROGRAM_ID, programId);
        i.putExtra(SHOW_VIDEO_LINKS, showVideoLinks);
        return i;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morelinks_activity);
		initViews();
	}
	private void initViews() {
		// Missing extras fall back to id 0 and false, and false means sound links are shown.
		programId = getIntent().getIntExtra(PROGRAM_ID, 0);
		showVideoLinks = getIntent().getBooleanExtra(SHOW_VIDEO_LINKS, false);
        
        title = (TextView)findViewById(R.id.moreLinksWebsiteText);
        text = (TextView)findViewById(R.id.moreLinks_text);
        Helper.getInstance().setPersianFont(this, text);

		program=DataBaseAccess.getInstance().findProgram(programId, true);
		// For example, true sets the videoLinks heading with program.videoLinks as the body, and
		// false sets the soundLinks heading with program.soundLinks.
		if(showVideoLinks){
			title.setText(R.string.videoLinks);
			text.setText(program.videoLinks);
		}
		else {
			title.setText(R.string.soundLinks);
			text.setText(program.soundLinks);
		}
		// The title's font is set only after its text is chosen; the body's font was set before.
		Helper.getInstance().setPersianFont(this, title);
		Helper.getInstance().setCustomFont(this, (TextView)this.findViewById(R.id.moreLinksWebsiteIcon));
	}
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing MoreLinksActivity; it only
	 * holds two public string fields.
	 */
	class ParseData	{
		public String alert;
		public String push_hash;
	}
}
