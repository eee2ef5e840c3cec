package ui.fragments

/**
 * A host of screens reached from the navigation drawer.
 */
interface DrawerListener
