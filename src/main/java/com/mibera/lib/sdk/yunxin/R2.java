/*
 * Maps resource names to fixed int values, grouped by resource kind into three nested holder
 * classes: raw, layout and id. Each constant is public static final, so callers read it as
 * R2.layout.name or R2.id.name and pass the number on. Most values are set inline as literals.
 * Eleven are blank finals assigned in static initializer blocks instead: one in raw, one in layout
 * and nine in id. The value ranges of the three groups do not overlap, so a number from one group
 * never equals a number from another.
 */
package com.mibera.lib.sdk.yunxin;

/**
 * The class is final and declares no fields of its own, so it serves only as a namespace for the
 * nested groups; its public constructor builds an object with no state.
 */
public final class R2 {
    /**
     * Constructing R2 gives no access to the constants, which are static members of the nested
     * classes and are read through the class names.
     */
    public R2() {
    }

    /**
     * Holds the single raw-resource constant, whose value 2131492864 is above every layout and id
     * value in this file.
     */
    public static final class raw {
        /**
         * Declared without an initializer, so Java requires exactly one assignment in a static
         * initializer before class initialization completes; omitting the assignment below would
         * not compile.
         */
        public static final int avchat_ring;

        static {
            // Because the value is assigned here rather than inline, avchat_ring is not a constant
            // expression. Other classes read it from R2.raw at run time, which triggers this block
            // on first access, and it cannot serve as a switch case label or an annotation element
            // value.
            avchat_ring = 2131492864;
        }

        /**
         * As with the outer class, the constructor exists but instances carry no state.
         */
        public raw() {
        }
    }

    /**
     * Layout constants appear in ascending value order, from 2131361792 to 2131362199. Gaps in the
     * sequence, such as 2131361818 to 2131361870, are numbers that no name in this group uses.
     */
    public static final class layout {
        /**
         * The abc_ entries form one unbroken run of consecutive values, 2131361792 through
         * 2131361818, in alphabetical order. Inserting a name here without shifting the rest would
         * break that pattern, though nothing in this file depends on it.
         */
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_menu_item_layout = 2131361794;
        public static final int abc_action_menu_layout = 2131361795;
        public static final int abc_action_mode_bar = 2131361796;
        public static final int abc_action_mode_close_item_material = 2131361797;
        public static final int abc_activity_chooser_view = 2131361798;
        public static final int abc_activity_chooser_view_list_item = 2131361799;
        public static final int abc_alert_dialog_button_bar_material = 2131361800;
        public static final int abc_alert_dialog_material = 2131361801;
        public static final int abc_alert_dialog_title_material = 2131361802;
        public static final int abc_dialog_title_material = 2131361803;
        public static final int abc_expanded_menu_layout = 2131361804;
        public static final int abc_list_menu_item_checkbox = 2131361805;
        public static final int abc_list_menu_item_icon = 2131361806;
        public static final int abc_list_menu_item_layout = 2131361807;
        public static final int abc_list_menu_item_radio = 2131361808;
        public static final int abc_popup_menu_header_item_layout = 2131361809;
        public static final int abc_popup_menu_item_layout = 2131361810;
        public static final int abc_screen_content_include = 2131361811;
        public static final int abc_screen_simple = 2131361812;
        public static final int abc_screen_simple_overlay_action_mode = 2131361813;
        public static final int abc_screen_toolbar = 2131361814;
        public static final int abc_search_dropdown_item_icons_2line = 2131361815;
        public static final int abc_search_view = 2131361816;
        public static final int abc_select_dialog_material = 2131361817;
        public static final int abc_tooltip = 2131361818;
        /**
         * The jump from 2131361818 to 2131361870 begins the part of the group where values are no
         * longer consecutive.
         */
        public static final int activity_media_preview = 2131361870;
        public static final int fragment_preview_item = 2131362000;
        public static final int gallery_item_camera = 2131362006;
        public static final int gallery_item_folder = 2131362007;
        public static final int gallery_item_photo = 2131362008;
        public static final int gallery_main = 2131362009;
        public static final int gallery_mini = 2131362010;
        public static final int gallery_mini_item = 2131362011;
        public static final int gallery_popup_folder = 2131362012;
        public static final int notification_action = 2131362054;
        public static final int notification_action_tombstone = 2131362055;
        public static final int notification_template_custom_big = 2131362062;
        public static final int notification_template_icon_group = 2131362063;
        public static final int notification_template_part_chronometer = 2131362067;
        public static final int notification_template_part_time = 2131362068;
        public static final int rc_activity_base = 2131362069;
        public static final int rc_activity_base_scroll = 2131362070;
        public static final int rc_activity_photo_main = 2131362077;
        public static final int rc_activity_photo_preview = 2131362078;
        public static final int rc_activity_webview = 2131362081;
        /**
         * The only blank final in this group. Its value, 2131362087, is set in the static block
         * below and falls between rc_activity_webview at 2131362081 and
         * rc_dialog_choose_photo_from at 2131362099, keeping the ascending order.
         */
        public static final int rc_activity_yun_xin_call;
        public static final int rc_dialog_choose_photo_from = 2131362099;
        public static final int rc_dialog_handler = 2131362100;
        public static final int rc_dialog_message = 2131362101;
        public static final int rc_dialog_pserson_date = 2131362102;
        public static final int rc_dialog_pserson_time = 2131362103;
        public static final int rc_gallery_adapter_choose_view = 2131362163;
        public static final int rc_gallery_choose_view = 2131362164;
        public static final int rc_include_toolbar = 2131362170;
        public static final int rc_include_top_view = 2131362171;
        public static final int rc_view_date_wheel = 2131362185;
        public static final int rc_view_framelayout = 2131362186;
        /**
         * Shares its name with id.rc_view_listview but holds 2131362187 against 2131232177. Only
         * the nested class qualifier tells them apart, so a layout and a view id with the same
         * name are never interchangeable.
         */
        public static final int rc_view_listview = 2131362187;
        public static final int rc_view_loadmore = 2131362188;
        public static final int rc_view_none = 2131362189;
        public static final int rc_view_time_wheel = 2131362190;
        public static final int select_dialog_item_material = 2131362196;
        public static final int select_dialog_multichoice_material = 2131362197;
        public static final int select_dialog_singlechoice_material = 2131362198;
        /**
         * Highest layout value in the group. It is still below raw.avchat_ring and above every id
         * value.
         */
        public static final int support_simple_spinner_dropdown_item = 2131362199;

