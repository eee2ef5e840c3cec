/*
 * Builds the cast chain in dependency order. The playable-info factory feeds the cast manager. The
 * manager, with the cast device store and cast config, feeds the media load request provider. Each
 * method returns a new instance per call.
 */
package com.lanvonex.core.dagger.application;

import app.util.ZapiImageUrlFactory;
import cast.CastConfig;
import castdevice.CastDeviceStore;
import channel.ChannelsDataSource;
import com.lanvonex.core.cast.CastManager;
import com.lanvonex.core.cast.CastPlayableInfoFactory;
import com.lanvonex.core.cast.MediaLoadRequestProvider;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.provider.ChannelCache;

/**
 * Module methods that build what casting a playable needs: its cast info, the media request and
 * the load request sent to the receiver.
 */
public class CastModule {
    CastPlayableInfoFactory provideCastPlayableInfoFactory() {
        return new CastPlayableInfoFactory();
    }

    /**
     * The cast manager titles a playable from the guide; the channel inputs are not needed for it.
     */
    CastManager provideCastManager(EpgRepository epgRepository, ZapiImageUrlFactory zapiImageUrlFactory,
            ChannelsDataSource channelsDataSource, ChannelLogoUriFactory channelLogoUriFactory,
            CastPlayableInfoFactory castPlayableInfoFactory, ChannelCache channelCache) {
        // Of the six inputs, only the guide repository and the info factory are passed to the
        // manager.
        return new CastManager(epgRepository, castPlayableInfoFactory);
    }

    MediaLoadRequestProvider provideMediaLoadRequestProvider(CastManager castManager,
            CastDeviceStore castDeviceStore, CastConfig castConfig) {
        // The provider gets the same cast manager the graph supplies from the method above,
        // together with the stored cast devices and the cast config.
        return new MediaLoadRequestProvider(castManager, castDeviceStore, castConfig);
    }
}
