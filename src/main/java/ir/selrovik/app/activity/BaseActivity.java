package ir.selrovik.app.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the program's activities. They use the appcompat toolbar support
 * (setSupportActionBar, getSupportActionBar) and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
