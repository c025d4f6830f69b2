/*
 * Shows activity_intro_screen, then sends the user to MainActivity and finishes itself, so back
 * does not return to the intro.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

/**
 * First-run intro, shown by the splash until the browser has shown its help once. Get started
 * opens the browser at once; otherwise it opens by itself after 3 s.
 */
public class IntroScreenActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        findViewById(R.id.btnGetStarted).setOnClickListener(this);
        // The Handler binds to the main looper of onCreate's thread. The post is never removed, so
        // after a button tap it still fires, and isFinishing turns it into a no-op; if the user
        // has left the intro by then, it can still open MainActivity.
        new Handler().postDelayed(this::openBrowser, 3000L);
    }

    @Override
    public void onClick(View v) {
        openBrowser();
    }

    // The first of the button and the timer opens the browser; finish makes the other a no-op.
    public final void openBrowser() {
        if (isFinishing()) return;
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the intro from the back stack.
        finish();
    }
}
