/*
 * Names the two bulk selection actions, select all and unselect all.
 */
package mellavel

enum class SelectionAction {
    SELECT_ALL, UNSELECT_ALL
}
