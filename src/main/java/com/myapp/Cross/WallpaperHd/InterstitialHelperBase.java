/*
 * Holds static audio state shared by every user of this class, along with a receiver for
 * playback-state broadcasts. When the receiver sees a Paused state while awaitingAudio is set, it
 * stores the audio item carried in the intent as currentAudioItem and clears the flag. The
 * broadcast manager field is declared for local delivery but is not assigned here.
 */
package com.myapp.Cross.WallpaperHd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  static AudioItem currentAudioItem = null;
  static boolean awaitingAudio = false;
  static AudioServiceReceiver audioReceiver;
  static android.support.v4.content.LocalBroadcastManager broadcastManager;
  public static class AudioServiceReceiver extends BroadcastReceiver {
    public AudioServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        String audioServiceState = intent.getStringExtra("");
        // The state string is converted to the PlaybackState enum by name; every state other than
        // Paused is ignored.
        switch (AudioPlayer.PlaybackState.valueOf(audioServiceState)) {
          case Paused:
            if (awaitingAudio) {
              currentAudioItem = intent.getParcelableExtra("");
              awaitingAudio = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }
}
