/*
 * Abstract action with a single no-argument execute method for subclasses to implement.
 */
package app.cast;

public abstract class ResultCallback {
    public abstract void execute();
}
