package mellavel

/**
 * The actions on the recordings of a list in its edit mode.
 */
object RecordingActions {
    /** Told by the filter-and-sort bar when the options are asked for and when the edit mode ends. */
    interface Action : EditFilterAndSortOptions.OnEditFilterAndSortListener
}
