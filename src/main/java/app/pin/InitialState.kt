/*
 * The starting state, with no watch intent; PinPresenter matches no branch for it.
 */
package app.pin

object InitialState : PinInputState()
