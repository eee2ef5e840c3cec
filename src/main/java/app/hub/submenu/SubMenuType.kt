/*
 * Lists the two view types with the ids they are stored under; for example, fromId(1) gives LIST
 * and fromId(5) gives GRID.
 */
package app.hub.submenu

/**
 * How a hub collection shows its teasers: as a grid or as a list; each with the id it is stored
 * under (AppPrefs' selected hub view type).
 */
enum class SubMenuType(val id: Int) {
    GRID(0),
    LIST(1);

    companion object {
        /** An unknown id shows the grid. */
        @JvmStatic
        fun fromId(id: Int): SubMenuType = values().firstOrNull { it.id == id } ?: GRID
    }
}
