/*
 * Holds a splash ad's thumbnail URI, data URI and title, all given to the only constructor and
 * changeable through setters.
 */
package com.syvonia.kulaidian.entity.ad;

public class SplashAdDbDomain {
    private String dataUri = null;
    private String thumbUri = null;
    private String title = null;

    /**
     * Arguments come as thumbUri, dataUri, title; swapping the two URI strings still compiles,
     * because both are plain strings.
     */
    public SplashAdDbDomain(String thumbUri, String dataUri, String title) {
        this.thumbUri = thumbUri;
        this.dataUri = dataUri;
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUri() {
        return this.thumbUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public String getDataUri() {
        return this.dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }
}
