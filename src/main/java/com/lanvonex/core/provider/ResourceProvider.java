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

    /**
     * The resource an id stands for: a theme attribute resolves to the resource the theme gives
     * it; any other id is that resource itself.
     */
    public int getResourceId(int id) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(id, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return id;
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
