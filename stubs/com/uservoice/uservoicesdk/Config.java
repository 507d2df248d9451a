package com.uservoice.uservoicesdk;

import java.util.Map;

/**
 * Small replacement for the feedback SDK's configuration, which no registry serves: keeps what it
 * is given for UserVoice's launches.
 */
public class Config {

    final String site;
    String key;
    String secret;
    String userId;
    String userName;
    String userEmail;
    Map<String, String> customFields;

    public Config(String site) {
        this.site = site;
    }

    public Config(String site, String key, String secret) {
        this(site);
        this.key = key;
        this.secret = secret;
    }

    public void identifyUser(String id, String name, String email) {
        userId = id;
        userName = name;
        userEmail = email;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }
}
