/*
 * Stand-in for the ad library's list of promoted apps: a plain screen, as the ad service is not
 * rebuilt.
 */
package paradva.nikunj.nikads.view.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class NativeAdListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No apps to show");
        setContentView(text);
    }
}
