package pending

import overlay.PinOverlayHandler

/**
 * What waits on the PIN input of the full cast controller: told, as the PIN overlay's handler, when
 * the input shows and which PIN was entered.
 */
interface PendingState : PinOverlayHandler
