/*
 * Holds one public static, non-final int that any code may reassign.
 */
package app.cast;

public final class LayoutIds {
	public static int layoutId = 2130968781;
}
