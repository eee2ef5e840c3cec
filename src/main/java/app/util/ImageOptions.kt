package app.util

/**
 * How an image is asked for.
 */
class ImageOptions {
    /** [transparent]: the image on a transparent background. */
    class ImageRequestOptions(val transparent: Boolean)
}
