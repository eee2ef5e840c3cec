package com.lanvonex.core.views

/**
 * The progress state the full cast controller hands its current page (kept for the page as given).
 */
class ProgressState
