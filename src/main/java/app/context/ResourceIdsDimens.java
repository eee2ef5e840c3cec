/*
 * Holds dimension resource ids as public static ints: five are fixed literals and the filter
 * dialog width comes from R.dimen.
 */
package app.context;

import com.einsundeinstv.player.R;

public final class ResourceIdsDimens {
  public static int dimen_a = 2131296256;
  public static int dimen_b = 2131296257;
  public static int dimen_c = 2131296258;
  public static int dimen_d = 2131296263;
  public static int dimen_e = 2131296265;
  public static int filterDialogWidth = R.dimen.filter_dialog_width;
}
