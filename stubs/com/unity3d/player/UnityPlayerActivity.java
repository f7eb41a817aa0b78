package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Unity engine's player activity. It shows one plain view in place of the game's
 * picture, and every input event that reaches it is logged under the tag "Unity" as the engine
 * would receive it.
 */
public class UnityPlayerActivity extends Activity {
    protected View mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new View(this);
        mUnityPlayer.setBackgroundColor(Color.DKGRAY);
        setContentView(mUnityPlayer);
    }

    /**
     * Only logs the event and returns true, marking it consumed; Unity's activity instead hands
     * input to its UnityPlayer's injectEvent.
     */
    protected boolean injectEvent(InputEvent event) {
        Log.i("Unity", "input " + event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return injectEvent(event);
    }
}
