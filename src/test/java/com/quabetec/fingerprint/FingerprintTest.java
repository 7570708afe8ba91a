/*
 * Robolectric tests that launch MainActivity from its launcher intent and press and hold its
 * fingerprint image. They check the waiting screen, what a press changes (message, drawable,
 * vibration, looping sound, brain animation) and that ResultActivity starts only after a long
 * enough hold. They also check that lifting early cancels that start, and that the result's score
 * stays in range with the matching message. Each test gets a freshly built activity and view from
 * the setup method, and the players list records every MediaPlayer created in creation order.
 */
package com.quabetec.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * Index 0 is the first player created, the one looping during a press, and index 1 is the next
     * one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private ImageView imvEmprunte;

    @Before
    public void startFromLauncher() {
        // The phone's part: its media player knows the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Registered before the activity is built, so players created during setup are captured
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the launcher entry resolves to MainActivity, so the tests start the screen the
        // phone would open.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so views and listeners exist before any
        // touch.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        imvEmprunte = activity.findViewById(R.id.imvEmprunte);
    }

    private void touch(int action) {
        // Times and coordinates are fixed at zero and only the action varies; normal dispatch lets
        // the view's touch listener receive it.
        imvEmprunte.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void hold(long millis) {
        // Advances the paused main looper's clock and runs each task falling due in that span, so
        // delayed posts fire as if time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.txvMessage)).getText().toString();
    }

    private boolean vibrating() {
        return shadowOf(activity.getSystemService(Vibrator.class)).isVibrating();
    }

    private AnimationDrawable brain() {
        return (AnimationDrawable) activity.findViewById(R.id.imvCerveau).getBackground();
    }

    private int fingerprint() {
        // The resource id the current drawable came from tells emprunte1 apart from emprunte2.
        return shadowOf(imvEmprunte.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheFingerprintWaiting() {
        assertEquals("...Press FingerPrint...", message());
        assertEquals(R.drawable.emprunte1, fingerprint());
        assertNotNull(((ImageView) activity.findViewById(R.id.imvBarre)).getDrawable());
        assertEquals(2, brain().getNumberOfFrames());
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void holdingOpensTheResult() {
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("    ...Calculating Iq...", message());
        assertEquals(R.drawable.emprunte2, fingerprint());
        assertTrue(vibrating());
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        assertTrue(brain().isRunning());

        // Together with the 400 ms below, this brackets the delay: nothing has started by 7000 ms
        // but something has by 7400 ms.
        hold(7000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        hold(400);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(players.get(1).isPlaying());
        assertEquals("...Press FingerPrint...", message());
        assertFalse(brain().isRunning());
    }

    @Test
    public void liftingEarlyCancelsAndTheNextPressSoundsAgain() {
        touch(MotionEvent.ACTION_DOWN);
        hold(7000);
        // Lifts before the result fires, and the following 1000 ms passes the delay, so a null
        // start proves the pending launch was dropped.
        touch(MotionEvent.ACTION_UP);
        hold(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("...Press FingerPrint...", message());
        assertEquals(R.drawable.emprunte1, fingerprint());
        // END means the looping player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertFalse(vibrating() || brain().isRunning());

        touch(MotionEvent.ACTION_DOWN);
        // Checks the newest player, since the second press creates another.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void resultShowsAScoreAndTheMessageOfItsBand() {
        touch(MotionEvent.ACTION_DOWN);
        hold(7400);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The score varies between builds, so 40 samples test the range and band mapping on many
        // values.
        for (int i = 0; i < 40; i++) {
            ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
            int score = Integer.parseInt(((TextView) screen.findViewById(R.id.txvQI)).getText().toString());
            // For example, 150 maps to Very High and 151 to Genius, while 109 falls to Average.
            String band = score > 150 ? "            Genius!" : score >= 130 ? "  Very High Intelligence!"
                    : score >= 110 ? "       High Intelligence!" : "    Average Intelligence!";
            assertTrue(score >= 92 && score <= 159);
            assertEquals(band, ((TextView) screen.findViewById(R.id.txvMessage)).getText().toString());
        }
    }
}
