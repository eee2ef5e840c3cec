package app.handler

/**
 * The application's handler object.
 */
class AppHandler
