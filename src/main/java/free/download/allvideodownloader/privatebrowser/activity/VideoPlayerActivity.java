/*
 * Plays one video, named by the launching intent's extras, full screen in a VideoView that starts
 * over each time it reaches the end. onCreate reads the extras, binds views through findViews,
 * opens the floating menu, and points a MediaMetadataRetriever at the same source for frame grabs
 * before wiring the control listeners. These listeners share activity fields such as isLocked,
 * controlsVisible, isMenuOpen and screenRatioMode. Once the player is prepared, setVideoProgress
 * drives a once-a-second refresh of the seek bar and time label. hideLayout hides the top, bottom
 * and menu bars three seconds into running playback, and taps on touchLayout toggle them back. The
 * floating menu offers mute, brightness, a volume panel, rotation lock and a screenshot that is
 * saved and previewed, and non-download items also get a save option.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.dispatch.ActionDispatcher;
import paths.PathJoiner;
import naming.FileNameFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as touchLayout's touch listener in onCreate, so onTouch sees the raw gestures
 * on the video area.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnTouchListener {
    public static final int defaultValue = 0;

    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView playPauseButton;
    public Handler delayHandler;
    public Handler hideHandler;
    public ImageView lockButton;
    public ImageView backButton;
    /**
     * True while the top, bottom and menu bars are showing; the tap listener and the delayed hide
     * in hideLayout flip it.
     */
    public boolean controlsVisible = true;
    public VideoView videoView;
    /**
     * Holds the VideoView's own LayoutParams object, fetched again by getDeviceWidthAndHeight,
     * then resized and set back by the ratio button.
     */
    public ViewGroup.LayoutParams layoutParams;
    public int deviceWidth;
    public int deviceHeight;
    public TextView videoNameView;
    public ImageView screenRatioButton;
    /**
     * Step of the four-way ratio cycle, 0 to 3; each click applies the size for the current step
     * and moves to the next, wrapping from 3 back to 0.
     */
    public int screenRatioMode = 0;
    public CardView unlockCard;
    public LinearLayout menuView;
    /**
     * While true, a tap on touchLayout can only hide the bars, never show them; the lock button
     * sets it and the unlock card clears it.
     */
    public boolean isLocked;
    public FloatingActionButton muteButton;
    public FloatingActionButton brightnessButton;
    public FloatingActionButton volumeButton;
    public FloatingActionButton rotationButton;
    public FloatingActionButton screenshotButton;
    public CardView openMenuCard;
    /**
     * Mirrors which menu card is showing: expandMenu sets it and collapseMenu clears it, and both
     * card listeners branch on it.
     */
    public boolean isMenuOpen = false;
    public CardView closeMenuCard;
    public String mediaType;
    /**
     * A separate reader of the same source as the player, used only for frame capture, and
     * released in onDestroy.
     */
    public MediaMetadataRetriever metadataRetriever;
    public Display display;
    public Point screenSize;
    /**
     * Measured once in onCreate; half of it is the split between left and right touches in
     * onTouch.
     */
    public int screenWidth;

    /**
     * Set on each ACTION_DOWN from the side of the screen the finger landed on; a touch exactly on
     * the midpoint changes neither flag, so the previous gesture's values remain.
     */
    public boolean isLeftTouch;
    public boolean isRightTouch;
    public float touchStartX;
    public float touchStartY;
    /**
     * Horizontal travel since ACTION_DOWN, rounded up with Math.ceil; onTouch compares it against
     * the vertical travel.
     */
    public long swipeDeltaX;
    /**
     * Obtained from the application context and used only by the swipe gesture; the mute button
     * uses audioManager instead.
     */
    public AudioManager volumeController;
    public TextView currentTimeView;
    public TextView totalTimeView;
    /**
     * Both are in milliseconds as reported by VideoView and are only cast to long or int where
     * they are displayed or seeked.
     */
    public double duration;
    public double currentPosition;
    public SeekBar seekBar;
    public LinearLayout bottomView;
    public LinearLayout topView;
    public RelativeLayout touchLayout;
    public RelativeLayout savedStatusLayout;
    public AudioManager audioManager;
    public String fileName;
    public String filePath;
    /**
     * Read from the default preferences under "ad_every_time_playback_ad" with 0 as the default;
     * onBackPressed only passes on whether it equals 1.
     */
    public int adEveryTimePlayback = 0;
    /**
     * Undoes expandMenu: it swaps the two menu cards back and animates all four floating buttons
     * to translationY 0, so they return into the stack.
     */
    public static void collapseMenu(VideoPlayerActivity videoPlayerAct) {
        videoPlayerAct.openMenuCard.setVisibility(View.GONE);
        videoPlayerAct.closeMenuCard.setVisibility(View.VISIBLE);
        videoPlayerAct.isMenuOpen = false;
        videoPlayerAct.brightnessButton.animate().translationY(0);
        videoPlayerAct.volumeButton.animate().translationY(0);
        videoPlayerAct.rotationButton.animate().translationY(0);
        videoPlayerAct.screenshotButton.animate().translationY(0);
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.background));
        setContentView(R.layout.activity_new_video_player);
        // All three extras are read before findViews, because findViews reads mediaType and
        // fileName to decide whether the save option shows.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("filePath");
            mediaType = bundle.getString("type_");
                fileName = bundle.getString("fileName");
        }
        adEveryTimePlayback = PreferenceManager.getDefaultSharedPreferences(this).getInt("ad_every_time_playback_ad",0);
        // filePath must be present in the extras; it is used here before the try block and again
        // as both the player and retriever source.
        final File mediaFile = new File(filePath);
        // findViews has to run before expandMenu and the listener setup, since they all use the
        // view fields it assigns.
        findViews();
        expandMenu();
        // If any step below throws, the exception is only printed and the remaining listeners stay
        // unattached, but the PreLoadInterAd call after the block still runs.
        try {
            volumeController = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
            this.display=getWindowManager().getDefaultDisplay();
            this.screenSize=new Point();
            this.display.getSize(screenSize);
            // Fixed at the size of the display when the activity is created and not refreshed
            // afterwards.
            screenWidth=screenSize.x;
            int muteState;
            metadataRetriever=new MediaMetadataRetriever();
            // "download" items are plain file paths; every other type is parsed as a URI string
            // and resolved through this context. A source the retriever cannot open still plays;
            // only frame capture then finds no frame.
            try {
                if(mediaType.equals("download")) {
                    metadataRetriever.setDataSource(filePath);
                } else{

                    metadataRetriever.setDataSource(this, Uri.parse(filePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The mute icon reflects the ringer mode: normal shows ic_mute, silent shows
            // ic_unmute, and vibrate leaves the layout's icon as it is.
            muteState = ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode();
            switch (muteState) {
                case AudioManager.RINGER_MODE_NORMAL:
                    muteButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_mute));
                    break;
                case AudioManager.RINGER_MODE_SILENT:

                    muteButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_unmute));
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
            }
            final Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
            // An empty fileName falls back to the last path segment of filePath, for example
            // "clip.mp4" for "/sdcard/Download/clip.mp4".
            if(fileName.isEmpty()) {

                videoNameView.setText(mediaFile.getName());
            }
            else{

                videoNameView.setText(fileName);
            }

            backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
            savedStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hands the file to Utils.MoveToDownloads, and the listener receives the
                    // outcome as resultStatus.
                    Utils.MoveToDownloads(VideoPlayerActivity.this, fileName, Uri.parse(filePath), true, -1, false, new MoveListener() {
                        @Override
                        public void onMoved(int resultStatus, int music, String msg) {
                            // The result can arrive after the user has left the player, so a
                            // finishing activity ignores it and touches no views.
                            if(VideoPlayerActivity.this.isFinishing()) {
                                return;
                            }
                            // Only status 1 counts as saved; the save option is then hidden,
                            // matching the existence check in findViews.
                            if(resultStatus == 1){

                                savedStatusLayout.setVisibility(View.GONE);
                                Utils.showToastMsg("Status Saved", VideoPlayerActivity.this, false);
                            } else {
                                Utils.showToastMsg("Failed to Save status", VideoPlayerActivity.this, false);
                            }
                        }
                    });
                }
            });
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            playVideo(filePath);
            // Calling playVideo again on completion loads the same URI again and starts it, so the
            // video loops until the user leaves.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playVideo(filePath);
                }
            });
            // Duration and position are only valid once the player is prepared, so the progress
            // setup waits for this callback.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setVideoProgress();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false reports the error as not handled by this listener.
                    return false;
                }
            });
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPauseButton.startAnimation(animAlpha);
                    // Starting playback also calls hideLayout, which schedules a fresh
                    // three-second auto-hide and a new tap listener.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playPauseButton.setImageResource(R.drawable.ic_play);
                    } else {
                        videoView.start();
                        hideLayout();
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                    }
                }
            });
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prevButton.startAnimation(animAlpha);
                    playPauseButton.setImageResource(R.drawable.ic_play);
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextButton.startAnimation(animAlpha);
                    playPauseButton.setImageResource(R.drawable.ic_play);
                }
            });
            unlockCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag string carries the lock state between this listener and the lock
                    // button; unlocking only clears the flag and hides this card, and the bars
                    // reappear on the next tap.
                    if (lockButton.getTag().equals("lock")) {
                        isLocked = false;
                        lockButton.setTag("unlock");
                        unlockCard.setVisibility(View.GONE);
                    }
                }
            });
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockButton.startAnimation(animAlpha);
                    // Locking hides the three bars at once and shows the unlock card, and the tap
                    // listener will not show the bars again while isLocked is true.
                    if (lockButton.getTag().equals("unlock")) {
                        isLocked = true;
                        lockButton.setTag("lock");
                        unlockCard.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                        menuView.setVisibility(View.GONE);
                    }
                }
            });
            // Cycles through four video sizes, updating the button icon to the next mode
            screenRatioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenRatioButton.startAnimation(animAlpha);
                    // The sizes come from the display at click time; on a 1080 by 1920 display,
                    // mode 0 gives 1030 by 1870, mode 1 gives 780 by 1820, mode 2 gives 1080 by
                    // 1920 and mode 3 gives 1080 by 1420.
                    if (screenRatioMode == 0) {
                        getDeviceWidthAndHeight();
                        layoutParams.width = deviceWidth - 50;
                        layoutParams.height = deviceHeight - 50;
                        videoView.setLayoutParams(layoutParams);
                        screenRatioButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this,
                                R.drawable.ic_fullscreen));
                        screenRatioMode = 1;
                    } else if (screenRatioMode == 1) {
                        getDeviceWidthAndHeight();
                        layoutParams.width = deviceWidth - 300;
                        layoutParams.height = deviceHeight - 100;
                        videoView.setLayoutParams(layoutParams);
                        screenRatioButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this,
                                R.drawable.iv_orignal_screen));
                        screenRatioMode = 2;
                    } else if (screenRatioMode == 2) {
                        getDeviceWidthAndHeight();
                        layoutParams.width = deviceWidth;
                        layoutParams.height = deviceHeight;
                        videoView.setLayoutParams(layoutParams);
                        screenRatioButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this,
                                R.drawable.ic_fit));
                        screenRatioMode = 3;
                    } else if (screenRatioMode == 3) {
                        getDeviceWidthAndHeight();
                        layoutParams.width = deviceWidth;
                        layoutParams.height = deviceHeight - 500;
                        videoView.setLayoutParams(layoutParams);
                        screenRatioButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this,
                                R.drawable.ic_169));
                        screenRatioMode = 0;
                    }
                }
            });
            // Arms the first auto-hide and installs the tap-to-toggle click listener on
            // touchLayout.
            this.hideLayout();
            touchLayout.setOnTouchListener(this);
            // Both cards get the same toggle, and since expandMenu and collapseMenu swap their
            // visibility, only one of the two is ever showing to receive the tap.
            openMenuCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!VideoPlayerActivity.this.isMenuOpen) {
                        VideoPlayerActivity.this.expandMenu();
                    } else {
                        VideoPlayerActivity.collapseMenu(VideoPlayerActivity.this);
                    }
                }


            });
            closeMenuCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!VideoPlayerActivity.this.isMenuOpen) {
                        VideoPlayerActivity.this.expandMenu();
                    } else {
                        VideoPlayerActivity.collapseMenu(VideoPlayerActivity.this);
                    }
                }


            });
            // The tag starts at "on" whatever icon the ringer check chose, so the first click
            // always takes the else branch and mutes the music stream.
            muteButton.setTag("on");
            muteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (VideoPlayerActivity.this.muteButton.getTag().equals("off")) {
                        VideoPlayerActivity.this.muteButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this, R.drawable.ic_mute));
                        VideoPlayerActivity.this.muteButton.setTag("on");
                        VideoPlayerActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    } else {
                        VideoPlayerActivity.this.muteButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this, R.drawable.ic_unmute));
                        VideoPlayerActivity.this.muteButton.setTag("off");
                        VideoPlayerActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }


            });
            // Starting at "on" means the first click takes the lower path: it allows free rotation
            // and sets "off". The next click locks the screen to the orientation it is in at that
            // moment.
            rotationButton.setTag("on");
            rotationButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (VideoPlayerActivity.this.rotationButton.getTag().equals("off")) {
                        VideoPlayerActivity.this.rotationButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this, R.drawable.ic_lock_rotation));
                        VideoPlayerActivity.this.lockDeviceRotation(true);
                        VideoPlayerActivity.this.rotationButton.setTag("on");
                        return;
                    }
                    VideoPlayerActivity.this.rotationButton.setImageDrawable(AppCompatResources.getDrawable(VideoPlayerActivity.this, R.drawable.ic_auto_rotation));
                    VideoPlayerActivity.this.lockDeviceRotation(false);
                    VideoPlayerActivity.this.rotationButton.setTag("off");
                }


            });
            // Calls adjustStreamVolume with direction 0 and flags 1, which are ADJUST_SAME and
            // FLAG_SHOW_UI, so the click shows the system volume panel for music without changing
            // the level.
            volumeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((AudioManager) VideoPlayerActivity.this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, 1);
                }
            });
            this.brightnessButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    VideoPlayerActivity.this.showBrightnessPopup();
                }


            });
            screenshotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the process-wide StrictMode VM policy with one that has no checks
                    // enabled before the capture runs.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    takeScreenshot(videoView.getRootView());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives this activity to Vidapp's PreLoadInterAd outside the try block, so it runs even
        // when setup above failed.
        Vidapp.getInstance().PreLoadInterAd(VideoPlayerActivity.this);
    }

    /**
     * Takes a frame from the metadata retriever, not from the screen. It writes the frame as a
     * JPEG and shows it in a dialog, or shows a toast when no frame comes back.
     */
    public void takeScreenshot(View view) {
        int progress = this.videoView.getCurrentPosition();
        // VideoView reports milliseconds and getFrameAtTime expects microseconds, hence the factor
        // 1000; for example, 12,345 ms becomes 12,345,000 µs. With this overload, the default
        // option can return the nearest sync frame rather than the exact one.
        Bitmap bitmapImage = this.metadataRetriever.getFrameAtTime(((long) progress) * 1000);
        if (bitmapImage == null){
            Utils.showToastMsg("Unable to get screenshot",VideoPlayerActivity.this,false);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmapImage);
            File pictureOutputFile = null;
            // The folder is created on first use; if it neither exists nor can be made,
            // pictureOutputFile stays null and the frame is only previewed.
            File createDirectory=new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/Files");
            if (createDirectory.exists() || createDirectory.mkdirs()) {

                // The timestamp has minute resolution, for example "05032024_1432", so by itself
                // it does not tell apart two captures made within the same minute.
                String fileName = FileNameFactory.create("MI_",new SimpleDateFormat("ddMMyyyy_HHmm", Locale.getDefault()).format(new Date()),".jpg");
                pictureOutputFile = new File(PathJoiner.join(new StringBuilder().append(createDirectory.getPath()),File.separator,fileName));
            }

            if (pictureOutputFile != null) {
                // The try-with-resources closes the stream after the write; any exception while
                // writing is caught and ignored, and the preview below is shown either way.
                try (FileOutputStream fileOutputStream =
                        new FileOutputStream(pictureOutputFile)) {
                    // Encodes the frame as JPEG at quality 90.
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                } catch (Exception ex) {}
            }
            // The ImageView takes the bitmap's own size inside the dialog.
            image.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            alertDialog.setView(image);
            alertDialog.show();
        }
    }

    /**
     * Shows the open-menu card and raises the four floating buttons by growing offsets,
     * standard_55 through standard_205, so they fan out in a column above the card.
     */
    public final void expandMenu() {
        this.closeMenuCard.setVisibility(View.GONE);
        this.openMenuCard.setVisibility(View.VISIBLE);
        this.isMenuOpen = true;
        this.brightnessButton.animate().translationY(-this.getResources().getDimension(R.dimen.standard_55));
        this.volumeButton.animate().translationY(-this.getResources().getDimension(R.dimen.standard_105));
        this.rotationButton.animate().translationY(-this.getResources().getDimension(R.dimen.standard_155));
        this.screenshotButton.animate().translationY(-this.getResources().getDimension(R.dimen.standard_205));
    }

    /**
     * mediaType must already be set, since it is compared here without a null check; fileName is
     * also used to build the saved-status path.
     */
    public void findViews() {
        videoView = findViewById(R.id.video_view);
        backButton = findViewById(R.id.iv_back);
        videoNameView = findViewById(R.id.tv_video_name);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        playPauseButton = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seekbar);
        currentTimeView = findViewById(R.id.current);
        savedStatusLayout = findViewById(R.id.realtiveShave);
        totalTimeView = findViewById(R.id.total);
        bottomView = findViewById(R.id.ll_bottom_view);
        topView = findViewById(R.id.ll_top_view);
        touchLayout = (RelativeLayout) findViewById(R.id.relative);
        lockButton = findViewById(R.id.lock);
        screenRatioButton = findViewById(R.id.iv_screen_ratio);
        unlockCard = findViewById(R.id.cv_unlock);
        menuView = findViewById(R.id.ll_menus);
        // Only items whose type is not "download" can be saved, so downloaded files never show the
        // save option.
        if(!mediaType.equals("download")){

            savedStatusLayout.setVisibility(View.VISIBLE);
            StringBuilder wpLocation=new StringBuilder();
            wpLocation.append(Environment.getExternalStorageDirectory().toString());
            wpLocation.append(File.separator).append("Download");
            wpLocation.append(File.separator).append("DownloaderApp");
            // The checked file is <external
            // storage>/Download/DownloaderApp/SavedStatus/<fileName>; if a regular file already
            // exists there, the option stays hidden.
            wpLocation.append("/").append("SavedStatus").append("/").append(fileName);
            File dawpa=new File(wpLocation.toString());
            // Show the save option only when the status has not been saved yet
            if(!dawpa.exists() || !dawpa.isFile()){
                savedStatusLayout.setVisibility(View.VISIBLE);
            } else{
                savedStatusLayout.setVisibility(View.GONE);
            }
        }
        else{
            savedStatusLayout.setVisibility(View.GONE);
        }
        closeMenuCard = findViewById(R.id.cv_close_menu);
        muteButton = findViewById(R.id.fab_mute);
        brightnessButton = findViewById(R.id.fab_brightness);
        volumeButton = findViewById(R.id.fab_volume);
        rotationButton = findViewById(R.id.fab_rotation);
        screenshotButton = findViewById(R.id.fab_screenshot);
        openMenuCard = findViewById(R.id.cv_open_menu);
    }

    /**
     * Reads the display size again on each ratio click, so a click after a rotation uses the new
     * width and height.
     */
    public void getDeviceWidthAndHeight() {
        layoutParams = videoView.getLayoutParams();
        deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
    }
    /**
     * Creates new handlers and installs a new click listener on each call, so each play press
     * restarts the three-second timer.
     */
    public void hideLayout() {
        hideHandler = new Handler();
        delayHandler = new Handler();
        if (isFinishing())
            return;

        // The delayed hide only acts while the video is playing, so a paused video keeps its
        // controls until the user taps.
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (videoView!=null && videoView.isPlaying()) {
                    bottomView.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    menuView.setVisibility(View.GONE);
                    controlsVisible = false;

                }
            }
        };

        hideHandler.postDelayed(hide, 3000);
        // This click listener is what toggles the bars; onTouch returns false, so taps reach it
        // even though touchLayout also has a touch listener.
        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHandler.removeCallbacks(hide);
                // A tap while the bars are visible hides them at once; otherwise, when unlocked,
                // it shows them and starts a fresh three-second hide.
                if (controlsVisible) {
                    bottomView.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    menuView.setVisibility(View.GONE);
                    controlsVisible = false;
                } else {
                    if (!isLocked) {
                        bottomView.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                        menuView.setVisibility(View.VISIBLE);
                        hideHandler.postDelayed(hide, 3000);
                        controlsVisible = true;
                    }
                }
            }
        });
    }

    /**
     * With true, landscape (orientation 2) requests sensor landscape (6) and any other orientation
     * requests sensor portrait (7).
     */
    public void lockDeviceRotation(boolean value) {
        int newOrientation;
        if (value) {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
        } else {
            getWindow().clearFlags(16);
            // FULL_USER hands orientation back to the sensor within the user's rotation setting,
            // undoing the lock made with true.
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
        }
        setRequestedOrientation(newOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The retriever holds the decoder's native resources until it is released.
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses playback first and does not call super.onBackPressed(), so the activity does not
     * finish here; the next step is left to Vidapp's DisplayAd call with the ActionDispatcher
     * built for this activity.
     */
    @Override
    public void onBackPressed() {
        if(videoView!=null && videoView.isPlaying()) {
            videoView.pause();
        }
        Vidapp.getInstance().DisplayAd(this, adEveryTimePlayback == 1,new ActionDispatcher(VideoPlayerActivity.this));
    }

    // Vertical swipes on the right half of the screen adjust the volume
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN records the start point and side, while ACTION_MOVE and ACTION_UP test the
        // gesture against that fixed start point.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                float currentX = event.getX();
                float currentY = event.getY();
                // Deltas are rounded up with Math.ceil, so a move of -0.4 px counts as 0 and one
                // of 0.2 px counts as 1.
                swipeDeltaX = (((long) Math.ceil((double) (event.getX() - this.touchStartX))));
                // A step counts only when the vertical travel is larger than the horizontal one
                // and the gesture began on the right half. For example, on a 1080 px wide screen,
                // a start at (800, 500) and a move to (810, 300) gives 200 against 10 and raises
                // the volume.
                if (Math.abs(((long) Math.ceil((double) (event.getY() - this.touchStartY)))) > Math.abs(this.swipeDeltaX) && !this.isLeftTouch && this.isRightTouch) {
                    // touchStartY is not updated while moving, so each further move event on the
                    // same side of the start point adjusts the volume by another step.
                    if (this.touchStartY < currentY) {
                        this.volumeController.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    } else if (this.touchStartY > currentY) {
                        this.volumeController.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            }
        } else {
            this.touchStartX = event.getX();
            this.touchStartY = event.getY();
            // Integer halving: with a screen width of 1081, the split is at 540.
            if (event.getX() < ((float) (this.screenWidth / 2))) {
                this.isLeftTouch = true;
                this.isRightTouch = false;
            } else if (event.getX() > ((float) (this.screenWidth / 2))) {
                this.isLeftTouch = false;
                this.isRightTouch = true;
            }
        }
        // Not consumed, so the same touches still reach touchLayout's tap-to-toggle click.
        return false;
    }


    /**
     * Accepts a plain path or a URI string, since Uri.parse handles both; errors from setting the
     * source are only printed.
     */
    public void playVideo(String path) {
        try {
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the total time and seek bar range once, then starts a one-second refresh that reposts
     * itself until the activity is finishing.
     */
    public void setVideoProgress() {
        if (isFinishing())
            return;
        currentPosition = videoView.getCurrentPosition();
        duration = videoView.getDuration();
        totalTimeView.setText(timeConversion((long)duration));
        currentTimeView.setText(timeConversion((long)currentPosition));
        // The seek bar counts in milliseconds, so a 95,000 ms video gives a maximum of 95,000 and
        // seekTo can take the progress value unchanged.
        seekBar.setMax((int)duration);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isFinishing())
                        return;
                    if (videoView == null || seekBar == null) {
                        return;
                    }
                    currentPosition = videoView.getCurrentPosition();
                    currentTimeView.setText(timeConversion((long)currentPosition));
                    seekBar.setProgress((int) currentPosition);
                    // Reposting from inside run keeps the refresh going every second; returning
                    // early on finishing or null views ends the chain.
                    handler.postDelayed(this, 1000);
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
            }
        }, 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied only when the finger lifts, so dragging moves the thumb
                // without seeking on every change.
                currentPosition = seekBar.getProgress();
                videoView.seekTo((int) currentPosition);
            }
        });
    }


    /**
     * The dialog cannot be cancelled by tapping outside or pressing back, so it closes only
     * through its close icon.
     */
    public void showBrightnessPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_brightness);
        ImageView closePopup = dialog.findViewById(R.id.iv_close_popup);
        SeekBar brightnessBar = dialog.findViewById(R.id.sb_brightness);
        brightnessBar.setProgress(255);
        closePopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Progress 0 maps to 0.01 so the window is never set fully dark; any other value is
            // divided by 100, so 50 gives 0.5.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float brightness = 0.01f;
                if (progress > 0) {
                    brightness = (float) (progress / 100.0);
                }
                WindowManager.LayoutParams lp = VideoPlayerActivity.this.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                // Brightness is applied through this activity's window attributes, so it affects
                // only this window and not the system setting.
                VideoPlayerActivity.this.getWindow().setAttributes(lp);
                VideoPlayerActivity.this.getWindow().addFlags(4);
            }
        });
        dialog.show();
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once there is at least one full hour; for
     * example, 125,000 gives "02:05" and 3,725,000 gives "01:02:05".
     */
    public String timeConversion(long value) {
        String songTime;
        // The value is narrowed to int before the division; for any real video length that still
        // fits.
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;
        if (hrs > 0) {
            songTime = String.format(Locale.getDefault(),"%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.getDefault(),"%02d:%02d", mns, scs);
        }
        return songTime;
    }
}
