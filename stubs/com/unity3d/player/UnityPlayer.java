package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Unity engine's player view (the engine is not part of this project): a plain
 * solid view that fills the screen, writing each lifecycle call it gets to the log.
 */
public class UnityPlayer extends View {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(34, 102, 51));
        setFocusable(true);
        Log.i(TAG, "created");
    }

    /**
     * Here these only log; Unity's player resumes, pauses and quits the engine.
     */
    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
