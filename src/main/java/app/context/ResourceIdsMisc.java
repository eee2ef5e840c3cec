/*
 * Holds a single resource id as a reassignable static int.
 */
package app.context;

public final class ResourceIdsMisc {
  public static int misc_a = 2131034125;
}
