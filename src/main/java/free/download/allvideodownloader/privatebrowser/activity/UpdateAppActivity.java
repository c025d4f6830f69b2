/*
 * Shows an update prompt whose message and target package come from intent extras. The update
 * button opens the store listing and the skip link opens MainActivity. A force flag of 1 hides the
 * skip link, and back leaves through finishAffinity, so a forced update offers no way forward
 * except the store.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

public class UpdateAppActivity extends AppCompatActivity implements View.OnClickListener
{
    public TextView messageView;
    public TextView skipView;
    public Button updateButton;
    public String updateMessage = "";
    public String updatePackage;
    /**
     * A value of 1 forces the update by hiding the skip link. A value of 0, which is also what a
     * missing extra gives, leaves the link shown.
     */
    public int isForceUpdate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);

        messageView = findViewById(R.id.txtMsg);
        skipView = findViewById(R.id.txtSkip);
        updateButton = findViewById(R.id.btnAppUpdate);

        Bundle extra = getIntent().getExtras();
        // Without extras the screen calls onBackPressed, which here runs finishAffinity rather
        // than a normal back.
        if(extra != null)
        {
            isForceUpdate = extra.getInt("is_force_update");
            updatePackage = extra.getString("update_pkg");
            updateMessage = extra.getString("update_msg");

            updateButton.setOnClickListener(UpdateAppActivity.this);
            skipView.setOnClickListener(UpdateAppActivity.this);
            messageView.setText(updateMessage);
            if(isForceUpdate == 1)
                skipView.setVisibility(View.GONE);
        }
        else
            onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.txtSkip)
        {
            // Starts MainActivity without finishing this screen.
            startActivity(new Intent(UpdateAppActivity.this, MainActivity.class));
        }
        else if(v.getId() == R.id.btnAppUpdate)
        {
            try
            {
                // Tries the market scheme first. If no app handles it, startActivity throws
                // ActivityNotFoundException and the catch opens the same package id as a web page.
                Uri uri = Uri.parse("market://details?id=" + updatePackage);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
            catch (Exception e)
            {
                // No store app available; open the store page in a browser
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+updatePackage)));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Closes this activity and every activity below it in the task that shares its affinity,
        // so back never returns to earlier screens.
        finishAffinity();
    }
}
