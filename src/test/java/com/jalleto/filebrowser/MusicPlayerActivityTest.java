/*
 * Checks the music player that the browser's view intent reaches for an mp3: its tags, time
 * labels, placeholder art and clean-up. play is the shared entry point: it opens SONG through
 * FileUtils.openFile as a tap would, confirms the intent resolves to MusicPlayerActivity,
 * registers a duration for the shadow player and starts the activity. MainActivityTest reuses
 * play. text reads a view from the latest dialog, where these tests look up the player's views.
 */
package com.jalleto.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalleto.filebrowser.utils.FileUtils;
import com.vegasfly.filebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    /**
     * The file need not exist, since the shadow player and metadata retriever answer for its path.
     */
    private static final File SONG = new File("/sdcard/Music/song.mp3");

    /** Plays SONG, whose player reports the given duration, as the browser's tap on it does. */
    static ActivityController<MusicPlayerActivity> play(int millis) {
        Activity browser = Robolectric.setupActivity(MainActivity.class);
        FileUtils.openFile(browser, SONG);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), browser.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The shadow player knows only sources registered beforehand; MediaInfo takes the duration
        // in milliseconds and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), view.getData()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return Robolectric.buildActivity(MusicPlayerActivity.class, view).setup();
    }

    static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheFileWithItsTagsAndTimes() {
        ShadowMediaMetadataRetriever.addMetadata(SONG.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Blue");
        ShadowMediaMetadataRetriever.addMetadata(SONG.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Band");
        play(65000);
        assertEquals("00:00", text(R.id.time_current));
        // 65000 ms is 65 s, so the total reads 01:05, with no hours field.
        assertEquals("01:05", text(R.id.time_total));
        assertEquals("Blue", text(R.id.songName));
        assertEquals("Artist : The Band", text(R.id.artistName));
    }

    @Test
    public void showsHoursOnlyWhenNonZero() {
        play(3725000);
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", text(R.id.time_total));
        assertEquals("00:00", text(R.id.time_current));
    }

    @Test
    public void anUntaggedFileShowsUnknownAndThePlaceholderArt() {
        play(1000);
        // No metadata was added for SONG, so both tags are absent.
        assertEquals("Unknown", text(R.id.songName));
        assertEquals("Artist : Unknown", text(R.id.artistName));
        ImageView art = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.albumart);
        assertEquals(R.drawable.album_art, shadowOf(art.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFileThatCannotBePlayedFinishes() {
        // This makes setting SONG as the player's data source throw.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(SONG)), new IOException());
        Activity player = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(SONG))).setup().get();
        assertEquals(player.getString(R.string.failedtoplay), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerStopsWhenSetupFailsLateOrTheActivityGoes() {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The URI is a content URI, not a file, so the retriever's exception is keyed by the URI's
        // path.
        Uri song = Uri.parse("content://media/external/audio/media/7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The player can prepare but reading tags throws, so setup fails after the player exists,
        // and that first player is expected to have ended.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(song.getPath()), new IllegalArgumentException());
        Robolectric.buildActivity(MusicPlayerActivity.class, new Intent(Intent.ACTION_VIEW, song)).setup();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Destroying a working player and then running the main looper 2 s ahead must also leave
        // the second player ended.
        play(1000).destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
