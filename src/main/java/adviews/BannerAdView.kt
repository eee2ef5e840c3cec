package adviews

import android.content.Context
import android.widget.FrameLayout

/** The place of a banner ad over or beside the video; the ad service fills it. */
class BannerAdView(context: Context) : FrameLayout(context)
