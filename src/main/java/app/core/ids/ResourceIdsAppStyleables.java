/*
 * Holds three separate single-entry int arrays with the same value and an int set to zero, all as
 * reassignable static fields.
 */
package app.core.ids;

public final class ResourceIdsAppStyleables {
  public static int[] app_styleable_a = new int[] {
  2130969790
};

  public static int app_styleable_b = 0;

  public static int[] app_styleable_c = new int[] {
  2130969790
};

  public static int[] app_styleable_d = new int[] {
  2130969790
};
}
