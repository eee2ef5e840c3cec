/*
 * Sponsored header kind; the loader sizes it screen-wide, 100 or 160 tall.
 */
package com.lanvonex.core.provider

object SponsoredHeaderAdType : AdType("sponsored_header")
