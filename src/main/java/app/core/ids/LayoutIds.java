/*
 * Gathers layout resource ids into static int fields so that inflating code can refer to them from
 * one place. Fields that read the generated R class take the id that class assigns. The numbered
 * fields keep the literal written here. None of the fields is final, so an assignment anywhere
 * changes the value every later reader sees. Each value is set when the class is first
 * initialized.
 */
package app.core.ids;

import com.einsundeinstv.player.R;

public final class LayoutIds {
    /**
     * These fields copy ids from R.layout when the class initializes. If the named layout resource
     * is renamed or removed, the line fails to compile instead of quietly pointing somewhere else.
     */
    public static int fragment_toolbar = R.layout.fragment_toolbar;
    public static int mellaVelItem = R.layout.mella_vel_item;
    public static int hubSortItem = R.layout.hub_sort_item;
    public static int fragment_navigation_drawer = R.layout.fragment_navigation_drawer;
    public static int activity_main = R.layout.activity_main;
    public static int activity_onboarding = R.layout.activity_onboarding;
    public static int fragmentWebLogin = R.layout.fragment_web_login;

    /**
     * From here the fields hold fixed numbers instead of R references. They are not checked
     * against the resource table at compile time, so if the layout ids are regenerated with
     * different numbers, these fields keep their old values.
     */
    public static int layout_7f0d001c = 2131558428;
    public static int layout_7f0d001d = 2131558429;
    public static int layout_7f0d001e = 2131558430;
    public static int layout_7f0d001f = 2131558431;
    /**
     * The literal values are not contiguous. The field above holds 2131558431 and this one jumps
     * to 2131558434, so the two ids in between have no field here. Add a field for such an id
     * instead of computing it as an offset from a neighbour.
     */
    public static int layout_7f0d0022 = 2131558434;
    public static int layout_7f0d0029 = 2131558441;
    public static int layout_7f0d0031 = 2131558449;
    public static int layout_7f0d0050 = 2131558480;
    public static int layout_7f0d0069 = 2131558505;
    public static int layout_7f0d006b = 2131558507;
    public static int layout_7f0d007b = 2131558523;
    public static int layout_7f0d007c = 2131558524;
    public static int layout_7f0d007d = 2131558525;
    public static int layout_7f0d0081 = 2131558529;
    public static int layout_7f0d0084 = 2131558532;
    public static int layout_7f0d0085 = 2131558533;
    public static int layout_7f0d0086 = 2131558534;
    public static int layout_7f0d0088 = 2131558536;
    public static int layout_7f0d0089 = 2131558537;
    public static int layout_7f0d008a = 2131558538;
    public static int layout_7f0d008b = 2131558539;
    public static int layout_7f0d008e = 2131558542;
    public static int layout_7f0d0098 = 2131558552;
    public static int layout_7f0d0099 = 2131558553;
    public static int layout_7f0d009a = 2131558554;
    public static int layout_7f0d009c = 2131558556;
    public static int layout_7f0d009d = 2131558557;
    public static int layout_7f0d009e = 2131558558;
    public static int layout_7f0d00bf = 2131558591;
    public static int layout_7f0d00c0 = 2131558592;
    public static int layout_7f0d00c1 = 2131558593;
    public static int layout_7f0d00c2 = 2131558594;
    public static int layout_7f0d00c3 = 2131558595;
    public static int layout_7f0d00c4 = 2131558596;
    public static int layout_7f0d00c5 = 2131558597;
    public static int layout_7f0d00c6 = 2131558598;
    public static int layout_7f0d00d5 = 2131558613;
    public static int layout_7f0d0112 = 2131558674;
    public static int layout_7f0d0113 = 2131558675;
    public static int layout_7f0d0117 = 2131558679;
    public static int layout_7f0d0118 = 2131558680;
    public static int layout_7f0d0143 = 2131558723;
    public static int layout_7f0d0147 = 2131558727;
    public static int layout_7f0d0158 = 2131558744;
    public static int layout_7f0d015d = 2131558749;
    public static int layout_7f0d015e = 2131558750;
    public static int layout_7f0d015f = 2131558751;
    public static int layout_7f0d0160 = 2131558752;
    public static int layout_7f0d0163 = 2131558755;
    public static int layout_7f0d0164 = 2131558756;
    public static int layout_7f0d0165 = 2131558757;
    public static int layout_7f0d0166 = 2131558758;
    public static int layout_7f0d0167 = 2131558759;
    public static int layout_7f0d0168 = 2131558760;
    public static int layout_7f0d0169 = 2131558761;
    public static int layout_7f0d016a = 2131558762;
    /**
     * Ordering by value is not kept in this list. This field holds 2131558559, which is smaller
     * than the 2131558762 on the line above, so a field's position says nothing about its value.
     */
    public static int layout_7f0d009f = 2131558559;
    public static int layout_7f0d00a0 = 2131558560;
    public static int layout_7f0d00a1 = 2131558561;
    public static int layout_7f0d00a3 = 2131558563;
    public static int layout_7f0d00a4 = 2131558564;
    public static int layout_7f0d00a5 = 2131558565;
    public static int layout_7f0d00a8 = 2131558568;
    public static int layout_7f0d00a9 = 2131558569;
    public static int layout_7f0d00aa = 2131558570;
    public static int layout_7f0d00ab = 2131558571;
    public static int layout_7f0d00ac = 2131558572;
    public static int layout_7f0d00ad = 2131558573;
    public static int layout_7f0d00b1 = 2131558577;
    public static int layout_7f0d00b2 = 2131558578;
    public static int layout_7f0d00b3 = 2131558579;
    public static int layout_7f0d00b6 = 2131558582;
    public static int layout_7f0d00b7 = 2131558583;
    public static int layout_7f0d00b8 = 2131558584;
    public static int layout_7f0d00b9 = 2131558585;
    public static int layout_7f0d00ba = 2131558586;
    public static int layout_7f0d00bb = 2131558587;
    public static int layout_7f0d00bc = 2131558588;
    public static int layout_7f0d00bd = 2131558589;
    public static int layout_7f0d00be = 2131558590;
    /**
     * The numbered run continues here at 2131558782, after 2131558590 above. Inside this block,
     * 2131558790 is followed by 2131558793, which is another gap of two ids without fields.
     */
    public static int layout_7f0d017e = 2131558782;
    public static int layout_7f0d017f = 2131558783;
    public static int layout_7f0d0180 = 2131558784;
    public static int layout_7f0d0181 = 2131558785;
    public static int layout_7f0d0182 = 2131558786;
    public static int layout_7f0d0183 = 2131558787;
    public static int layout_7f0d0184 = 2131558788;
    public static int layout_7f0d0185 = 2131558789;
    public static int layout_7f0d0186 = 2131558790;
    public static int layout_7f0d0189 = 2131558793;
    public static int layout_7f0d018a = 2131558794;
    public static int layout_7f0d018b = 2131558795;
    public static int layout_7f0d018c = 2131558796;
    public static int layout_7f0d018d = 2131558797;
    public static int layout_7f0d018e = 2131558798;
    public static int layout_7f0d018f = 2131558799;
    public static int layout_7f0d0192 = 2131558802;
    public static int layout_7f0d0193 = 2131558803;
    public static int layout_7f0d0194 = 2131558804;
    /**
     * The fields return to R.layout references. Their names mix camelCase and snake_case and do
     * not always repeat the resource name, so trace which layout a field inflates by the
     * identifier after R.layout.
     */
    public static int filterAndSortDialog = R.layout.filter_and_sort_dialog;
    /**
     * The field name vodContentPurchaseBottomSheet differs from the layout it reads, which is
     * purchase_sheet.
     */
    public static int vodContentPurchaseBottomSheet = R.layout.purchase_sheet;
    public static int channel_item = R.layout.channel_item;
    public static int channel_group_item = R.layout.channel_group_item;
    public static int fragment_hub2 = R.layout.fragment_hub2;
    public static int fragmentHubContent = R.layout.fragment_hub_content;
    public static int media_bottom_sheet = R.layout.media_bottom_sheet;
    public static int media_track_item = R.layout.media_track_item;
    public static int fragment_search_results = R.layout.fragment_search_results;
    public static int search_results_header = R.layout.search_results_header;
    public static int fragmentGuide = R.layout.fragment_guide;
    public static int channelSpinnerItem = R.layout.channel_spinner_item;
    public static int fragment_vod_series_details = R.layout.fragment_vod_series_details;
    public static int fragment_vod_season = R.layout.fragment_vod_season;
    public static int vod_episode_item = R.layout.vod_episode_item;
    public static int fragment_hub_sub_navigation = R.layout.fragment_hub_sub_navigation;
    /**
     * drillDownLayout likewise reads fragment_drill_down, not a resource named after the field.
     */
    public static int drillDownLayout = R.layout.fragment_drill_down;
    public static int fragmentVodMovieDetails = R.layout.fragment_vod_movie_details;
    public static int fragment_details = R.layout.fragment_details;
    /**
     * fragment_details and fragment_details_compact are two distinct layout ids. The code that
     * reads them chooses which one to inflate, and nothing here links the two.
     */
    public static int fragment_details_compact = R.layout.fragment_details_compact;
    public static int activityDetails = R.layout.activity_details;
    public static int vp_view = R.layout.vp_view;
    public static int fragmentSeries = R.layout.fragment_series;
    public static int fragment_series_season = R.layout.fragment_series_season;
    public static int fullCastControllerDialog = R.layout.full_cast_controller_dialog;
}
