/*
 * Shows the play layout and reads a string extra named "LINK" from the launching intent.
 */
package ir.selrovik.app.activity;

import android.os.Bundle;

import ir.seyyedezeynab.selrovik.R;

public class PlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        String link = getIntent().getExtras().getString("LINK");

    }
}
