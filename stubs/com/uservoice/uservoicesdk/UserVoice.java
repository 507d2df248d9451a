package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Small replacement for the feedback SDK's entry point, which no registry serves and whose service
 * can't be reached here: each launch opens its page of the configured site with an ACTION_VIEW
 * intent that carries the config as extras.
 */
public class UserVoice {

    private static Config config;

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchForum(Context context) {
        launch(context, "forums");
    }

    public static void launchUserVoice(Context context) {
        launch(context, "");
    }

    public static void launchContactUs(Context context) {
        launch(context, "contact");
    }

    private static void launch(Context context, String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + config.site + "/" + page));
        if (config.key != null) {
            intent.putExtra("key", config.key);
            intent.putExtra("secret", config.secret);
        }
        if (config.userId != null) {
            intent.putExtra("user_id", config.userId);
            intent.putExtra("user_name", config.userName);
            intent.putExtra("user_email", config.userEmail);
        }
        if (config.customFields != null) {
            intent.putExtra("custom_fields", new HashMap<String, String>(config.customFields));
        }
        context.startActivity(intent);
    }
}
