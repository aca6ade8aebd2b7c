package com.syvonia.kulaidian.entity.push;

import java.util.HashMap;

/**
 * A push message as Gson reads it: {body:{after_open, url, activity}, extra:{…}}.
 */
public class PushNotifyEntity {
    private Body body;
    private HashMap<String, String> extra;

    public Body getBody() {
        return body;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public static class Body {
        private String after_open;
        private String url;
        private String activity;

        public String getAfter_open() {
            return after_open;
        }

        public String getUrl() {
            return url;
        }

        public String getActivity() {
            return activity;
        }
    }
}
