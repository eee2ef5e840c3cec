/*
 * Collects ids for string and plurals resources in static int fields. Some fields read R.plurals
 * or R.string, and others are fixed literal numbers. Like the other id holders, the fields are not
 * final and are set when the class is first initialized.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

public final class StringIds {
    /**
     * The fields that read R.plurals are resolved together with a count, for example through
     * getQuantityString. The platform picks the plural form that the current locale assigns to
     * that count, so 1 and 3 can give different text.
     */
    public static int hours = R.plurals.hours;
    public static int days = R.plurals.days;
    public static int recordingsSnackbar = R.plurals.recordings_snackbar;
    /**
     * These are literal ids with no R reference. Their values have gaps, for example 2131755009
     * followed by 2131755012, so ids in between have no field here. This class does not state
     * which resource type these numbers belong to.
     */
    public static int string_7f100000 = 2131755008;
    public static int string_7f100001 = 2131755009;
    public static int string_7f100004 = 2131755012;
    public static int string_7f100008 = 2131755016;
    public static int string_7f100009 = 2131755017;
    public static int string_7f10000a = 2131755018;
    public static int string_7f10000c = 2131755020;
    public static int string_7f10000d = 2131755021;
    public static int string_7f10000e = 2131755022;
    public static int string_7f100017 = 2131755031;
    public static int string_7f100018 = 2131755032;
    public static int string_7f100019 = 2131755033;
    /**
     * Plurals fields resume here after the literals, so the plural ids in this class sit in two
     * separate groups rather than one block.
     */
    public static int availableDaysMessage = R.plurals.availableDaysMessage;
    public static int purchaseDaysMessage = R.plurals.purchaseDaysMessage;
    public static int minutes = R.plurals.minutes;
    public static int pin_blocked_minutes = R.plurals.pin_blocked_minutes;
    public static int selected_recordings = R.plurals.selected_recordings;
    /**
     * From here the fields read R.string ids. These are resolved without a count, for example with
     * getString.
     */
    public static int playerError = R.string.playerError;
    public static int castNotSupported = R.string.castNotSupported;
    public static int genericError = R.string.genericError;
    public static int errorNotAvailable = R.string.errorNotAvailable;
    public static int error401 = R.string.error401;
    public static int error421 = R.string.error421;
    public static int pipNotAvailable = R.string.pipNotAvailable;
    /**
     * scaleModeFill and scaleModeFit are separate string ids. This class does not tie either one
     * to a scaling setting.
     */
    public static int scaleModeFill = R.string.scaleModeFill;
    public static int scaleModeFit = R.string.scaleModeFit;
    public static int sdQualityWarning = R.string.sdQualityWarning;
}
