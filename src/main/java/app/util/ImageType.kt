/*
 * Enumerates image variants by purpose and resolution, plus NONE.
 */
package app.util

enum class ImageType {
    DETAIL_HIGH,
    DETAIL_LOW,
    LIVE_HIGH,
    LIVE_LOW,
    THUMBNAIL,
    ORIGINAL,
    POSTER,
    AVATAR_HIGH,
    EXTERNAL_APP_PROMO_WIDE,
    EXTERNAL_APP_PROMO_SQUARE,
    NONE
}
