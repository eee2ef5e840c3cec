/*
 * Declares the two series-screen fragments that receive their injected fields from this component.
 */
package app.series

import ui.seriesseason.SeriesSeasonFragment

/**
 * The component of one series screen, made from the screens' component with the series' module;
 * its season pages are injected from it.
 */
interface SeriesComponent {
    fun inject(seriesFragment: SeriesFragment)

    fun inject(seriesSeasonFragment: SeriesSeasonFragment)
}