        static {
            // Being a blank final, rc_activity_yun_xin_call is read from R2.layout at run time.
            // Code elsewhere that switches on layout values cannot use it as a case label, while
            // the literal-initialized fields above can.
            rc_activity_yun_xin_call = 2131362087;
        }

        /**
         * Constructor of a stateless holder. No instance fields exist, so an instance adds
         * nothing.
         */
        public layout() {
        }
    }

    /**
     * View id constants, in ascending value order from 2131230727 to 2131232860. Every value here
     * lies below the layout range, which starts at 2131361792.
     */
    public static final class id {
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        public static final int action_container = 2131230734;
        public static final int action_context_bar = 2131230735;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_menu_divider = 2131230738;
        public static final int action_menu_presenter = 2131230739;
        public static final int action_mode_bar = 2131230740;
        public static final int action_mode_bar_stub = 2131230741;
        public static final int action_mode_close_button = 2131230742;
        public static final int action_text = 2131230743;
        /**
         * The value skips from 2131230743 to 2131230745, so 2131230744 is not used by any id name
         * in this group.
         */
        public static final int actions = 2131230745;
        public static final int activity_base_info = 2131230746;
        public static final int activity_base_main = 2131230747;
        public static final int activity_base_main_error_layout = 2131230748;
        public static final int activity_base_main_error_layout_image = 2131230749;
        public static final int activity_base_main_error_layout_text = 2131230750;
        public static final int activity_choose_photo_bottom_rl = 2131230808;
        public static final int activity_choose_photo_submit = 2131230809;
        public static final int activity_chooser_view_content = 2131230810;
        public static final int activity_photo_main_layout = 2131230906;
        public static final int activity_show_photo_titlelayout = 2131230945;
        /**
         * A large gap, from 2131230945 to 2131231056, separates the activity_ names from the short
         * generic names that follow.
         */
        public static final int add = 2131231056;
        public static final int alertTitle = 2131231058;
        public static final int async = 2131231062;
        public static final int blocking = 2131231076;
        public static final int bottom = 2131231081;
        public static final int btnGallery = 2131231113;
        public static final int btnGallerySend = 2131231114;
        public static final int buttonPanel = 2131231120;
        public static final int checkbox = 2131231143;
        public static final int chkGalleryPhotoSelector = 2131231144;
        public static final int chronometer = 2131231145;
        public static final int contentPanel = 2131231170;
        public static final int custom = 2131231173;
        public static final int customPanel = 2131231174;
        public static final int decor_content_parent = 2131231178;
        public static final int default_activity_button = 2131231179;
        public static final int dialog_choose_photo_from_camera = 2131231205;
        public static final int dialog_choose_photo_from_cancel = 2131231206;
        public static final int dialog_choose_photo_from_main = 2131231207;
        public static final int dialog_choose_photo_from_phonelist = 2131231208;
        public static final int dialog_pserson_date_main = 2131231213;
        public static final int edit_query = 2131231252;
        public static final int end = 2131231253;
        public static final int expand_activities_button = 2131231279;
        public static final int expanded_menu = 2131231280;
        public static final int forever = 2131231310;
        public static final int home = 2131231443;
        public static final int icon = 2131231467;
        public static final int icon_group = 2131231468;
        public static final int image = 2131231470;
        public static final int image_view = 2131231474;
        public static final int include_top_view = 2131231489;
        public static final int info = 2131231521;
        public static final int italic = 2131231528;
        public static final int item_touch_helper_previous_elevation = 2131231529;
        public static final int ivGalleryFolderImage = 2131231530;
        public static final int ivGalleryIndicator = 2131231531;
        public static final int ivGalleryPhotoImage = 2131231532;
        public static final int left = 2131231648;
        public static final int line1 = 2131231652;
        public static final int line3 = 2131231653;
        public static final int listMode = 2131231654;
        public static final int list_item = 2131231655;
        public static final int ll_gallery_pick_main = 2131231669;
        public static final int message = 2131231704;
        public static final int messgagedialog_button_left_layout = 2131231707;
        public static final int messgagedialog_button_right_layout = 2131231708;
        public static final int multiply = 2131231713;
        public static final int none = 2131231743;
        public static final int normal = 2131231744;
        public static final int notification_background = 2131231745;
        public static final int notification_main_column = 2131231746;
        public static final int notification_main_column_container = 2131231747;
        public static final int one = 2131231748;
        public static final int pager = 2131231751;
        public static final int parentPanel = 2131231754;
        public static final int person_date_cancle = 2131231758;
        public static final int person_date_sure = 2131231759;
        public static final int person_date_timepicker = 2131231760;
        public static final int person_date_title = 2131231761;
        public static final int person_day = 2131231762;
        public static final int person_hour = 2131231763;
        public static final int person_minute = 2131231764;
        public static final int person_month = 2131231765;
        public static final int person_time_cancle = 2131231766;
        public static final int person_time_sure = 2131231767;
        public static final int person_time_timepicker = 2131231768;
        public static final int person_time_title = 2131231769;
        public static final int person_year = 2131231770;
        public static final int phont_select_bottm = 2131231773;
        public static final int photo_preview = 2131231774;
        public static final int photo_select_number = 2131231775;
        public static final int progressBar = 2131231781;
        public static final int progress_circular = 2131231784;
        public static final int progress_horizontal = 2131231785;
        public static final int radio = 2131231793;
        public static final int rc_activity_photo_preview_back = 2131231811;
        public static final int rc_activity_photo_select = 2131231812;
        public static final int rc_activity_photo_title_text = 2131231813;
        public static final int rc_gallery_adapter_choose_view_add = 2131232022;
        public static final int rc_gallery_adapter_choose_view_delete = 2131232023;
        public static final int rc_gallery_choose_view_grid = 2131232024;
        public static final int rc_view_framelayout_main = 2131232176;
        /**
         * Same name as layout.rc_view_listview with a different value, 2131232177. Code that mixes
         * up the two qualifiers would pass a layout number where a view id is expected, or the
         * reverse.
         */
        public static final int rc_view_listview = 2131232177;
        public static final int rc_webview_temp = 2131232181;
        /**
         * First of nine blank finals in this group, all named rc_yunxin_call_. They are assigned
         * in the static block at the end of the class rather than here.
         */
        public static final int rc_yunxin_call_cancle;
        public static final int rc_yunxin_call_doctor_head;
        /**
         * The only rc_yunxin_call_ field with an inline literal. Its value, 2131232198, sits
         * between doctor_head at 2131232197 and doctor_ing_rl at 2131232199. Together the ten
         * fields cover the consecutive run 2131232196 to 2131232205.
         */
        public static final int rc_yunxin_call_doctor_head_rl = 2131232198;
        public static final int rc_yunxin_call_doctor_ing_rl;
        public static final int rc_yunxin_call_doctor_name;
        public static final int rc_yunxin_call_doctor_succeed_rl;
        public static final int rc_yunxin_call_succeed_cancle;
        public static final int rc_yunxin_call_succeed_large_size_fl;
        public static final int rc_yunxin_call_succeed_small_fl;
        /**
         * Last of the blank finals. Its value, 2131232205, is assigned below, and right follows at
         * 2131232224.
         */
        public static final int rc_yunxin_call_succeed_small_ll;
        /**
         * Values resume with literal initializers after the rc_yunxin_call_ block. The step from
         * 2131232205 to 2131232224 leaves the numbers in between unused in this group.
         */
        public static final int right = 2131232224;
        public static final int right_icon = 2131232227;
        public static final int right_side = 2131232228;
        public static final int rvFolderList = 2131232362;
        public static final int rvGalleryImage = 2131232363;
        public static final int rvGalleryMiniImage = 2131232364;
        public static final int screen = 2131232375;
        public static final int scrollIndicatorDown = 2131232377;
        public static final int scrollIndicatorUp = 2131232378;
        public static final int scrollView = 2131232379;
        public static final int search_badge = 2131232382;
        public static final int search_bar = 2131232383;
        public static final int search_button = 2131232384;
        public static final int search_close_btn = 2131232385;
        public static final int search_edit_frame = 2131232386;
        public static final int search_go_btn = 2131232387;
        public static final int search_mag_icon = 2131232388;
        public static final int search_plate = 2131232389;
        public static final int search_src_text = 2131232390;
        public static final int search_voice_btn = 2131232391;
        public static final int select_dialog_listview = 2131232393;
        public static final int select_ok = 2131232394;
        public static final int shortcut = 2131232403;
        public static final int spacer = 2131232452;
        public static final int split_action_bar = 2131232456;
        public static final int src_atop = 2131232459;
        public static final int src_in = 2131232460;
        public static final int src_over = 2131232461;
        public static final int start = 2131232464;
        public static final int submenuarrow = 2131232476;
        public static final int submit_area = 2131232477;
        public static final int tabMode = 2131232486;
        public static final int tag_transition_group = 2131232490;
        public static final int ten = 2131232494;
        public static final int tenth = 2131232495;
        public static final int text = 2131232496;
        public static final int text2 = 2131232497;
        public static final int textSpacerNoButtons = 2131232498;
        public static final int textSpacerNoTitle = 2131232499;
        public static final int time = 2131232506;
        public static final int title = 2131232507;
        public static final int titleDividerNoCustom = 2131232508;
        public static final int title_template = 2131232509;
        public static final int toolbar = 2131232510;
        public static final int toolbar_back = 2131232511;
        public static final int toolbar_line = 2131232512;
        public static final int toolbar_subtitle = 2131232513;
        public static final int toolbar_title = 2131232514;
        public static final int top = 2131232515;
        public static final int topPanel = 2131232516;
        public static final int tvGalleryFolderName = 2131232525;
        public static final int tvGalleryPhotoNum = 2131232526;
        /**
         * Jumps from 2131232526 to 2131232773, the widest gap in the id group.
         */
        public static final int uniform = 2131232773;
        public static final int up = 2131232774;
        public static final int vGalleryLine = 2131232780;
        public static final int vGalleryPhotoMask = 2131232781;
        public static final int view_dialog_message_button_certen = 2131232786;
        public static final int view_dialog_message_button_left = 2131232787;
        public static final int view_dialog_message_button_right = 2131232788;
        public static final int view_dialog_message_text_message = 2131232789;
        public static final int view_dialog_message_text_title = 2131232790;
        public static final int view_framelayout_main = 2131232793;
        public static final int view_handler_dialog_image = 2131232796;
        public static final int view_load_more = 2131232802;
        public static final int view_load_more_main = 2131232803;
        public static final int webview = 2131232836;
        /**
         * Highest id value. It stays below the lowest layout value, 2131361792, which keeps the
         * two ranges apart.
         */
        public static final int wrap_content = 2131232860;

        static {
            // All nine assignments must run exactly once for the class to initialize. They execute
            // in textual order on first use of R2.id, and the value of each blank final matches
            // its place in the ascending sequence above. For example, rc_yunxin_call_cancle gets
            // 2131232196, just below doctor_head at 2131232197.
            rc_yunxin_call_cancle = 2131232196;
            rc_yunxin_call_doctor_head = 2131232197;
            rc_yunxin_call_doctor_ing_rl = 2131232199;
            rc_yunxin_call_doctor_name = 2131232200;
            rc_yunxin_call_doctor_succeed_rl = 2131232201;
            rc_yunxin_call_succeed_cancle = 2131232202;
            rc_yunxin_call_succeed_large_size_fl = 2131232203;
            rc_yunxin_call_succeed_small_fl = 2131232204;
            // Final assignment. After this block completes, every field in the id group holds its
            // value, and reading any of the nine no longer runs initialization code.
            rc_yunxin_call_succeed_small_ll = 2131232205;
        }

        /**
         * Constructor of the id holder. Like the other nested classes, instances carry no state.
         */
        public id() {
        }
    }
}
