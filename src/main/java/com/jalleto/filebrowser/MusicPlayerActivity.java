/*
 * Plays the media URI it was launched with inside a cancelable dialog, on a loop, with title,
 * artist, embedded art, a seek bar and elapsed and total times. onCreate reads the
 * "preference_theme" setting to choose a light or dark dialog theme and text colour, shows the
 * dialog, prepares and starts a MediaPlayer, then reads tags through a MediaMetadataRetriever. A
 * Handler loop refreshes the position once a second while the active flag is true. Cancelling the
 * dialog or destroying the activity clears that flag and releases the player. If setup throws one
 * of the caught exceptions, the player is released, a toast is shown and the activity finishes.
 */
package com.jalleto.filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vegasfly.filebrowser.R;

import java.io.File;
import java.io.IOException;

public class MusicPlayerActivity extends Activity {

    private static SharedPreferences prefs;
    private TextView artistNameView;
    private ImageView albumArtView;
    private boolean active;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView songNameView;
    private TextView titleView;
    private TextView totalTimeView;
    private static int themeId;
    private MediaMetadataRetriever metadataRetriever;
    private MediaPlayer player;
    private AlertDialog dialog;
    /**
     * Only a stored theme equal to this id gets the light dialog theme and black text; every other
     * value gets the dark theme and white text.
     */
    private static int lightThemeId = R.style.ThemeLight;

