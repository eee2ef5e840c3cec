package com.lanvonex.core.views.gt12

/**
 * How far a gt12 playable may be skipped forward: freely, outside its ad breaks only, or not.
 */
enum class Gt12SkipMode { Allowed, AllowedWithoutAds, NotAllowed }
