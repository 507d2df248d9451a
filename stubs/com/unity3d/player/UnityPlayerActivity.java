package com.unity3d.player;

import android.app.Activity;

/**
 * Plain stand-in for Unity's engine activity, which is not served anywhere and is not rebuilt
 * here: an empty Activity, so that the plug-in has the activity that Unity would give it, and a
 * tapped notification has an activity to open.
 */
public class UnityPlayerActivity extends Activity
{
}
