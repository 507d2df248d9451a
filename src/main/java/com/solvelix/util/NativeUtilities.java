/*
 * Helpers for a tablet check and for sharing text through Android's send chooser. OpenShareDialog
 * marks a static flag open before posting the chooser to the UI thread. The flag is cleared here
 * only if building or starting the intent throws. Otherwise it stays true until
 * SetShareDialogOpen(false) is called, and IsShareDialogOpen reports it.
 */
package com.solvelix.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class NativeUtilities
{
	public static String TAG = "NativeUtilities_ShareActivity";
    public static boolean shareDialogOpen = false;
    /**
     * Request code passed to startActivityForResult so the chooser's result can be matched in the
     * activity's onActivityResult.
     */
    public static final int SHARE_ACTIVITY_INTENT = 1;
    
	public static boolean IsTablet()
	{
		// Manufacturer and model are joined without a separator and matched case-sensitively. Only
		// a joined string containing exactly "tablet" or "samsung_gtp" counts as a tablet.
		String buildmodel = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
		return buildmodel.contains("tablet") || buildmodel.contains("samsung_gtp");
	}
	
	public static void OpenShareDialog(final Activity parentActivity,final String text,final String subject)
	{
	    SetShareDialogOpen(true);
	    
	    parentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Null or empty text and subject are left out of the intent rather than added
                    // as empty extras.
                    if (text != null && text.length() > 0)
                    {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    if (subject != null && subject.length() > 0)
                    {
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    sendIntent.setType("text/plain");
                    parentActivity.startActivityForResult(Intent.createChooser(sendIntent,""), SHARE_ACTIVITY_INTENT);
                }
                catch(Exception e)
                {
                    Log.e(TAG,"private SendShareIntent on uithread exception",e);
                    SetShareDialogOpen(false);
                }
            }
        });
	}
	
	public static void SetShareDialogOpen(boolean open)
	{
	    shareDialogOpen = open;
	}
	
	public static boolean IsShareDialogOpen()
	{
	    return shareDialogOpen;
	}
}
