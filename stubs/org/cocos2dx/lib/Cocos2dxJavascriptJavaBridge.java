// Stand-in for the Cocos2d-x engine's script bridge: there is no script engine here, so the
// script text is logged, and a run shows what the game script received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJsBridge", value);
    }
}
