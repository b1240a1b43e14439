/*
 * An immutable pair of title and file path; being Serializable lets SplashActivity2 put a whole
 * list of them into a Bundle.
 */
package com.fenneria.xnxvideoplayer2021.models;

import java.io.Serializable;

public class Video implements Serializable {
    private final String title;
    private final String data;

    public Video(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
