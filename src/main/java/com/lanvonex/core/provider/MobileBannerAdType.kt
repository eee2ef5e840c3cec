/*
 * Mobile banner ad kind; the loader uses the response's own ad sizes.
 */
package com.lanvonex.core.provider

import com.lanvonex.core.model.AdStyle

object MobileBannerAdType : AdType(AdStyle.MOBILE_BANNER.serialized)
