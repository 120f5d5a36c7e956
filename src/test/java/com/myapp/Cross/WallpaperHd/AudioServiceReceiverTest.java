/*
 * The audio receiver is expected to store the broadcast's item only when a Paused state arrives
 * while InterstitialHelperBase awaits audio, and then to clear that flag. The test calls onReceive
 * directly with hand-built intents and sets the shared static fields itself, so the assignments
 * made before each call decide which case runs.
 */
package com.myapp.Cross.WallpaperHd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {
    @Test
    public void onlyAnAwaitedPauseStoresTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        // Action and extra names as the code writes them.
        Intent paused = new Intent("").putExtra("", "Paused");

        // Both fields are static, so each case sets them before calling onReceive.
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(context, paused);
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // The stored item must be the very object carried in the intent's parcelable extra, not
        // the earlier one.
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudioItem);

        // A later pause, or another action while awaited, changes nothing.
        InterstitialHelperBase.currentAudioItem = earlier;
        // awaitingAudio is false by now, so this second pause must leave currentAudioItem as
        // earlier.
        receiver.onReceive(context, paused);
        InterstitialHelperBase.awaitingAudio = true;
        // With the flag set again, a different action must be ignored and the flag stays true.
        receiver.onReceive(context, new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // An unknown or missing state name throws.
        assertThrows(IllegalArgumentException.class,
                () -> receiver.onReceive(context, new Intent("").putExtra("", "Playing")));
        // With no state extra at all, a NullPointerException is expected rather than a quiet
        // return.
        assertThrows(NullPointerException.class, () -> receiver.onReceive(context, new Intent("")));
    }
}
