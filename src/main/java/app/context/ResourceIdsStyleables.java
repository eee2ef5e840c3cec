/*
 * Holds a single-entry int array and an int set to zero, both as reassignable static fields.
 */
package app.context;

public final class ResourceIdsStyleables {
  public static int[] styleable_a = new int[] {
  2130969790
};

  public static int styleable_b = 0;
}
