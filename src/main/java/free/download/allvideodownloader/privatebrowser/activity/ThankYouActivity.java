package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

import app.task.ActionTask;

/**
 * Shows a thank-you screen, then runs ActionTask 1500 ms later on this thread's Handler, unless
 * the screen is destroyed first.
 */
public class ThankYouActivity extends AppCompatActivity
{
    public final static int defaultCode = 0;

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        handler.postDelayed(new ActionTask(ThankYouActivity.this), 1500L);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
