package ui

/**
 * A host of screens with their own toolbar.
 */
interface ToolbarListener
