/*
 * reset forwards entirely to SessionService.reloadChannels; the presenter holds no channel data
 * itself, only the service given at construction.
 */
package com.lanvonex.core.component.channel;

import com.lanvonex.core.service.retrofit.SessionService;

/**
 * The channel list of the session: reset when the user changes, so it is loaded again for the
 * new session.
 */
public class ChannelPresenter {
    private final SessionService sessionService;

    public ChannelPresenter(SessionService sessionService) {
        this.sessionService = sessionService;
    }

    public void reset() {
        sessionService.reloadChannels();
    }
}
