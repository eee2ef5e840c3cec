/*
 * One button is built for each SubMenuType, in the enum's declaration order, and added to the row
 * in that order. showSelected sets the checked state of all buttons at once. A click goes first to
 * the presenter, once one is set, and then to the listener.
 */
package com.lanvonex.mobile.components.hub.toggle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton
import app.hub.submenu.SubMenuType
import app.hub.toggle.HubToggleSwitchPresenter
import app.hub.toggle.ToggleSwitchSelectionListener
import com.einsundeinstv.player.R

/**
 * The grid/list toggle of a hub's sub-menu: one button per view type, the chosen one checked. A
 * click keeps the type through the presenter and tells the selection listener.
 */
class HubToggleSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), HubToggleSwitchPresenter.ToggleSwitchView {

    private var presenter: HubToggleSwitchPresenter? = null
    private var listener: ToggleSwitchSelectionListener? = null
    private val buttons = SubMenuType.values().associateWith { type ->
        ToggleButton(context).apply {
            // GRID gets the grid label; every other type gets the list label.
            val label = context.getString(if (type == SubMenuType.GRID) R.string.hub_view_grid else R.string.hub_view_list)
            text = label
            // Giving the on and off states the same text keeps the label fixed whether or not the
            // button is checked.
            textOn = label
            textOff = label
            setOnClickListener { select(type) }
        }
    }

    init {
        orientation = HORIZONTAL
        buttons.values.forEach { addView(it) }
    }

    fun setPresenter(presenter: HubToggleSwitchPresenter) {
        this.presenter = presenter
        presenter.attach(this)
    }

    fun setToggleSwitchViewSelectionListener(listener: ToggleSwitchSelectionListener?) {
        this.listener = listener
    }

    private fun select(type: SubMenuType) {
        // The presenter hears of the type before the listener does.
        presenter?.onTypeSelected(type)
        listener?.onSubMenuTypeSelected(type)
    }

    override fun showSelected(type: SubMenuType) {
        // Because there is one button for every enum value, exactly one button ends up checked.
        buttons.forEach { (buttonType, button) -> button.isChecked = buttonType == type }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun reset() {
        presenter?.reset()
    }
}
