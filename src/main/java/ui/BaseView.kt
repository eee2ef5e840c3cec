package ui

/**
 * A screen of the app, as its presenter or its host sees it.
 */
interface BaseView
