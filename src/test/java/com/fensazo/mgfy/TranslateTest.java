/*
 * Covers the sound grid and the hold-to-record button on the main screen. Before each test, every
 * media player the app creates is recorded through a shadow listener, and every source reports a
 * 10-second length. The microphone permission is granted and the app is started past the
 * agreement. Grid taps play sounds, some of them gated behind login. Holding the record button,
 * optionally sliding up, then releasing yields a VipDialog, a translation dialog, a server voice
 * or nothing, depending on login, mode and hold time.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.weight.PermissionsDialog;
import com.fensazo.mgfy.weight.TranslateDialog;
import com.fensazo.mgfy.weight.VipDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslateTest extends AppTestBase {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each source reports a 10000 ms duration and no preparation delay, so idling 10 s lets a
        // started player finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Players are listed in creation order, so players.get(0) is the first one the app made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = startApp();
    }

    private boolean playing() {
        return players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void freeSoundPlaysAndReleasesItsPlayer() {
        tap(activity, 0);
        assertTrue(playing());
        idleFor(10000);
        // Once the 10 s sound has run out, the player is released, which the shadow reports as
        // END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void gatedSoundNeedsLogin() {
        // Logged out, a tap on gated position 4 shows a VipDialog and plays nothing; after login,
        // gated position 13 plays.
        tap(activity, 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(playing());
        logIn();
        tap(activity, 13);
        assertTrue(playing());
    }

    @Test
    public void silentRingerToastsAndPlaysNothing() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silent, the tap only toasts and no player is even created.
        tap(activity, 0);
        assertEquals("当前静音模式，请打开声音", toast());
        assertTrue(players.isEmpty());
    }

    @Test
    public void fastSecondTapIsIgnored() {
        tap(activity, 0);
        ((GridView) activity.findViewById(R.id.gv)).performItemClick(null, 1, 0);
        // Only one player: the second tap came without tap's one-second idle, so the click
        // throttle dropped it.
        assertEquals(1, players.size());
    }

    private void record(float slideY, long millis) {
        hold(slideY, millis);
        // The 1100 ms idle after release covers the delay of about a second before a recording's
        // result shows.
        idleFor(1100);
    }

    private void hold(float slideY, long millis) {
        TextView button = activity.findViewById(R.id.lmy);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(millis);
        // Move and up carry the hold time as event time and slideY as the final finger height; a
        // negative slideY is above the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_MOVE, 10, slideY, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, slideY, 0));
    }

    @Test
    public void leavingWithinASecondOfARecordingShowsNothing() {
        logIn();
        hold(10, 2000);
        // Destroying the activity within that second must keep the pending result from showing a
        // dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        idleFor(1100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TranslateDialog);
    }

    @Test
    public void shortAndCancelledRecordingsGiveNoResult() {
        logIn();
        // A 100 ms hold is too short and toasts; sliding 200 px up over a 2 s hold cancels with no
        // toast and no dialog.
        record(10, 100);
        assertEquals("没有获取到音频", toast());
        ShadowToast.reset();
        record(-200, 2000);
        assertNull(toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TranslateDialog);
    }

    @Test
    public void catModeTranslatesWhenLoggedIn() {
        // Logged out, a recording only brings up the VipDialog.
        record(10, 2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        logIn();
        record(10, 2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TranslateDialog);
        String said = ((TextView) dialog().findViewById(R.id.tv_translate)).getText().toString();
        // The shown translation must be one of the strings in the cat translation array.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.mao_translate)).contains(said));
    }

    @Test
    public void humanModePlaysAVoiceFromTheServer() throws Exception {
        // Switches to human mode, where a recording fetches a voice from the server and plays it.
        click(activity, R.id.renyu);
        record(10, 2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        logIn();
        record(10, 2000);
        waitFor(() -> !players.isEmpty());
        idleFor(200);
        assertTrue(playing());
        idleFor(10000);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // A voice the player can't open is released as well.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        record(10, 2000);
        // The second player counts as created even though its source cannot be opened, and it must
        // end released.
        waitFor(() -> players.size() == 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void refusedMicrophoneShowsPermissionsDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        record(10, 2000);
        // The app requests the microphone with request code 222 and only that permission.
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A result of -1 is PackageManager's denied value, which must bring up the
        // PermissionsDialog.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionsDialog);
    }
}
