/*
 * Channel list fragment that selects filter mode 0 and has the fragment component inject its
 * dependencies.
 */
package com.lanvonex.mobile.components.channel.list;

import androidx.annotation.NonNull;

import injection.FragmentComponent;

public class ChannelListScreen extends BaseChannelListFragment {

    public static ChannelListScreen newInstance() {
        return new ChannelListScreen();
    }


    @Override
    protected int getFilterMode() {
        return 0;
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }
}
