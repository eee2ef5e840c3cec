/*
 * Holds icon resource ids: five fixed int literals, plus the stream info icon read from R.drawable
 * when the class loads.
 */
package app.context;

public final class ResourceIdsIcons {
  public static int icon_a = 2131230955;
  public static int icon_b = 2131231279;
  public static int icon_c = 2131231370;
  public static int icon_d = 2131231374;
  public static int icon_e = 2131231419;
  public static int STREAM_INFO_ICON = com.einsundeinstv.player.R.drawable.stream_info_icon;
}
