/*
 * Wraps a Channel2 for a channel grid; the channel is fixed when the item is made.
 */
package model;

import channels.Channel2;

/**
 * A channel as a channel grid shows it.
 */
public class ChannelItem {
    private final Channel2 channel;

    public ChannelItem(Channel2 channel) {
        this.channel = channel;
    }

    public Channel2 getChannel() {
        return channel;
    }
}
