/*
 * Pairs the media to cast with whether it is a live stream.
 */
package com.lanvonex.mobile.cast

import com.google.android.gms.cast.MediaInfo

class CastParams(val mediaInfo: MediaInfo, val live: Boolean)
