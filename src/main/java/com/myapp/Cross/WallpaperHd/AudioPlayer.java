package com.myapp.Cross.WallpaperHd;

/** The audio service's player, as its state broadcasts name it. */
public class AudioPlayer {
    /**
     * Paused is the only constant, so valueOf of any other name throws IllegalArgumentException.
     */
    public enum PlaybackState {
        Paused
    }
}
