/*
 * Callback only; its one method receives a non-null image URI to display.
 */
package ui.fragments;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Shows the avatar picture the presenter chose.
 */
public interface AvatarListener {
    void setAvatarUri(@NonNull Uri uri);
}
