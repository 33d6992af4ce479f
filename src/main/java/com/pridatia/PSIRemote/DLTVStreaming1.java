/*
 * Video player screen that streams File_Confix_Data.path_dltv into a SurfaceView with MediaPlayer,
 * plus a volume seek bar, mute and unmute icons and a portrait/landscape toggle. Playback begins
 * when the surface is created: playVideo prepares asynchronously, and onPrepared starts the player
 * and calls fixVideo to size the view to the video's aspect ratio. onPause saves the position and
 * sets isPause, so onResume or surfaceCreated can seek back and continue on the same player. An
 * OrientationEventListener rotates the screen with the device unless the user has just used the
 * toggle. In landscape a touch shows the control bars, and a timer hides them again eight seconds
 * after the finger lifts.
 */
package com.pridatia.PSIRemote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import java.io.IOException;

public class DLTVStreaming1 extends HeaderActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SeekBar sbVolume;
    private AudioManager audioManager;
    private int videoHeight;
    private int videoWidth;
    /**
     * Set only when onPause paused a playing player; onResume, surfaceCreated and onStop read it
     * to resume, or to skip stopping.
     */
    private boolean isPause = false;
    /**
     * Orientation last requested by the sensor listener; it gates showing and hiding of the
     * control bars.
     */
    private boolean isLandscape = false;
    /**
     * Set by the on-screen toggle; it suspends automatic rotation until the device is physically
     * turned to match.
     */
    private boolean isFullScreenClick = false;
    private ImageView ibBack;
    private ImageView click_pang, sound_off, sound_on;
    private TextView tvBack;
    private TextView headerViewName;
    private LinearLayout tab_onblack;
    private FrameLayout tab_sound;
    /**
     * Playback position in milliseconds, saved at pause and used with seekTo on resume.
     */
    private int currentPosition = 0;
    /**
     * Last volume chosen on the seek bar, or the starting volume; sound_on restores it after
     * sound_off has set the volume to 0.
     */
    private int sound_v = 0;
    private CountDownTimer cTimer = null;
    private OrientationEventListener orientationListener;
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dltv_surfaceview);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
        tab_sound = findViewById(R.id.tab_sound);
        tab_onblack = findViewById(R.id.tab_onblack);
        sound_off = findViewById(R.id.sound_off);
        sound_on = findViewById(R.id.sound_on);
        sound_off.setOnClickListener(this);
        sound_on.setOnClickListener(this);
        headerViewName = findViewById(R.id.tvTitle);
        headerViewName.setText(File_Confix_Data.dltvName) ;
        ibBack = findViewById(R.id.ibBack);
        click_pang = findViewById(R.id.click_uj);
        tvBack = findViewById(R.id.bb);
        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        click_pang.setOnClickListener(this);

        this.sbVolume = findViewById(R.id.seekBar2);
        try {
            this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The bar's range is 0 to the music stream's maximum, so a progress value is a volume
            // index as it stands.
            this.sbVolume.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            this.sbVolume.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            sound_v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    sound_v = progress;
                    // Flags 0 change the volume without showing the system volume panel.
                    DLTVStreaming1.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        orientationListener = new OrientationEventListener(this) {
            public void onOrientationChanged(int orientation) {
                // Angles 0 to 30 or 330 and up count as upright, and 230 to 310 as turned
                // sideways; -1 (unknown, device flat) falls in neither range. For example, a
                // reading of 270 in portrait with no toggle pending requests landscape, sets
                // isLandscape and hides the bars through Setpang.
                if (isLandscape && !isFullScreenClick) {
                    if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape = false;
                        Setpang();
                    }
                } else if (!isFullScreenClick && !isLandscape && orientation >= 230 && orientation <= 310) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    Setpang();
                }

                // The toggle flag clears once the device angle matches the side opposite
                // isLandscape, which is the orientation the toggle requested. The next reading
                // then lets the branches above bring isLandscape in line.
                if (isFullScreenClick) {
                    if (isLandscape) {
                        if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                            isFullScreenClick = false;
                        }
                    } else if (orientation >= 230 && orientation <= 310) {
                        isFullScreenClick = false;
                    }
                }
            }
        };
        orientationListener.enable();

        // The toggle icon is chosen to match the orientation the activity starts in.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Glide.with(DLTVStreaming1.this).load(R.drawable.minimize_icon).placeholder(R.drawable.minimize_icon).into(click_pang);
            PSI_Debug.out("ORIENTATION_LANDSCAPE");
        } else {
            PSI_Debug.out("ORIENTATION_Poss");
            Glide.with(DLTVStreaming1.this).load(R.drawable.full_screen_icon).placeholder(R.drawable.full_screen_icon).into(click_pang);
        }
        // The progress dialog stays until onPrepared dismisses it, or a setup failure in
        // surfaceCreated does.
        Dialog_show();

    }

    /**
     * In landscape the bars are hidden through HideDen and the minimize icon is shown; in portrait
     * both bars slide back and the full-screen icon is shown. Failures are only logged.
     */
    private void Setpang() {
        try {
            if (isLandscape) {
                HideDen();
                Glide.with(DLTVStreaming1.this).load(R.drawable.minimize_icon).placeholder(R.drawable.minimize_icon).into(click_pang);
            } else {
                tab_sound.startAnimation(slide_down);
                tab_sound.setVisibility(View.VISIBLE);
                tab_onblack.startAnimation(slide_up);
                tab_onblack.setVisibility(View.VISIBLE);
                Glide.with(DLTVStreaming1.this).load(R.drawable.full_screen_icon).placeholder(R.drawable.full_screen_icon).into(click_pang);
            }
        } catch (Exception e) {
            PSI_Debug.out("CANCEL REQUEST Error ");
        }
    }

    public void onClick(View v) {
        // Back finishes the activity with a slide-out transition. Mute sets the volume to 0
        // without touching sound_v or the seek bar, so unmute can restore the earlier level.
        if (v.equals(this.ibBack) || v.equals(this.tvBack)) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_pang)) {
            CheckPag();
        } else if (v.equals(sound_off)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else if (v.equals(sound_on)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sound_v, 0);
        }
    }

    /**
     * Toggles by the current configuration, not by isLandscape. It sets isFullScreenClick so the
     * orientation listener does not undo the requested rotation straight away.
     */
    private void CheckPag() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Glide.with(DLTVStreaming1.this).load(R.drawable.full_screen_icon).placeholder(R.drawable.full_screen_icon).into(click_pang);
            PSI_Debug.out("ORIENTATION_portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreenClick = true;
        } else {
            Glide.with(DLTVStreaming1.this).load(R.drawable.minimize_icon).placeholder(R.drawable.minimize_icon).into(click_pang);
            PSI_Debug.out("ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreenClick = true;
        }
    }

    protected void onResume() {
        super.onResume();
        // Resumes from the saved position once; the flag is cleared even if the resume throws.
        if (this.isPause) {
            try {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                fixVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isPause = false;
        }
    }

    protected void onPause() {
        super.onPause();
        try {
            // A position is saved and isPause set only when the player was actually playing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                this.isPause = true;
                currentPosition = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onStop() {
        super.onStop();
        try {
            // A paused player is not stopped, so a later onResume can still seek and start it.
            if (!this.isPause) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Disabling the listener stops orientation requests after the activity is gone.
        orientationListener.disable();
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public void onCompletion(MediaPlayer mp) {
    }


    /**
     * Releases any previous player and creates a new one on every call. Preparation is
     * asynchronous, and onPrepared sizes the surface.
     */
    private void playVideo() throws IllegalArgumentException, IllegalStateException, IOException {
        // Any earlier player is released before a new one replaces it.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        String path_dltv = File_Confix_Data.path_dltv;

        this.mediaPlayer.setDataSource(path_dltv);
        this.mediaPlayer.setDisplay(this.surfaceHolder);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        // Returns at once; onPrepared continues when the stream is ready.
        this.mediaPlayer.prepareAsync();

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // After a pause the existing player is resumed at the saved position; otherwise a new
        // player is built.
        if (this.isPause) {
            try {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                fixVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isPause = false;
        } else {
            try {
                // A setup failure closes the progress dialog and is logged.
                playVideo();
            } catch (Exception e) {
                e.printStackTrace();
                Dialog_dismiss();
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void onPrepared(MediaPlayer mp) {
        this.videoWidth = this.mediaPlayer.getVideoWidth();
        this.videoHeight = this.mediaPlayer.getVideoHeight();
        Dialog_dismiss();
        // A zero width or height means no video size is known. The player is still started
        // here, and fixVideo's division fails and is caught.
        if (this.videoHeight != 0 && this.videoWidth != 0) {
            this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
        }
        mediaPlayer.start();
        fixVideo();
        // The screen is kept on only once playback has actually started.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-sizes the video to the new screen shape when the activity receives the configuration
        // change itself.
        fixVideo();
    }

    /**
     * Fits the video to the screen's short side while keeping its aspect ratio, using integer
     * division. In portrait 1080x1920 with a 1280x720 video, the height becomes 720*1080/1280 =
     * 607 at full width and the window leaves full screen. In landscape 1920x1080 the width
     * becomes 1280*1080/720 = 1920 at full height and the window goes full screen. A square screen
     * matches neither branch and only sets the buffer size.
     */
    private void fixVideo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.surfaceView.getLayoutParams();
        if (heightPixels > widthPixels) {
            try {
                PSI_Debug.out("DisplayMetrics 1");
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (this.videoHeight * widthPixels) / this.videoWidth;
                this.surfaceView.setLayoutParams(layoutParams);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (heightPixels < widthPixels) {
            try {
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = (this.videoWidth * heightPixels) / this.videoHeight;
                this.surfaceView.setLayoutParams(layoutParams);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here and only move the seek bar by one step. SeekBar clamps the
        // value to 0 to max, and onProgressChanged applies the volume and updates sound_v.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                this.sbVolume.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
            } catch (Error e) {
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                this.sbVolume.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
            } catch (Error e) {
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loaded in onCreate and shared by the bar show and hide animations.
     */
    private Animation slide_up, slide_down;

    /**
     * Acts only in landscape while the bars are visible.
     */
    private void HideDen() {
        if (tab_sound.getVisibility() == View.VISIBLE && isLandscape) {
            tab_sound.startAnimation(slide_down);
            tab_sound.setVisibility(View.GONE);
            tab_onblack.startAnimation(slide_up);
            tab_onblack.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            // A touch down in landscape with the bars hidden shows them and cancels any pending
            // hide; the event is always consumed.
            case MotionEvent.ACTION_DOWN: {
                if (tab_sound.getVisibility() == View.GONE && isLandscape) {
                    tab_sound.startAnimation(slide_up);
                    tab_sound.setVisibility(View.VISIBLE);
                    tab_onblack.startAnimation(slide_down);
                    tab_onblack.setVisibility(View.VISIBLE);
                    cancelTimer();
                }
                return true;
            }
            // Lifting the finger with the bars visible in landscape starts the 8-second hide
            // countdown; a move cancels it.
            case MotionEvent.ACTION_UP: {
                if (tab_sound.getVisibility() == View.VISIBLE && isLandscape) {
                    startTimer();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                cancelTimer();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    void startTimer() {
        // Any pending countdown is cancelled first, so only one runs at a time; ticks are ignored
        // and only the end after 8000 ms acts.
        cancelTimer();
        cTimer = new CountDownTimer(8 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Hides only if the bars are still visible when the countdown ends, and HideDen
                // also requires landscape.
                if (tab_sound.getVisibility() == View.VISIBLE) {
                    HideDen();
                }
            }
        };
        cTimer.start();
    }

    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }
}
