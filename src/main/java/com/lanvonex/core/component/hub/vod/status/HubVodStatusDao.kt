package com.lanvonex.core.component.hub.vod.status

import androidx.room.Dao

/**
 * The database access of the hubs' VOD statuses.
 */
@Dao
abstract class HubVodStatusDao
