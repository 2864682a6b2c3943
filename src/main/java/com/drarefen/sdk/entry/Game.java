package com.drarefen.sdk.entry;

/**
 * A game whose package is downloaded: its name and id name the saved apk file.
 */
public class Game {
    public String name;
    public String id;
}
