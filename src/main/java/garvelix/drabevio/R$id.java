/*
 * Holds the app's Android view-id table: one public static final int per named id, read as
 * R$id.name wherever a view, menu item or similar element is looked up by id. There is no
 * behaviour and no mutable state; the one rule is that each name stands for a single fixed value.
 * Every field is a compile-time constant, so javac copies its value into each class that reads it,
 * and a changed value reaches those classes only once they are recompiled too. The values lie
 * between 2131623936 and 2131624222, declared in an order that, over long stretches, follows
 * neither name nor value.
 */
package garvelix.drabevio;

/**
 * Final and made only of static constants, the class works purely as a namespace; because the
 * fields are constant expressions they can also serve as case labels in a switch on an id.
 */
public final class R$id
{
    /**
     * Entries here are placed by name, not value: action_bar is 2131623999, while
     * action_bar_activity_content, declared next, is 2131623936, the smallest id in the class, so
     * look entries up by name rather than by their position in the file.
     */
    public static final int action_bar = 2131623999;
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131623998;
    public static final int action_bar_overlay_layout = 2131624002;
    public static final int action_bar_root = 2131623997;
    public static final int action_bar_subtitle = 2131624006;
    public static final int action_bar_title = 2131624005;
    public static final int action_context_bar = 2131624000;
    public static final int action_menu_divider = 2131623937;
    public static final int action_menu_presenter = 2131623938;
    public static final int action_mode_close_button = 2131624007;
    public static final int activity_chooser_view_content = 2131624008;
    /**
     * Generic names such as always, left, top and normal are ordinary ids; a field of the same
     * name in another R class is a separate constant, e.g. normal here is 2131623943 while
     * R$integer.normal is 2131427341, so the class prefix decides which one a reference gets.
     */
    public static final int always = 2131623958;
    public static final int beginning = 2131623951;
    public static final int bottom = 2131623986;
    public static final int box_count = 2131623983;
    public static final int buyButton = 2131623970;
    public static final int buy_now = 2131623975;
    public static final int buy_with_google = 2131623976;
    public static final int center = 2131623989;
    /**
     * checkbox (2131624016) and checkBox further down (2131624134) differ only by case; Java
     * treats them as two unrelated constants, so the wrong spelling still compiles but names a
     * different id.
     */
    public static final int checkbox = 2131624016;
    public static final int classic = 2131623977;
    public static final int collapseActionView = 2131623959;
    /**
     * The seven com_facebook_ ids take the consecutive values 2131624071 to 2131624077 in an order
     * unrelated to their declarations: fragment_container, declared third, holds the lowest of
     * them and the bottom_pointer entry the highest.
     */
    public static final int com_facebook_body_frame = 2131624073;
    public static final int com_facebook_button_xout = 2131624075;
    public static final int com_facebook_fragment_container = 2131624071;
    public static final int com_facebook_login_activity_progress_bar = 2131624072;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624077;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131624076;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624074;
    public static final int default_activity_button = 2131624011;
    public static final int dialog = 2131623963;
    public static final int disableHome = 2131623945;
    public static final int display_always = 2131623993;
    public static final int dropdown = 2131623964;
    public static final int edit_query = 2131624019;
    public static final int end = 2131623952;
    public static final int expand_activities_button = 2131624009;
    public static final int expanded_menu = 2131624015;
    public static final int footer_for_emoticons = 2131624042;
    public static final int grayscale = 2131623978;
    public static final int holo_dark = 2131623965;
    public static final int holo_light = 2131623966;
    public static final int home = 2131623939;
    public static final int homeAsUp = 2131623946;
    /**
     * hybrid, satellite and terrain hold the adjacent values 2131623955, 2131623956 and 2131623957
     * although they are declared apart; nearness in value does not follow nearness in the file.
     */
    public static final int hybrid = 2131623955;
    public static final int icon = 2131624013;
    public static final int ifRoom = 2131623960;
    public static final int image = 2131624010;
    public static final int inline = 2131623987;
    public static final int large = 2131623995;
    public static final int left = 2131623990;
    public static final int list_item = 2131624012;
    public static final int listMode = 2131623942;
    /**
     * match_parent and wrap_content here are id constants with the values 2131623972 and
     * 2131623973, not layout size values; passing them where a size is expected compiles, since
     * both are plain ints, but yields an unrelated number.
     */
    public static final int match_parent = 2131623972;
    public static final int middle = 2131623953;
    public static final int monochrome = 2131623979;
    public static final int never = 2131623961;
    public static final int never_display = 2131623994;
    public static final int none = 2131623954;
    public static final int normal = 2131623943;
    public static final int open_graph = 2131623980;
    public static final int page = 2131623981;
    public static final int production = 2131623967;
    public static final int progress_circular = 2131623940;
    public static final int progress_horizontal = 2131623941;
    public static final int radio = 2131624018;
    public static final int right = 2131623991;
    public static final int sandbox = 2131623968;
    public static final int satellite = 2131623956;
    public static final int search_badge = 2131624021;
    public static final int search_bar = 2131624020;
    public static final int search_button = 2131624022;
    public static final int search_close_btn = 2131624027;
    public static final int search_edit_frame = 2131624023;
    public static final int search_go_btn = 2131624029;
    public static final int search_mag_icon = 2131624024;
    public static final int search_plate = 2131624025;
    public static final int search_src_text = 2131624026;
    public static final int search_voice_btn = 2131624030;
    public static final int selectionDetails = 2131623971;
    public static final int shortcut = 2131624017;
    public static final int showCustom = 2131623947;
    public static final int showHome = 2131623948;
    public static final int showTitle = 2131623949;
    public static final int small = 2131623996;
    public static final int split_action_bar = 2131624001;
    public static final int standard = 2131623985;
    public static final int strict_sandbox = 2131623969;
    public static final int submit_area = 2131624028;
    public static final int tabMode = 2131623944;
    public static final int terrain = 2131623957;
    public static final int title = 2131624014;
    public static final int top = 2131623988;
    public static final int top_action_bar = 2131624003;
    public static final int unknown = 2131623982;
    public static final int up = 2131624004;
    public static final int useLogo = 2131623950;
    public static final int wrap_content = 2131623973;
    /**
     * withText follows wrap_content although it sorts before it, so even this opening run is only
     * loosely alphabetical.
     */
    public static final int withText = 2131623962;
    /**
     * From button through actEmailAccount the declarations follow no order by name or value, so
     * finding an id, or checking that a new name is not already taken, takes a search by name.
     */
    public static final int button = 2131623984;
    public static final int containerEmail = 2131624140;
    public static final int actionBtn = 2131624078;
    public static final int btnDelete = 2131624116;
    public static final int txvFacebook = 2131624083;
    public static final int txvSMS = 2131624082;
    public static final int btnSelect = 2131624146;
    public static final int listCountry = 2131624148;
    public static final int containerRegister = 2131624145;
    public static final int containerTrackFriend = 2131624176;
    public static final int imgMarker = 2131624182;
    public static final int btnRegister = 2131624147;
    public static final int btnTrack = 2131624171;
    public static final int tabHistory = 2131624048;
    public static final int tableRow1 = 2131624061;
    public static final int trackMap = 2131624179;
    public static final int txvAccount = 2131624096;
    /**
     * btnAgree (2131624155) and btnAgreen (2131624162) are distinct constants one letter apart; a
     * slip between them compiles and silently picks the other id.
     */
    public static final int btnAgree = 2131624155;
    public static final int btnCancel = 2131624122;
    public static final int btnEmoji = 2131624039;
    public static final int view_progress = 2131624178;
    public static final int txvTerms = 2131624154;
    public static final int txvContent = 2131624060;
    public static final int txvUnread = 2131624059;
    public static final int timePicker = 2131624181;
    public static final int btnSkip = 2131624143;
    public static final int btnAgreen = 2131624162;
    public static final int pbUpload = 2131624069;
    public static final int txvEmail = 2131624105;
    public static final int btnShare = 2131624053;
    public static final int listFriend = 2131624079;
    public static final int tabReceive = 2131624087;
    public static final int explv = 2131624198;
    /**
     * btnReSend (2131624153) and btnResend (2131624132) differ only in the case of one letter and
     * carry different values.
     */
    public static final int btnReSend = 2131624153;
    public static final int svTerms = 2131624149;
    public static final int tabFriends = 2131624047;
    public static final int container = 2131624091;
    public static final int txvPrice = 2131624138;
    /**
     * map (2131624070) is separate from trackMap, locationMap and zoneMap, each with its own
     * value, so a lookup by one of these never matches an element given another.
     */
    public static final int map = 2131624070;
    public static final int rgChatTab = 2131624046;
    public static final int txvStatus = 2131624052;
    public static final int txvCountryName = 2131624113;
    public static final int imgPhoto = 2131624055;
    public static final int txvRadius = 2131624196;
    public static final int btnResend = 2131624132;
    public static final int edtRename = 2131624197;
    public static final int exlvTrack = 2131624177;
    public static final int edtVerification = 2131624130;
    public static final int lvHistory = 2131624089;
    public static final int btnStopTrack = 2131624173;
    public static final int btnReject = 2131624163;
    public static final int containerProfiles = 2131624117;
    public static final int imgEmoji = 2131624056;
    public static final int btnChangePW = 2131624123;
    public static final int listBlock = 2131624094;
    public static final int btnGetsetting = 2131624144;
    public static final int txvVersion = 2131624093;
    public static final int imgProfilePhoto = 2131624159;
    public static final int imgHasRead = 2131624066;
    public static final int txvSub = 2131624135;
    public static final int txvTime = 2131624057;
    public static final int imgHasSend = 2131624067;
    /**
     * checkBox is the capitalised twin of checkbox declared near the top; keep the two apart when
     * copying references.
     */
    public static final int checkBox = 2131624134;
    public static final int lvSaveZone = 2131624193;
    public static final int pgbLoading = 2131624126;
    public static final int rgLocationTab = 2131624085;
    public static final int containerTrack = 2131624157;
    public static final int btnCancelInvite = 2131624174;
    public static final int containerInput = 2131624104;
    public static final int edtCaptcha = 2131624151;
    public static final int txvAddress = 2131624195;
    public static final int btnBuyOnline = 2131624101;
    public static final int txvLostPassword = 2131624107;
    public static final int containerNotice = 2131624187;
    public static final int pgbNotice = 2131624188;
    public static final int containerSuggest = 2131624127;
    public static final int listSetting = 2131624124;
    public static final int lvChatRoom = 2131624036;
    public static final int txvInputCount = 2131624118;
    public static final int containerChatroom = 2131624031;
    public static final int txvProduct = 2131624136;
    public static final int txvHistory = 2131624058;
    public static final int btnSend = 2131624041;
    public static final int txvNumber = 2131624183;
    public static final int emoticons_pager = 2131624044;
    public static final int txvMore = 2131624084;
    public static final int btnAddFriend = 2131624034;
    public static final int txvServiceType = 2131624095;
    public static final int txvActionRight = 2131624170;
    public static final int containerPhoto = 2131624063;
    public static final int viewPager = 2131624167;
    public static final int lvStore = 2131624125;
    public static final int txvEndDate = 2131624098;
    public static final int txvNickname = 2131624051;
    public static final int txvActionLeft = 2131624169;
    /**
     * btnHistory (2131624172), tabHistory (2131624048), txvHistory (2131624058) and lvHistory
     * (2131624089) are four separate ids sharing a stem; only the prefix tells them apart, so it
     * must be kept when referencing one.
     */
    public static final int btnHistory = 2131624172;
    public static final int containerDelete = 2131624112;
    public static final int txvAccountContent = 2131624097;
    public static final int txvLocationInfo = 2131624165;
    public static final int containerCancel = 2131624102;
    public static final int containerUnknowUser = 2131624032;
    public static final int containerChatFragment = 2131624049;
    public static final int btnBuy = 2131624139;
    public static final int containerContent = 2131624120;
    public static final int txvMaturity = 2131624100;
    public static final int txvDelayMsg = 2131624038;
    public static final int containerPopup = 2131624164;
    public static final int pgbLoadMore = 2131624037;
    public static final int txvNotice = 2131624189;
    public static final int locationMap = 2131624090;
    public static final int tabShare = 2131624086;
    public static final int edtConfirm = 2131624111;
    public static final int imgIcon = 2131624080;
    public static final int txvItem = 2131624133;
    public static final int edtNewPw = 2131624110;
    public static final int txvForgetPassword = 2131624142;
    public static final int containerLocationFragment = 2131624088;
    public static final int edtPassword = 2131624106;
    public static final int imgProfileBg = 2131624050;
    public static final int edtInput = 2131624040;
    public static final int lvSearchResult = 2131624190;
    public static final int emoticons_grid = 2131624045;
    public static final int btnBlocked = 2131624035;
    public static final int containerChange = 2131624108;
    public static final int edtNickname = 2131624119;
    public static final int txvNoResult = 2131624191;
    public static final int txvDescription = 2131624137;
    public static final int txvTitle = 2131624166;
    public static final int txvBlockedNotice = 2131624033;
    public static final int txvCallingCodes = 2131624114;
    public static final int containerLocation = 2131624062;
    public static final int pbDownload = 2131624064;
    public static final int txvName = 2131624194;
    public static final int edtOldPw = 2131624109;
    public static final int edtSuggest = 2131624128;
    public static final int edtPhoneNumber = 2131624115;
    public static final int containerVerify = 2131624150;
    /**
     * btnCapcha and edtCaptcha are spelled differently, so each reference must copy its spelling
     * exactly; btnCapcha is 2131624152, one above edtCaptcha at 2131624151.
     */
    public static final int btnCapcha = 2131624152;
    public static final int edtInputEmail = 2131624156;
    public static final int txvFriend = 2131624158;
    public static final int btnVerify = 2131624131;
    public static final int actEmail = 2131624141;
    public static final int actEmailAccount = 2131624121;
    /**
     * The twenty-four action_ ids from here to action_zone_enter_history fill every value from
     * 2131624199 to 2131624222 exactly once, the top of this class's range; they are declared by
     * name, so action_delete_zone, the largest at 2131624222, sits mid-block.
     */
    public static final int action_accept = 2131624216;
    public static final int action_add_friends_to_zone = 2131624218;
    public static final int action_add_person = 2131624210;
    public static final int action_add_zone = 2131624217;
    public static final int action_cancel = 2131624215;
    public static final int action_delete_location = 2131624208;
    public static final int action_delete_zone = 2131624222;
    public static final int action_directions = 2131624204;
    public static final int action_discard = 2131624206;
    public static final int action_history = 2131624209;
    public static final int action_location_search = 2131624207;
    public static final int action_map = 2131624211;
    public static final int action_refresh = 2131624202;
    public static final int action_remove_friends_from_zone = 2131624219;
    public static final int action_rename = 2131624221;
    public static final int action_save = 2131624205;
    public static final int action_search = 2131624201;
    public static final int action_search_autocomplete = 2131624214;
    public static final int action_send_now = 2131624203;
    public static final int action_settings = 2131624213;
    public static final int action_share = 2131624200;
    public static final int action_unblock = 2131624199;
    public static final int action_view_as_list = 2131624212;
    public static final int action_zone_enter_history = 2131624220;
    /**
     * automatic through zoneMap are again sorted by name with scattered values: automatic is
     * 2131623992, whereas book_now, the next entry, is 2131623974.
     */
    public static final int automatic = 2131623992;
    public static final int book_now = 2131623974;
    public static final int btnChat = 2131624054;
    public static final int btnHandle = 2131624186;
    public static final int btnSendError = 2131624065;
    public static final int containerEmojiIndicator = 2131624043;
    public static final int containerVerifyEmail = 2131624129;
    public static final int datePicker = 2131624180;
    public static final int drawer_layout = 2131624184;
    public static final int imageView1 = 2131624175;
    public static final int left_drawer = 2131624192;
    /**
     * messenger_send_button (2131624092) is an id, distinct from the messenger_button_send_
     * handles in R$layout, which name whole layouts rather than single elements.
     */
    public static final int messenger_send_button = 2131624092;
    public static final int pbConvert = 2131624068;
    public static final int rgIndicator = 2131624168;
    public static final int txvColon = 2131624099;
    public static final int txvDistance = 2131624160;
    public static final int txvNote = 2131624161;
    public static final int txvUnreadCount = 2131624081;
    public static final int viewSpace = 2131624103;
    /**
     * zoneMap closes the list of 287 ids; their values run from 2131623936 to 2131624222, a span
     * of exactly 287 numbers, so any value used twice would have to leave some number in that span
     * unused.
     */
    public static final int zoneMap = 2131624185;

    /**
     * Constructing an instance gives nothing: every field is static, so callers read the constants
     * through the class name.
     */
    public R$id()
    {
    }
}
