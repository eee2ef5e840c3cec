/*
 * Holds color resource ids as public static, reassignable ints: seven are fixed literals and the
 * stream info background is read from R.color when the class loads.
 */
package app.context;

import com.einsundeinstv.player.R;

public final class ResourceIdsColors {
  public static int color_a = 2131099679;
  public static int color_b = 2131099680;
  public static int color_c = 2131099982;
  public static int color_d = 2131099983;
  public static int color_e = 2131099984;
  public static int color_f = 2131099988;
  public static int color_g = 2131099989;
  public static int streamInfoBackground = R.color.stream_info_background;
}
