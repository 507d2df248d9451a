/*
 * Opens UserVoice feedback screens for a host Activity stored by Create. Show and Contact each
 * build a Config on the UI thread from site credentials, optional user identity and a map of
 * device and app custom fields. They then initialize UserVoice with that Config and launch the
 * forum, the general UserVoice screen or the contact form. Create must run first, because both
 * launch methods post their work through the stored activity. Any exception during setup or launch
 * is caught and logged rather than passed to the caller.
 */
package com.solvelix.util;

import android.app.Activity;
import android.util.Log;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.HashMap;
import java.util.Map;

public class NativeUserVoice
{
	public static String mainActivityClassName;
	/**
	 * Shared by every later call and replaced on each Create, so launches always use the most
	 * recently supplied activity.
	 */
	public static Activity activity;

	public static void Create(Activity inActivity)
	{
		Log.d("NativeUserVoice","Create");
		activity = inActivity;
	}

	/**
	 * allIdeas picks the screen: true opens the forum, false the general UserVoice screen. The
	 * string arguments are dereferenced inside the try, so a null one ends in a logged exception
	 * instead of a launch.
	 */
	public static void Show(final boolean allIdeas,final String site, final String key, final String secret, int forumId, final String appVersion, final String email,
			final String displayName, final String userId, final String user_val, final String game)
	{
		Log.d("NativeUserVoice","Show");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("NativeUserVoice","Show run");
				try{
					Config config;
					// Credentials are used only when both key and secret are non-empty. If either
					// is empty, the config is built from the site alone.
					if (key.length() > 0 && secret.length() > 0)
					{
						config = new Config(site, key, secret);
					}
					else
					{
						config = new Config(site);
					}

					// identifyUser is called only when id, name and email are all non-empty. For
					// example, an empty email skips it entirely.
					if (userId.length() > 0 && displayName.length() > 0 && email.length() > 0)
					{
						config.identifyUser(userId, displayName, email);
					}

					// user_id, current_username and user_val are always added, even when empty.
					// game is added only when non-empty.
					Map<String,String> customFields = new HashMap<String,String>();
					customFields.put("user_id", userId);
					customFields.put("current_username", displayName);
					customFields.put("app_version", appVersion);
					customFields.put("os_version", android.os.Build.VERSION.RELEASE);
					customFields.put("device", android.os.Build.MODEL);
					customFields.put("user_val", user_val);
					if (game.length() > 0)
					{
						customFields.put("game", game);
					}
					config.setCustomFields(customFields);
					Log.d("NativeUserVoice","Show uservoice init");
					// Initialization runs before every launch, so each call reapplies the latest
					// credentials and fields.
					UserVoice.init(config, activity);
					Log.d("NativeUserVoice","Show uservoice launch");
					if (allIdeas)
					{
						UserVoice.launchForum(activity);
					}
					else
					{
						UserVoice.launchUserVoice(activity);
					}
				}
				catch(Exception e)
				{
					Log.e("NativeUserVoice","exception",e);
				}
			}
		});
	}
	
	public static void Contact(final String site, final String key, final String secret, final String appVersion, final String email,
			final String displayName, final String userId, final String user_val, final String game)
	{
		Log.d("NativeUserVoice","Contact");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					Config config;
					// Same credential, identity and custom-field rules as Show; only the final
					// screen, the contact form, differs.
					if (key.length() > 0 && secret.length() > 0)
					{
						config = new Config(site, key, secret);
					}
					else
					{
						config = new Config(site);
					}

					if (userId.length() > 0 && displayName.length() > 0 && email.length() > 0)
					{
						config.identifyUser(userId, displayName, email);
					}

					Map<String,String> customFields = new HashMap<String,String>();
					customFields.put("user_id", userId);
					customFields.put("current_username", displayName);
					customFields.put("app_version", appVersion);
					customFields.put("os_version", android.os.Build.VERSION.RELEASE);
					customFields.put("device", android.os.Build.MODEL);
					customFields.put("user_val", user_val);
					if (game.length() > 0)
					{
						customFields.put("game", game);
					}
					config.setCustomFields(customFields);
					UserVoice.init(config, activity);
					UserVoice.launchContactUs(activity);
				}
				catch(Exception e)
				{
					Log.e("NativeUserVoice","exception",e);
				}
			}
		});
	}
}
