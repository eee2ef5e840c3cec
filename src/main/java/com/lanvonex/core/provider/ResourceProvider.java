package com.lanvonex.core.provider;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * The app's resources for code that has no context of its own.
 */
public class ResourceProvider {
    private final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