    /**
     * Truncates to whole seconds and adds the hours field only when it is non-zero, e.g. 3725000
     * ms gives 3725 s, shown as "01:02:05", and 95000 ms gives "01:35". Minutes wrap at 60 because
     * hours carry the rest.
     */
    private String formatTime(long millis) {
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared when the dialog is cancelled or the activity is destroyed; the once-a-second
        // progress loop below stops reposting itself once it is false.
        this.active = true;
        Intent intent = getIntent();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The setting holds a style resource id written as a string and defaults to the ultra
        // style; Integer.parseInt throws NumberFormatException on a non-numeric value.
        themeId = Integer.parseInt(prefs.getString("preference_theme", Integer.toString(R.style.ThemeUltra)));
        if (themeId == lightThemeId) {
            // The theme is set before the layout is inflated and the dialog is built, so both pick
            // it up.
            super.setTheme(R.style.MusicPlayerTheme);
        } else {
            super.setTheme(R.style.MusicPlayerThemeDark);
        }
        View layout = getLayoutInflater().inflate(R.layout.music_player, null, false);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.dialog = new AlertDialog.Builder(this).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialog) {
                try {
                    MusicPlayerActivity.this.player.release();
                    MusicPlayerActivity.this.active = false;
                } catch (Exception e) {
                }
                MusicPlayerActivity.this.finish();
            }
        }).setView(layout).show();
        this.seekBar = (SeekBar) layout.findViewById(R.id.seek);
        this.totalTimeView = (TextView) layout.findViewById(R.id.time_total);
        this.currentTimeView = (TextView) layout.findViewById(R.id.time_current);
        this.titleView = (TextView) layout.findViewById(R.id.title);
        this.songNameView = (TextView) layout.findViewById(R.id.songName);
        this.artistNameView = (TextView) layout.findViewById(R.id.artistName);
        this.albumArtView = (ImageView) layout.findViewById(R.id.albumart);
        if (themeId == lightThemeId) {
            this.songNameView.setTextColor(Color.BLACK);
            this.totalTimeView.setTextColor(Color.BLACK);
            this.currentTimeView.setTextColor(Color.BLACK);
            this.artistNameView.setTextColor(Color.BLACK);
            this.titleView.setTextColor(Color.BLACK);
        } else {
            this.songNameView.setTextColor(Color.WHITE);
            this.totalTimeView.setTextColor(Color.WHITE);
            this.currentTimeView.setTextColor(Color.WHITE);
            this.artistNameView.setTextColor(Color.WHITE);
            this.titleView.setTextColor(Color.WHITE);
        }
        try {
            this.player = new MediaPlayer();
            // The player takes the URI itself, so content and file URIs are both handled by the
            // platform.
            this.player.setDataSource(this, intent.getData());
            this.player.prepare();
            // Sent only after prepare() succeeds. It asks the stock music service to pause so that
            // two tracks do not play at once.
            Intent pauser = new Intent("com.android.music.musicservicecommand");
            pauser.putExtra("command", "pause");
            sendBroadcast(pauser);
            this.player.start();
            this.currentTimeView.setText(formatTime(0));
            this.totalTimeView.setText(formatTime(this.player.getDuration()));
            this.player.setLooping(true);
            // Both the maximum and the progress are in milliseconds, so a progress value can go
            // straight to seekTo().
            this.seekBar.setMax(this.player.getDuration());
            this.metadataRetriever = new MediaMetadataRetriever();
            // Unlike the player, the retriever is given the URI's path as a plain file path. If
            // this throws IllegalArgumentException, the first catch below discards a player that
            // is already playing.
            this.metadataRetriever.setDataSource(new File(intent.getData().getPath()).getAbsolutePath());
        } catch (IllegalArgumentException argEx) {
            argEx.printStackTrace();
            // A released, null player is the failure signal checked below; every failure shows a
            // short toast and finishes.
            this.player.release();
            this.player = null;
            Toast.makeText(this, R.string.failedtoplay, Toast.LENGTH_SHORT).show();
            finish();
        } catch (SecurityException exc) {
            exc.printStackTrace();
            this.player.release();
            this.player = null;
            Toast.makeText(this, R.string.failedtoplay, Toast.LENGTH_SHORT).show();
            finish();
        } catch (IllegalStateException excep) {
            excep.printStackTrace();
            this.player.release();
            this.player = null;
            Toast.makeText(this, R.string.failedtoplay, Toast.LENGTH_SHORT).show();
            finish();
        } catch (IOException ioex) {
            ioex.printStackTrace();
            this.player.release();
            this.player = null;
            Toast.makeText(this, R.string.failedtoplay, Toast.LENGTH_SHORT).show();
            finish();
        }
        if (this.player != null) {
            try {
                // When the file has no embedded picture, getEmbeddedPicture() returns null,
                // art.length throws, and the catch shows the default album art.
                byte[] art = this.metadataRetriever.getEmbeddedPicture();
                Bitmap songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                this.albumArtView.setImageBitmap(songImage);
            } catch (Exception e) {
                this.albumArtView.setImageDrawable(getResources().getDrawable(R.drawable.album_art));
            }
            try {
                String metadataSongName = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                // A missing tag comes back as null and throws here, and an empty tag takes the
                // else branch, so in both cases "unknown" is shown.
                if (metadataSongName.length() != 0) {
                    this.songNameView.setText(metadataSongName);
                } else {
                    this.songNameView.setText(R.string.unknown);
                }
            } catch (Exception e) {
                this.songNameView.setText(R.string.unknown);
            }
            try {
                String artistLabel = getString(R.string.artist_name);
                String metadataArtist = this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                if (metadataArtist.length() != 0) {
                    this.artistNameView.setText(artistLabel + " : " + metadataArtist);
                } else {
                    // The unknown text is set from its resource and read back so that it can be
                    // prefixed, giving "<artist label> : <unknown>".
                    this.artistNameView.setText(R.string.unknown);
                    this.artistNameView.setText(artistLabel + " : " + this.artistNameView.getText());
                }
            } catch (Exception e) {
                String artistLabel = getString(R.string.artist_name);
                this.artistNameView.setText(R.string.unknown);
                this.artistNameView.setText(artistLabel + " : " + this.artistNameView.getText());
            }
        }
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The once-a-second setProgress() call also fires this listener with fromUser
                // false, so only a user drag seeks the player.
                if (fromUser) {
                    MusicPlayerActivity.this.player.seekTo(progress);
                    MusicPlayerActivity.this.currentTimeView.setText(MusicPlayerActivity.this.formatTime(progress));
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (this.player != null) {
            // The Handler is created on the main thread, so handleMessage runs there and may
            // update the views.
            final Handler seekHandler = new Handler() {
                @Override // android.os.Handler
                public void handleMessage(Message msg) {
                    long time = MusicPlayerActivity.this.player.getCurrentPosition();
                    MusicPlayerActivity.this.currentTimeView.setText(MusicPlayerActivity.this.formatTime(time));
                    MusicPlayerActivity.this.seekBar.setProgress((int) time);
                }
            };
            // The first tick is after 1 s and each run posts itself again for 1000 ms later; once
            // active is false it stops posting, which ends the loop.
            seekHandler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (MusicPlayerActivity.this.active) {
                        seekHandler.sendEmptyMessage(0);
                        seekHandler.postDelayed(this, 1000L);
                    }
                }
            }, 1000L);
        } else {
            // After a failed setup the player is null. There is nothing to play or refresh, so the
            // activity finishes.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached without a cancel, as on a rotation or after a failed setup: the progress
        // loop stops and the dialog, retriever and player are let go.
        this.active = false;
        // Dismissing here keeps the dialog from outliving its activity. Both releases share one
        // try, so an exception from either one is ignored.
        this.dialog.dismiss();
        try {
            this.metadataRetriever.release();
            this.player.release();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
