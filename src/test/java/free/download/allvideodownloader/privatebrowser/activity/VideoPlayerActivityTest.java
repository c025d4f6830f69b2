/*
 * Robolectric tests of the video player: a clip is copied into external storage, the player is
 * started on its path, and the tests drive the shadowed VideoView and the player's buttons
 * directly. They check the title taken from the path, the time labels, play and pause, locking,
 * rotation, brightness and the saved frame capture. Frames and decoder failures come from
 * ShadowMediaMetadataRetriever, set before the player starts, so a file the decoder cannot open is
 * a case the player must handle.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import free.download.allvideodownloader.privatebrowser.R;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsAFileWithTitleTimeControlsAndFrameCapture() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip_180.mp4");
        Files.copy(Paths.get("stubs/server/files/clip_180.mp4"), clip.toPath());
        // what the platform's decoder gives: the frame at 1 s
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("filePath", clip.getPath()).putExtra("type_", "download").putExtra("fileName", "");
        VideoPlayerActivity player = (VideoPlayerActivity) Host.start(intent);
        assertEquals("clip_180.mp4", player.videoNameView.getText().toString());

        ShadowVideoView video = shadowOf(player.videoView);
        video.setDuration(2000);
        // Calling the prepared listener by hand is what fills in the total time from the 2000 ms
        // duration.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("00:02", player.totalTimeView.getText().toString());
        // Progress 1000 is 1 s; stopping the drag seeks there, and the idle lets the timer update
        // the current time.
        player.seekBar.setProgress(1000);
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        Host.idle(1100);
        assertEquals("00:01", player.currentTimeView.getText().toString());

        // The clip plays once prepared, so one click pauses it.
        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());

        // While locked, taps on the touch layout leave the top bar hidden; after unlocking, one
        // tap shows it again.
        player.lockButton.performClick();
        player.touchLayout.performClick();
        player.touchLayout.performClick();
        assertEquals(View.GONE, player.topView.getVisibility());
        player.unlockCard.performClick();
        player.touchLayout.performClick();
        assertEquals(View.VISIBLE, player.topView.getVisibility());

        player.rotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, player.getRequestedOrientation());

        player.brightnessButton.performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_brightness)).setProgress(50);
        assertEquals(0.5f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        // The capture takes the frame at the current 1 s position and writes it as the only file
        // under Android/data/<package>/Files.
        player.screenshotButton.performClick();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Android/data/" + player.getPackageName() + "/Files").listFiles();
        assertEquals(1, shots.length);
        assertNotNull(BitmapFactory.decodeFile(shots[0].getPath()));
    }

    @Test
    public void aFileTheDecoderCannotOpenStillPlaysWithWorkingControls() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cut.mp4");
        // The clip is cut to its first 1000 bytes.
        Files.write(clip.toPath(), Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/files/clip_180.mp4")), 1000));
        // what the platform's decoder does with a cut file
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException("setDataSource failed"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("filePath", clip.getPath()).putExtra("type_", "download").putExtra("fileName", "");
        VideoPlayerActivity player = (VideoPlayerActivity) Host.start(intent);
        assertEquals("cut.mp4", player.videoNameView.getText().toString());
        // The player still plays and pauses even though the decoder rejects the file.
        assertTrue(player.videoView.isPlaying());
        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
    }
}
