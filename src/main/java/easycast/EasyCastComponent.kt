package easycast

/**
 * The part of the object graph the application hands to the Cast screens.
 */
interface EasyCastComponent
