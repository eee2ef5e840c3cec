/*
 * Branding-day ad kind; the banner loader gives it the fluid size.
 */
package com.lanvonex.core.provider

import com.lanvonex.core.model.AdStyle

object BrandingDayAdType : AdType(AdStyle.BRANDING_DAY.serialized)
