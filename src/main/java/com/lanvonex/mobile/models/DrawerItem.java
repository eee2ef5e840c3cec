/*
 * Maps each drawer entry to its menu item id and back, so the id of a clicked menu item can be
 * turned into an entry with find.
 */
package com.lanvonex.mobile.models;

import app.core.ids.ViewIds;

/**
 * The entries of the navigation drawer, each with the id of its menu item.
 */
public enum DrawerItem {
    NONE(0),
    HIGHLIGHTS(ViewIds.nav_highlights),
    VOD(ViewIds.nav_vod),
    HUBTYPE_RECORDINGS(ViewIds.nav_recordings),
    RECORDINGS_EMPTY(ViewIds.nav_recordings_empty),
    CHANNELS(ViewIds.nav_channels),
    FAVORITES(ViewIds.nav_favorites),
    SETTINGS(com.einsundeinstv.player.R.id.nav_settings),
    GUIDE(com.einsundeinstv.player.R.id.nav_guide),
    GUIDE_FAVORITES(com.einsundeinstv.player.R.id.nav_guide_favorites),
    LIVE_PREVIEW(com.einsundeinstv.player.R.id.nav_live_preview),
    LIVE_PREVIEW_FAVORITES(com.einsundeinstv.player.R.id.nav_live_preview_favorites);

    public final int id;

    DrawerItem(int id) {
        this.id = id;
    }

    /**
     * Walks the entries in declaration order and returns the first one with that id, so find(0)
     * gives NONE; an id that no entry has gives null, which callers must handle.
     */
    public static DrawerItem find(int id) {
        for (DrawerItem item : values()) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
