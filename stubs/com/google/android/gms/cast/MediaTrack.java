/*
 * Stand-in for the Cast SDK's media track, which no registry here serves: a track of the media on
 * the device by its id, type and name.
 */
package com.google.android.gms.cast;

public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;

    private final long id;
    private final int type;
    private final String name;

    public MediaTrack(long id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
