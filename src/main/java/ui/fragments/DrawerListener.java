/*
 * Callback only; the host receives the drawer screen's new title as plain text.
 */
package ui.fragments;

/**
 * The host of the screens that the navigation drawer opens.
 */
public interface DrawerListener {
    void onTitleChanged(String title);
}
