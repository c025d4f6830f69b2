/*
 * Full-screen notice that shows the message from the "maintenance_msg" extra and closes the app
 * when its button or back is pressed. Both exits call finishAffinity, which finishes this activity
 * and the activities below it in the task that share its affinity.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

public class MaintainanceActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView messageText;
    public Button closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_maintenance);
        messageText = (TextView) findViewById(R.id.txtMsg);
        closeButton = (Button) findViewById(R.id.btnCloseApp);
        Bundle b = getIntent().getExtras();
        // With no extras the button never gets a listener, and the activity ends at once through
        // onBackPressed.
        if (b != null) {
            String maintenanceMessage = b.getString("maintenance_msg");
            messageText.setText(maintenanceMessage);
            closeButton.setOnClickListener(this);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back, which would return to the screen beneath, so leaving this
        // notice closes the app's stack.
        finishAffinity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCloseApp) {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
