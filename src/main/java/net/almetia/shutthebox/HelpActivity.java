package net.almetia.shutthebox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the help text, opened from the Help menu item in MainActivity.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
