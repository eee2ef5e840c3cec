package teaser

/**
 * A teaser of a video of the ad-funded (AVOD) catalogue: its title, subtitle and image.
 */
class AvodTeaser(val title: String, val subtitle: String?, val imageUrl: String?)
