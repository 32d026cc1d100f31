// Stand-in for the Unity engine's player: a plain dark panel in place of the game's scene, and a
// UnitySendMessage that logs each message under the tag "Unity" for a run to read.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class UnityPlayer extends TextView {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 30, 60));
        setTextColor(Color.WHITE);
        setText("Unity");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /**
     * Only logs the message under the tag Unity, whereas the engine calls that method on the named
     * GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
