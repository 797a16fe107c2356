/*
 * Bound service that owns one MediaPlayerACS for its whole life. The player is created in
 * onCreate, handed to every bound client through MusicBinder, and released and cleared in
 * onDestroy. All clients share the same player instance, so playback state is common to them.
 */
package com.syvotix.english.children.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syvotix.english.children.media.MediaPlayerACS;

/**
 * Holds the player of the bedtime stories, so a story keeps playing while the sleep screens
 * change. The screens bind it and get the player through MusicBinder.
 */
public class MusicService extends Service {
    private MediaPlayerACS mPlayer;
    private final MusicBinder mBinder = new MusicBinder();

    public class MusicBinder extends Binder {
        public MediaPlayerACS getPlayer() {
            // Returns null once onDestroy has run, so a client that keeps the binder past that
            // point must check for null.
            return mPlayer;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayerACS();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // Frees the player's resources before the reference is dropped; clearing the field
            // makes later getPlayer calls return null.
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
