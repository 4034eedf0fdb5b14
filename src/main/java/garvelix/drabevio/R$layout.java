/*
 * Lists the app's layout resource handles, one static final int per layout name, meant to be read
 * as R$layout.name where a layout is inflated or set as content. The 134 handles step by one from
 * 2130903040 to 2130903173 in the alphabetical order of their names, so file order and value order
 * agree. Names fall into groups by prefix (abc_, chat_, common_, location_, more_, register_,
 * track_, zone_ and a few others), and each group forms one unbroken run of values. As in the
 * other R classes, the values are compile-time constants that javac copies into the classes that
 * read them.
 */
package garvelix.drabevio;

/**
 * Final and made only of static constants, the class serves as a namespace and cannot be extended.
 */
public final class R$layout
{
    /**
     * The abc_ layouts occupy 2130903040 to 2130903062, the first 23 handles; each entry's value
     * is 2130903040 plus its zero-based position in the list, e.g. abc_search_view, the 23rd
     * entry, is 2130903062.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    /**
     * chat_chatroom here (2130903063) and R$menu.chat_chatroom (2131689473) share a name but are
     * separate constants of different resource types, so the class prefix decides which one a call
     * receives.
     */
    public static final int chat_chatroom = 2130903063;
    public static final int chat_chatroom_emoji = 2130903064;
    public static final int chat_content = 2130903065;
    public static final int chat_emojo_indicator = 2130903066;
    public static final int chat_friends = 2130903067;
    public static final int chat_friends_info = 2130903068;
    public static final int chat_gallery = 2130903069;
    public static final int chat_griditem_emoji = 2130903070;
    public static final int chat_history = 2130903071;
    public static final int chat_listitem_date = 2130903072;
    public static final int chat_listitem_friends = 2130903073;
    public static final int chat_listitem_history = 2130903074;
    public static final int chat_listitem_notice = 2130903075;
    /**
     * The chat_listitem_receiver and chat_listitem_send entries come in parallel sets of four
     * (plain, emoji, location and photo) at 2130903076 to 2130903079 and 2130903080 to 2130903083.
     */
    public static final int chat_listitem_receiver = 2130903076;
    public static final int chat_listitem_receiver_emoji = 2130903077;
    public static final int chat_listitem_receiver_location = 2130903078;
    public static final int chat_listitem_receiver_photo = 2130903079;
    public static final int chat_listitem_send = 2130903080;
    public static final int chat_listitem_send_emoji = 2130903081;
    public static final int chat_listitem_send_location = 2130903082;
    public static final int chat_listitem_send_photo = 2130903083;
    public static final int chat_share_location = 2130903084;
    /**
     * The three com_facebook_ layouts sit mid-list at 2130903085 to 2130903087, placed by name
     * among the app's own entries rather than in a separate range.
     */
    public static final int com_facebook_activity_layout = 2130903085;
    public static final int com_facebook_login_fragment = 2130903086;
    public static final int com_facebook_tooltip_bubble = 2130903087;
    public static final int common_action_button = 2130903088;
    public static final int common_listitem_friends = 2130903089;
    public static final int common_pgb_on_actionbar = 2130903090;
    public static final int common_popup_window_pgb = 2130903091;
    public static final int common_share_location = 2130903092;
    public static final int common_tab_unread = 2130903093;
    public static final int common_view_popup = 2130903094;
    public static final int dialog_invite = 2130903095;
    public static final int location_content = 2130903096;
    public static final int location_listitem_history = 2130903097;
    public static final int location_listitem_location_history = 2130903098;
    public static final int location_location_history = 2130903099;
    public static final int location_receive_location = 2130903100;
    public static final int location_receive_location_map = 2130903101;
    public static final int location_share_location = 2130903102;
    public static final int main_content = 2130903103;
    /**
     * The six messenger_button_send_ entries, 2130903104 to 2130903109, differ only by their blue
     * or white and large, round or small suffixes; each is its own handle, so the one referenced
     * picks the variant.
     */
    public static final int messenger_button_send_blue_large = 2130903104;
    public static final int messenger_button_send_blue_round = 2130903105;
    public static final int messenger_button_send_blue_small = 2130903106;
    public static final int messenger_button_send_white_large = 2130903107;
    public static final int messenger_button_send_white_round = 2130903108;
    public static final int messenger_button_send_white_small = 2130903109;
    /**
     * more_content through more_listitem_store_product form the largest group, 25 handles from
     * 2130903110 to 2130903134.
     */
    public static final int more_content = 2130903110;
    public static final int more_content_about = 2130903111;
    public static final int more_content_blocked = 2130903112;
    public static final int more_content_buy = 2130903113;
    public static final int more_content_cancel_email = 2130903114;
    public static final int more_content_change_password = 2130903115;
    public static final int more_content_delete_account = 2130903116;
    public static final int more_content_privacy_terms = 2130903117;
    public static final int more_content_profiles = 2130903118;
    public static final int more_content_setting_email = 2130903119;
    /**
     * more_content_setting_email2 is a separate layout from more_content_setting_email, one value
     * higher at 2130903120.
     */
    public static final int more_content_setting_email2 = 2130903120;
    public static final int more_content_settings = 2130903121;
    public static final int more_content_store = 2130903122;
    public static final int more_content_suggest = 2130903123;
    public static final int more_content_verify_email = 2130903124;
    public static final int more_custom_dropdown_item = 2130903125;
    public static final int more_listitem_block = 2130903126;
    public static final int more_listitem_more = 2130903127;
    public static final int more_listitem_more_divider = 2130903128;
    public static final int more_listitem_settings = 2130903129;
    public static final int more_listitem_settings_checkbox = 2130903130;
    public static final int more_listitem_settings_complex = 2130903131;
    public static final int more_listitem_settings_divider = 2130903132;
    public static final int more_listitem_settings_sub = 2130903133;
    public static final int more_listitem_store_product = 2130903134;
    /**
     * register_ entries take 2130903135 to 2130903143; splash_screen_content and
     * support_simple_spinner_dropdown_item follow at 2130903144 and 2130903145 in the same name
     * order.
     */
    public static final int register_content_email = 2130903135;
    public static final int register_content_register = 2130903136;
    public static final int register_content_select = 2130903137;
    public static final int register_content_terms = 2130903138;
    public static final int register_content_verify_sms = 2130903139;
    public static final int register_content_welcome = 2130903140;
    public static final int register_dialog_email_forget_password = 2130903141;
    public static final int register_listitem_select_country = 2130903142;
    public static final int register_listitem_select_heading = 2130903143;
    public static final int splash_screen_content = 2130903144;
    public static final int support_simple_spinner_dropdown_item = 2130903145;
    /**
     * The 15 track_ layouts run from 2130903146 to 2130903160; view_map_route_history_marker at
     * 2130903161 sits between them and the zone_ group by name alone.
     */
    public static final int track_content = 2130903146;
    public static final int track_invite_listitem_friends = 2130903147;
    public static final int track_listitem_divider = 2130903148;
    public static final int track_listitem_friends = 2130903149;
    public static final int track_listitem_note = 2130903150;
    public static final int track_listitem_user_invite = 2130903151;
    public static final int track_overlay_non_location = 2130903152;
    public static final int track_route_history = 2130903153;
    public static final int track_set_time_range = 2130903154;
    public static final int track_track_friend_info = 2130903155;
    public static final int track_track_friend_map = 2130903156;
    public static final int track_track_invite = 2130903157;
    public static final int track_track_list = 2130903158;
    public static final int track_track_map = 2130903159;
    public static final int track_view_date_time_picker = 2130903160;
    public static final int view_map_route_history_marker = 2130903161;
    /**
     * zone_content through zone_zone_friend_list are the last 12 handles, ending at 2130903173,
     * the highest value in the class.
     */
    public static final int zone_content = 2130903162;
    public static final int zone_enter_history = 2130903163;
    public static final int zone_listitem_disabled_selected = 2130903164;
    public static final int zone_listitem_divider = 2130903165;
    public static final int zone_listitem_history = 2130903166;
    public static final int zone_listitem_old_zone = 2130903167;
    public static final int zone_listitem_select_friends = 2130903168;
    public static final int zone_listitem_selected = 2130903169;
    public static final int zone_search_item = 2130903170;
    public static final int zone_search_loading = 2130903171;
    public static final int zone_view_input_zone_name = 2130903172;
    public static final int zone_zone_friend_list = 2130903173;

    /**
     * An instance carries nothing; the constants are read through the class name.
     */
    public R$layout()
    {
    }
}
