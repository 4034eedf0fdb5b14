/*
 * Holds one int constant per string resource, so other code can name a string by field rather than
 * by raw number. The class has only static final fields and no methods, so nothing here runs,
 * keeps state or needs a call order. The values run without gaps from 0x7f070000 to 0x7f070215,
 * one per field in the order listed: 534 fields, so no two share a value. Field order is value
 * order, not one alphabetical order, because a second sorted run starts near the end.
 */
package garvelix.drabevio;

/**
 * Declared final, so subclassing cannot widen the set of identifiers. Every field is static, so
 * callers go through the class name and never need an instance.
 */
public final class R$string {
	/**
	 * Each field is a static final int set from a constant expression, so javac copies the number
	 * into every class that reads it. A class compiled against an older value keeps that old
	 * number until it is recompiled too. The lowercase abc_ block opens the sequence at 0x7f070000
	 * and ends at 0x7f07000c; each later field is one more than the one above it.
	 */
	public final static int abc_action_bar_home_description = 0x7f070000;
	public final static int abc_action_bar_up_description = 0x7f070001;
	public final static int abc_action_menu_overflow_description = 0x7f070002;
	public final static int abc_action_mode_done = 0x7f070003;
	public final static int abc_activity_chooser_view_see_all = 0x7f070004;
	public final static int abc_activitychooserview_choose_application = 0x7f070005;
	public final static int abc_searchview_description_clear = 0x7f070006;
	public final static int abc_searchview_description_query = 0x7f070007;
	public final static int abc_searchview_description_search = 0x7f070008;
	public final static int abc_searchview_description_submit = 0x7f070009;
	public final static int abc_searchview_description_voice = 0x7f07000a;
	public final static int abc_shareactionprovider_share_with = 0x7f07000b;
	public final static int abc_shareactionprovider_share_with_application = 0x7f07000c;
	/**
	 * The auth_client_ block follows straight on from abc_ at 0x7f07000d and holds six fields
	 * through 0x7f070012. It is sorted by name like its neighbours, and that sort order sets the
	 * numbers.
	 */
	public final static int auth_client_needs_enabling_title = 0x7f07000d;
	public final static int auth_client_needs_installation_title = 0x7f07000e;
	public final static int auth_client_needs_update_title = 0x7f07000f;
	public final static int auth_client_play_services_err_notification_msg = 0x7f070010;
	public final static int auth_client_requested_by_msg = 0x7f070011;
	public final static int auth_client_using_bad_version_title = 0x7f070012;
	/**
	 * The com_facebook_ block holds sixteen fields, 0x7f070013 through 0x7f070022. Adding or
	 * removing a name anywhere above shifts every number from that point on, so no code should
	 * hard-code these literals in place of the field names.
	 */
	public final static int com_facebook_image_download_unknown_error = 0x7f070013;
	public final static int com_facebook_internet_permission_error_message = 0x7f070014;
	public final static int com_facebook_internet_permission_error_title = 0x7f070015;
	public final static int com_facebook_like_button_liked = 0x7f070016;
	public final static int com_facebook_like_button_not_liked = 0x7f070017;
	public final static int com_facebook_loading = 0x7f070018;
	public final static int com_facebook_loginview_cancel_action = 0x7f070019;
	public final static int com_facebook_loginview_log_in_button = 0x7f07001a;
	public final static int com_facebook_loginview_log_in_button_long = 0x7f07001b;
	public final static int com_facebook_loginview_log_out_action = 0x7f07001c;
	public final static int com_facebook_loginview_log_out_button = 0x7f07001d;
	public final static int com_facebook_loginview_logged_in_as = 0x7f07001e;
	public final static int com_facebook_loginview_logged_in_using_facebook = 0x7f07001f;
	public final static int com_facebook_send_button_text = 0x7f070020;
	public final static int com_facebook_share_button_text = 0x7f070021;
	public final static int com_facebook_tooltip_default = 0x7f070022;
	/**
	 * The common_google_play_services_ block holds twenty-three fields, 0x7f070023 through
	 * 0x7f070039. Entries that differ only in a trailing word, such as the _phone and _tablet
	 * install texts, are separate ids; choosing between them is left to the caller.
	 */
	public final static int common_google_play_services_enable_button = 0x7f070023;
	public final static int common_google_play_services_enable_text = 0x7f070024;
	public final static int common_google_play_services_enable_title = 0x7f070025;
	public final static int common_google_play_services_error_notification_requested_by_msg = 0x7f070026;
	public final static int common_google_play_services_install_button = 0x7f070027;
	public final static int common_google_play_services_install_text_phone = 0x7f070028;
	public final static int common_google_play_services_install_text_tablet = 0x7f070029;
	public final static int common_google_play_services_install_title = 0x7f07002a;
	public final static int common_google_play_services_invalid_account_text = 0x7f07002b;
	public final static int common_google_play_services_invalid_account_title = 0x7f07002c;
	public final static int common_google_play_services_needs_enabling_title = 0x7f07002d;
	public final static int common_google_play_services_network_error_text = 0x7f07002e;
	public final static int common_google_play_services_network_error_title = 0x7f07002f;
	public final static int common_google_play_services_notification_needs_installation_title = 0x7f070030;
	public final static int common_google_play_services_notification_needs_update_title = 0x7f070031;
	public final static int common_google_play_services_notification_ticker = 0x7f070032;
	public final static int common_google_play_services_unknown_issue = 0x7f070033;
	public final static int common_google_play_services_unsupported_date_text = 0x7f070034;
	public final static int common_google_play_services_unsupported_text = 0x7f070035;
	public final static int common_google_play_services_unsupported_title = 0x7f070036;
	public final static int common_google_play_services_update_button = 0x7f070037;
	public final static int common_google_play_services_update_text = 0x7f070038;
	public final static int common_google_play_services_update_title = 0x7f070039;
	/**
	 * The two sign-in button ids differ only by the _long suffix and sit next to each other at
	 * 0x7f07003a and 0x7f07003b.
	 */
	public final static int common_signin_button_text = 0x7f07003a;
	public final static int common_signin_button_text_long = 0x7f07003b;
	/**
	 * A single lowercase entry at 0x7f07003c, sorted between the common_ and wallet_ prefixes.
	 */
	public final static int messenger_send_button_text = 0x7f07003c;
	/**
	 * This is the last lowercase entry of the first run, at 0x7f07003d. The uppercase application
	 * keys begin on the next line, because uppercase letters sort before lowercase ones only
	 * within their own run here.
	 */
	public final static int wallet_buy_button_place_holder = 0x7f07003d;
	/**
	 * The ALT_CONTENT_ block holds 105 fields, 0x7f07003e through 0x7f0700a6, sorted by suffix.
	 * Most suffixes have an ALT_TITLE_ twin further down, but the pairing is by name only. Nothing
	 * in the numbers links a content id to its title.
	 */
	public final static int ALT_CONTENT_ACCOUNT_ERASE_WARNING = 0x7f07003e;
	public final static int ALT_CONTENT_ACCOUNT_ERROR = 0x7f07003f;
	public final static int ALT_CONTENT_ACCOUNT_IS_JUST_EXPIRED = 0x7f070040;
	public final static int ALT_CONTENT_ADD_FRD_TO_CONTACT = 0x7f070041;
	public final static int ALT_CONTENT_ADD_TO_NOTIFY_ZONE = 0x7f070042;
	public final static int ALT_CONTENT_ADD_TO_NOTIFY_ZONE_FAIL_DUE_TO_INVALID_FRD = 0x7f070043;
	public final static int ALT_CONTENT_ARRIVED_ZONE = 0x7f070044;
	public final static int ALT_CONTENT_BLOCK = 0x7f070045;
	public final static int ALT_CONTENT_BUG_REPORT_ERROR = 0x7f070046;
	public final static int ALT_CONTENT_CANCEL_INVITE = 0x7f070047;
	public final static int ALT_CONTENT_CANNOT_BLOCK_THIS_PERSON = 0x7f070048;
	public final static int ALT_CONTENT_CANNOT_BLOCK_THIS_PERSON_ZONE_ISSUE = 0x7f070049;
	public final static int ALT_CONTENT_CANNOT_DEFINE_ADDRESS = 0x7f07004a;
	/**
	 * The notice is split into PART1 and PART2, two separate ids with consecutive values. The
	 * title block has only one ALT_TITLE_CHANGE_LOCATION_VISIBILITY_NOTICE, so code that shows
	 * this notice uses both content ids with that single title.
	 */
	public final static int ALT_CONTENT_CHANGE_LOCATION_VISIBILITY_NOTICE_PART1 = 0x7f07004b;
	public final static int ALT_CONTENT_CHANGE_LOCATION_VISIBILITY_NOTICE_PART2 = 0x7f07004c;
	public final static int ALT_CONTENT_CODE_HAS_ALREADY_VERIFIED = 0x7f07004d;
	public final static int ALT_CONTENT_CODE_HAS_SENT_MORE_THAN_LIMIT = 0x7f07004e;
	public final static int ALT_CONTENT_CODE_IS_EXPIRED = 0x7f07004f;
	public final static int ALT_CONTENT_CODE_IS_RESENT = 0x7f070050;
	public final static int ALT_CONTENT_CODE_RESENT_IS_WAITING = 0x7f070051;
	public final static int ALT_CONTENT_CONFIRM_TO_DELETE_EMAIL = 0x7f070052;
	public final static int ALT_CONTENT_DELETE_ACCT_ERROR = 0x7f070053;
	public final static int ALT_CONTENT_DELETE_ACCT_PHONE_NUM_ERROR = 0x7f070054;
	public final static int ALT_CONTENT_DELETE_ACCT_SUCCESS = 0x7f070055;
	public final static int ALT_CONTENT_DELETE_CHAT = 0x7f070056;
	/**
	 * The four delete suffixes (CHAT, LOCATION, TRACKING_HISTORY, ZONE) each have a _PLURAL
	 * content id right after the singular one. No ALT_TITLE_*_PLURAL exists, so the singular title
	 * id goes with both forms.
	 */
	public final static int ALT_CONTENT_DELETE_CHAT_PLURAL = 0x7f070057;
	public final static int ALT_CONTENT_DELETE_LOCATION = 0x7f070058;
	public final static int ALT_CONTENT_DELETE_LOCATION_PLURAL = 0x7f070059;
	public final static int ALT_CONTENT_DELETE_TRACKING_HISTORY = 0x7f07005a;
	public final static int ALT_CONTENT_DELETE_TRACKING_HISTORY_PLURAL = 0x7f07005b;
	public final static int ALT_CONTENT_DELETE_ZONE = 0x7f07005c;
	public final static int ALT_CONTENT_DELETE_ZONE_PLURAL = 0x7f07005d;
	public final static int ALT_CONTENT_EMAIL_ALREADY_SET_FOR_ACCOUNT = 0x7f07005e;
	public final static int ALT_CONTENT_EMAIL_CODE_RESENT_IS_WAITING = 0x7f07005f;
	public final static int ALT_CONTENT_EMAIL_DELETED = 0x7f070060;
	public final static int ALT_CONTENT_EMAIL_DUPLICATED = 0x7f070061;
	public final static int ALT_CONTENT_EMAIL_VERIFICATION_CANCEL_CONFIRMATION = 0x7f070062;
	public final static int ALT_CONTENT_EMAIL_VERIFICATION_SENT = 0x7f070063;
	public final static int ALT_CONTENT_ENTER_EMAIL_FOR_FORGET_PSW = 0x7f070064;
	public final static int ALT_CONTENT_ERROR_MEDIA_TYPE = 0x7f070065;
	public final static int ALT_CONTENT_ERROR_NO_CAMERA = 0x7f070066;
	public final static int ALT_CONTENT_EXCEED_MAX_NUM_OF_ZONE_FREE_VERSION = 0x7f070067;
	public final static int ALT_CONTENT_EXCEED_MAX_NUM_OF_ZONE_PAID_VERSION = 0x7f070068;
	/**
	 * ALT_CONTENT_EXIT has no ALT_TITLE_EXIT twin. A lookup that builds a title name from a
	 * content suffix would find nothing for this one.
	 */
	public final static int ALT_CONTENT_EXIT = 0x7f070069;
	public final static int ALT_CONTENT_FAILED_TO_SEND_SMS = 0x7f07006a;
	public final static int ALT_CONTENT_FB_INVITATION_ERROR = 0x7f07006b;
	public final static int ALT_CONTENT_FB_INVITATION_SENT = 0x7f07006c;
	public final static int ALT_CONTENT_FB_LOGIN_ERROR = 0x7f07006d;
	public final static int ALT_CONTENT_FB_SERVICE_ERROR = 0x7f07006e;
	public final static int ALT_CONTENT_FORGET_PASSWORD = 0x7f07006f;
	public final static int ALT_CONTENT_FORGET_PASSWORD_EMAIL_SENT = 0x7f070070;
	public final static int ALT_CONTENT_HISTORICAL_ROUTE = 0x7f070071;
	public final static int ALT_CONTENT_IAP_PURCHASE_FAILED = 0x7f070072;
	public final static int ALT_CONTENT_IAP_PURCHASE_RETRY = 0x7f070073;
	public final static int ALT_CONTENT_IAP_PURCHASE_RETRY_SERVER_ISSUE = 0x7f070074;
	public final static int ALT_CONTENT_IAP_PURCHASE_SUCCESS = 0x7f070075;
	public final static int ALT_CONTENT_IAP_PURCHASE_SUCCESS_WITHOUT_EMAIL_ACCOUNT = 0x7f070076;
	public final static int ALT_CONTENT_IAP_SETTING_UP_FAILED = 0x7f070077;
	public final static int ALT_CONTENT_IMPORT_FRD = 0x7f070078;
	public final static int ALT_CONTENT_INVALID_CODE = 0x7f070079;
	public final static int ALT_CONTENT_INVITATION_MSG_SENT = 0x7f07007a;
	public final static int ALT_CONTENT_INVITE = 0x7f07007b;
	public final static int ALT_CONTENT_LEAVE_APP_AND_NAVIGATE = 0x7f07007c;
	public final static int ALT_CONTENT_LOAD_CONTACTS = 0x7f07007d;
	public final static int ALT_CONTENT_LOCATION_SERVICE_REQUIRED_FOR_ZONE = 0x7f07007e;
	public final static int ALT_CONTENT_LOGIN_ELSEWHERE = 0x7f07007f;
	public final static int ALT_CONTENT_NAME_NEW_ZONE = 0x7f070080;
	public final static int ALT_CONTENT_NEED_CONTACT_LIST_ACCESS = 0x7f070081;
	public final static int ALT_CONTENT_NICKNAME_UPDATED = 0x7f070082;
	public final static int ALT_CONTENT_NOTIFY_ZONE = 0x7f070083;
	public final static int ALT_CONTENT_NO_AVAILABLE_PRODUCT = 0x7f070084;
	public final static int ALT_CONTENT_NO_FOLLOWER_NOW = 0x7f070085;
	public final static int ALT_CONTENT_NO_TRACKING_POINT = 0x7f070086;
	public final static int ALT_CONTENT_PASSWORD_EMAIL_SENT = 0x7f070087;
	public final static int ALT_CONTENT_PASSWORD_IS_UPDATE = 0x7f070088;
	public final static int ALT_CONTENT_PASSWORD_NOT_MATCH = 0x7f070089;
	public final static int ALT_CONTENT_POSITIONING_MODE_CHANGE = 0x7f07008a;
	public final static int ALT_CONTENT_PURCHASE_NOT_AVAILABLE = 0x7f07008b;
	public final static int ALT_CONTENT_REFRESH_LOCATION_FAILED = 0x7f07008c;
	public final static int ALT_CONTENT_REG = 0x7f07008d;
	public final static int ALT_CONTENT_REMOVE_FROM_NOTIFY_ZONE = 0x7f07008e;
	public final static int ALT_CONTENT_RENAME_ZONE = 0x7f07008f;
	public final static int ALT_CONTENT_RESET_EMAIL_PASSWORD_FAILED = 0x7f070090;
	public final static int ALT_CONTENT_RETRIEVE_FAILED = 0x7f070091;
	public final static int ALT_CONTENT_SEND_OUT_SHARE_LOCATION = 0x7f070092;
	public final static int ALT_CONTENT_SMS_SENT = 0x7f070093;
	public final static int ALT_CONTENT_STOP_TRACKING = 0x7f070094;
	public final static int ALT_CONTENT_SUGGESTION_SENT = 0x7f070095;
	public final static int ALT_CONTENT_TRACK = 0x7f070096;
	public final static int ALT_CONTENT_TRACKING_REQUEST_ACCEPTED = 0x7f070097;
	public final static int ALT_CONTENT_TRACKING_REQUEST_CANCELLED = 0x7f070098;
	public final static int ALT_CONTENT_TRACKING_REQUEST_DENIED = 0x7f070099;
	public final static int ALT_CONTENT_TRACKING_STOP_FOLLOWING = 0x7f07009a;
	public final static int ALT_CONTENT_TRACK_REQUEST = 0x7f07009b;
	public final static int ALT_CONTENT_UNBLOCK = 0x7f07009c;
	/**
	 * ALT_CONTENT_UNSUPPORTED_DEVICE, ALT_CONTENT_UPDATE_BIRDIEVIEW and
	 * ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT likewise have no ALT_TITLE_ twin among the fields
	 * below.
	 */
	public final static int ALT_CONTENT_UNSUPPORTED_DEVICE = 0x7f07009d;
	public final static int ALT_CONTENT_UPDATE_BIRDIEVIEW = 0x7f07009e;
	public final static int ALT_CONTENT_USER_DATA_ERROR = 0x7f07009f;
	public final static int ALT_CONTENT_WEB_API_REQUEST_ERROR = 0x7f0700a0;
	public final static int ALT_CONTENT_WELCOME_GPLUS_N69_ACCOUNT = 0x7f0700a1;
	public final static int ALT_CONTENT_ZONE_IN_USE_WARNING = 0x7f0700a2;
	public final static int ALT_CONTENT_ZONE_READY = 0x7f0700a3;
	public final static int ALT_CONTENT_ZONE_STOP_TRACKING_NOTIFICATION = 0x7f0700a4;
	public final static int ALT_CONTENT_ZONE_TRACKING_NOTIFICATION = 0x7f0700a5;
	/**
	 * This is the last ALT_CONTENT_ field at 0x7f0700a6. Its title twin
	 * ALT_TITLE_ZONE_WITH_UNREMOVED_BIRDIES is 0x7f070109, a gap of 0x63 between the two.
	 */
	public final static int ALT_CONTENT_ZONE_WITH_UNREMOVED_BIRDIES = 0x7f0700a6;
	/**
	 * ALT_LEAVE_APP_AND_NAVIGATE is its own id, 0x7f0700a7. It is distinct from
	 * ALT_CONTENT_LEAVE_APP_AND_NAVIGATE (0x7f07007c) and ALT_TITLE_LEAVE_APP_AND_NAVIGATE
	 * (0x7f0700e2), so the three are not interchangeable.
	 */
	public final static int ALT_LEAVE_APP_AND_NAVIGATE = 0x7f0700a7;
	public final static int ALT_LOCATION_ACCESS_WARNING = 0x7f0700a8;
	public final static int ALT_LOCATION_OTHER_WARNING = 0x7f0700a9;
	/**
	 * The ALT_TITLE_ block holds 96 fields, 0x7f0700aa through 0x7f070109, in the same suffix
	 * order as the content block. The content block has extra entries, so the gap between twins is
	 * not fixed. For ACCOUNT_ERASE_WARNING, 0x7f0700aa minus 0x7f07003e is 0x6c; for
	 * ZONE_WITH_UNREMOVED_BIRDIES it is 0x63. A title id therefore cannot be computed from a
	 * content id by adding an offset.
	 */
	public final static int ALT_TITLE_ACCOUNT_ERASE_WARNING = 0x7f0700aa;
	public final static int ALT_TITLE_ACCOUNT_ERROR = 0x7f0700ab;
	public final static int ALT_TITLE_ACCOUNT_IS_JUST_EXPIRED = 0x7f0700ac;
	public final static int ALT_TITLE_ADD_FRD_TO_CONTACT = 0x7f0700ad;
	public final static int ALT_TITLE_ADD_TO_NOTIFY_ZONE = 0x7f0700ae;
	public final static int ALT_TITLE_ADD_TO_NOTIFY_ZONE_FAIL_DUE_TO_INVALID_FRD = 0x7f0700af;
	public final static int ALT_TITLE_ARRIVED_ZONE = 0x7f0700b0;
	public final static int ALT_TITLE_BLOCK = 0x7f0700b1;
	public final static int ALT_TITLE_BUG_REPORT_ERROR = 0x7f0700b2;
	public final static int ALT_TITLE_CANCEL_INVITE = 0x7f0700b3;
	public final static int ALT_TITLE_CANNOT_BLOCK_THIS_PERSON = 0x7f0700b4;
	public final static int ALT_TITLE_CANNOT_BLOCK_THIS_PERSON_ZONE_ISSUE = 0x7f0700b5;
	public final static int ALT_TITLE_CANNOT_DEFINE_ADDRESS = 0x7f0700b6;
	/**
	 * This single title serves both CHANGE_LOCATION_VISIBILITY_NOTICE content parts, so the title
	 * block runs one entry shorter than the content block at this point.
	 */
	public final static int ALT_TITLE_CHANGE_LOCATION_VISIBILITY_NOTICE = 0x7f0700b7;
	public final static int ALT_TITLE_CODE_HAS_ALREADY_VERIFIED = 0x7f0700b8;
	public final static int ALT_TITLE_CODE_HAS_SENT_MORE_THAN_LIMIT = 0x7f0700b9;
	public final static int ALT_TITLE_CODE_IS_EXPIRED = 0x7f0700ba;
	public final static int ALT_TITLE_CODE_IS_RESENT = 0x7f0700bb;
	public final static int ALT_TITLE_CODE_RESENT_IS_WAITING = 0x7f0700bc;
	public final static int ALT_TITLE_CONFIRM_TO_DELETE_EMAIL = 0x7f0700bd;
	public final static int ALT_TITLE_DELETE_ACCT_ERROR = 0x7f0700be;
	public final static int ALT_TITLE_DELETE_ACCT_PHONE_NUM_ERROR = 0x7f0700bf;
	public final static int ALT_TITLE_DELETE_ACCT_SUCCESS = 0x7f0700c0;
	public final static int ALT_TITLE_DELETE_CHAT = 0x7f0700c1;
	public final static int ALT_TITLE_DELETE_LOCATION = 0x7f0700c2;
	public final static int ALT_TITLE_DELETE_TRACKING_HISTORY = 0x7f0700c3;
	public final static int ALT_TITLE_DELETE_ZONE = 0x7f0700c4;
	public final static int ALT_TITLE_EMAIL_ALREADY_SET_FOR_ACCOUNT = 0x7f0700c5;
	public final static int ALT_TITLE_EMAIL_CODE_RESENT_IS_WAITING = 0x7f0700c6;
	public final static int ALT_TITLE_EMAIL_DELETED = 0x7f0700c7;
	public final static int ALT_TITLE_EMAIL_DUPLICATED = 0x7f0700c8;
	public final static int ALT_TITLE_EMAIL_VERIFICATION_CANCEL_CONFIRMATION = 0x7f0700c9;
	public final static int ALT_TITLE_EMAIL_VERIFICATION_SENT = 0x7f0700ca;
	public final static int ALT_TITLE_ENTER_EMAIL_FOR_FORGET_PSW = 0x7f0700cb;
	public final static int ALT_TITLE_ERROR_MEDIA_TYPE = 0x7f0700cc;
	public final static int ALT_TITLE_ERROR_NO_CAMERA = 0x7f0700cd;
	public final static int ALT_TITLE_EXCEED_MAX_NUM_OF_ZONE_FREE_VERSION = 0x7f0700ce;
	public final static int ALT_TITLE_EXCEED_MAX_NUM_OF_ZONE_PAID_VERSION = 0x7f0700cf;
	public final static int ALT_TITLE_FAILED_TO_SEND_SMS = 0x7f0700d0;
	public final static int ALT_TITLE_FB_INVITATION_ERROR = 0x7f0700d1;
	public final static int ALT_TITLE_FB_INVITATION_SENT = 0x7f0700d2;
	public final static int ALT_TITLE_FB_LOGIN_ERROR = 0x7f0700d3;
	public final static int ALT_TITLE_FB_SERVICE_ERROR = 0x7f0700d4;
	public final static int ALT_TITLE_FORGET_PASSWORD = 0x7f0700d5;
	public final static int ALT_TITLE_FORGET_PASSWORD_EMAIL_SENT = 0x7f0700d6;
	public final static int ALT_TITLE_HISTORICAL_ROUTE = 0x7f0700d7;
	public final static int ALT_TITLE_IAP_PURCHASE_FAILED = 0x7f0700d8;
	public final static int ALT_TITLE_IAP_PURCHASE_RETRY = 0x7f0700d9;
	public final static int ALT_TITLE_IAP_PURCHASE_RETRY_SERVER_ISSUE = 0x7f0700da;
	public final static int ALT_TITLE_IAP_PURCHASE_SUCCESS = 0x7f0700db;
	public final static int ALT_TITLE_IAP_PURCHASE_SUCCESS_WITHOUT_EMAIL_ACCOUNT = 0x7f0700dc;
	public final static int ALT_TITLE_IAP_SETTING_UP_FAILED = 0x7f0700dd;
	public final static int ALT_TITLE_IMPORT_FRD = 0x7f0700de;
	public final static int ALT_TITLE_INVALID_CODE = 0x7f0700df;
	public final static int ALT_TITLE_INVITATION_MSG_SENT = 0x7f0700e0;
	public final static int ALT_TITLE_INVITE = 0x7f0700e1;
	public final static int ALT_TITLE_LEAVE_APP_AND_NAVIGATE = 0x7f0700e2;
	public final static int ALT_TITLE_LOAD_CONTACTS = 0x7f0700e3;
	public final static int ALT_TITLE_LOCATION_SERVICE_REQUIRED_FOR_ZONE = 0x7f0700e4;
	public final static int ALT_TITLE_LOGIN_ELSEWHERE = 0x7f0700e5;
	public final static int ALT_TITLE_NAME_NEW_ZONE = 0x7f0700e6;
	public final static int ALT_TITLE_NEED_CONTACT_LIST_ACCESS = 0x7f0700e7;
	public final static int ALT_TITLE_NICKNAME_UPDATED = 0x7f0700e8;
	public final static int ALT_TITLE_NOTIFY_ZONE = 0x7f0700e9;
	public final static int ALT_TITLE_NO_AVAILABLE_PRODUCT = 0x7f0700ea;
	public final static int ALT_TITLE_NO_FOLLOWER_NOW = 0x7f0700eb;
	public final static int ALT_TITLE_NO_TRACKING_POINT = 0x7f0700ec;
	public final static int ALT_TITLE_PASSWORD_EMAIL_SENT = 0x7f0700ed;
	public final static int ALT_TITLE_PASSWORD_IS_UPDATE = 0x7f0700ee;
	public final static int ALT_TITLE_PASSWORD_NOT_MATCH = 0x7f0700ef;
	public final static int ALT_TITLE_POSITIONING_MODE_CHANGE = 0x7f0700f0;
	public final static int ALT_TITLE_PURCHASE_NOT_AVAILABLE = 0x7f0700f1;
	public final static int ALT_TITLE_REFRESH_LOCATION_FAILED = 0x7f0700f2;
	public final static int ALT_TITLE_REG = 0x7f0700f3;
	public final static int ALT_TITLE_REMOVE_FROM_NOTIFY_ZONE = 0x7f0700f4;
	public final static int ALT_TITLE_RENAME_ZONE = 0x7f0700f5;
	public final static int ALT_TITLE_RESET_EMAIL_PASSWORD_FAILED = 0x7f0700f6;
	public final static int ALT_TITLE_RETRIEVE_FAILED = 0x7f0700f7;
	public final static int ALT_TITLE_SEND_OUT_SHARE_LOCATION = 0x7f0700f8;
	public final static int ALT_TITLE_SMS_SENT = 0x7f0700f9;
	public final static int ALT_TITLE_STOP_TRACKING = 0x7f0700fa;
	public final static int ALT_TITLE_SUGGESTION_SENT = 0x7f0700fb;
	public final static int ALT_TITLE_TRACK = 0x7f0700fc;
	public final static int ALT_TITLE_TRACKING_REQUEST_ACCEPTED = 0x7f0700fd;
	public final static int ALT_TITLE_TRACKING_REQUEST_CANCELLED = 0x7f0700fe;
	public final static int ALT_TITLE_TRACKING_REQUEST_DENIED = 0x7f0700ff;
	public final static int ALT_TITLE_TRACKING_STOP_FOLLOWING = 0x7f070100;
	public final static int ALT_TITLE_TRACK_REQUEST = 0x7f070101;
	public final static int ALT_TITLE_UNBLOCK = 0x7f070102;
	public final static int ALT_TITLE_USER_DATA_ERROR = 0x7f070103;
	public final static int ALT_TITLE_WEB_API_REQUEST_ERROR = 0x7f070104;
	public final static int ALT_TITLE_ZONE_IN_USE_WARNING = 0x7f070105;
	public final static int ALT_TITLE_ZONE_READY = 0x7f070106;
	public final static int ALT_TITLE_ZONE_STOP_TRACKING_NOTIFICATION = 0x7f070107;
	public final static int ALT_TITLE_ZONE_TRACKING_NOTIFICATION = 0x7f070108;
	public final static int ALT_TITLE_ZONE_WITH_UNREMOVED_BIRDIES = 0x7f070109;
	/**
	 * ALT_WARNING_TITLE sorts after every ALT_TITLE_ entry because W follows T. It is a title id
	 * with no ALT_CONTENT_ twin.
	 */
	public final static int ALT_WARNING_TITLE = 0x7f07010a;
	/**
	 * The BTN_ block holds seventy fields, 0x7f07010b through 0x7f070150. Related labels such as
	 * BTN_DELETE, BTN_DELETE_ACCOUNT, BTN_DELETE_ROUTE and BTN_DELETE_ZONE are separate ids with
	 * consecutive values. Choosing the right one is up to the caller.
	 */
	public final static int BTN_ADD = 0x7f07010b;
	public final static int BTN_ADD_FRD_TO_ZONE = 0x7f07010c;
	public final static int BTN_AGREE = 0x7f07010d;
	public final static int BTN_AGREE_AND_CONTINUE = 0x7f07010e;
	public final static int BTN_ALBUM = 0x7f07010f;
	public final static int BTN_BLOCK = 0x7f070110;
	public final static int BTN_BUY = 0x7f070111;
	public final static int BTN_CAMARA = 0x7f070112;
	public final static int BTN_CANCEL = 0x7f070113;
	public final static int BTN_CANCEL_INVITATION = 0x7f070114;
	public final static int BTN_CHAT = 0x7f070115;
	public final static int BTN_COMPLETE = 0x7f070116;
	public final static int BTN_CONFIRM = 0x7f070117;
	public final static int BTN_CONTACT = 0x7f070118;
	public final static int BTN_COPY = 0x7f070119;
	public final static int BTN_CREATE_NEW_ZONE = 0x7f07011a;
	public final static int BTN_DELETE = 0x7f07011b;
	public final static int BTN_DELETE_ACCOUNT = 0x7f07011c;
	public final static int BTN_DELETE_ROUTE = 0x7f07011d;
	public final static int BTN_DELETE_ZONE = 0x7f07011e;
	public final static int BTN_DONE = 0x7f07011f;
	public final static int BTN_EDIT = 0x7f070120;
	public final static int BTN_EMAIL = 0x7f070121;
	public final static int BTN_EMAIL_CANCEL = 0x7f070122;
	public final static int BTN_EMAIL_PASSWORD_RESET = 0x7f070123;
	public final static int BTN_ENTER_ZONE_RECORD = 0x7f070124;
	public final static int BTN_FACEBOOK = 0x7f070125;
	public final static int BTN_FACEBOOK_INVITE = 0x7f070126;
	public final static int BTN_FACEBOOK_LOGIN = 0x7f070127;
	public final static int BTN_FORGET_PASSWORD = 0x7f070128;
	public final static int BTN_FRIEND_LIST = 0x7f070129;
	public final static int BTN_HISTORICAL_ROUTE = 0x7f07012a;
	/**
	 * BTN_HOUR and BTN_MIN (0x7f070130) are sorted apart from each other, so they are not adjacent
	 * even though they read as a pair.
	 */
	public final static int BTN_HOUR = 0x7f07012b;
	public final static int BTN_INVITE = 0x7f07012c;
	public final static int BTN_INVITE_BIRDIES = 0x7f07012d;
	public final static int BTN_MAP = 0x7f07012e;
	public final static int BTN_MESSAGE_LIST = 0x7f07012f;
	public final static int BTN_MIN = 0x7f070130;
	public final static int BTN_MY_LOCATION = 0x7f070131;
	public final static int BTN_NEXT = 0x7f070132;
	public final static int BTN_OPEN = 0x7f070133;
	public final static int BTN_PLAN_ROUTE = 0x7f070134;
	public final static int BTN_PREVIOUS = 0x7f070135;
	public final static int BTN_PURCHASE = 0x7f070136;
	public final static int BTN_RECEIVED_LOCATION = 0x7f070137;
	public final static int BTN_REFRESH = 0x7f070138;
	public final static int BTN_REJECT = 0x7f070139;
	public final static int BTN_REMOVE = 0x7f07013a;
	public final static int BTN_REMOVE_FRD_TO_ZONE = 0x7f07013b;
	public final static int BTN_RENAME_ZONE = 0x7f07013c;
	public final static int BTN_RESEND = 0x7f07013d;
	public final static int BTN_RESEND_MESSAGE = 0x7f07013e;
	public final static int BTN_RETRIEVE = 0x7f07013f;
	public final static int BTN_RE_VERIFY = 0x7f070140;
	public final static int BTN_SAVE = 0x7f070141;
	public final static int BTN_SEARCH = 0x7f070142;
	public final static int BTN_SEND = 0x7f070143;
	public final static int BTN_SETTINGS = 0x7f070144;
	public final static int BTN_SHARE = 0x7f070145;
	public final static int BTN_SHARE_LOCATION = 0x7f070146;
	public final static int BTN_SKIP = 0x7f070147;
	public final static int BTN_SMS = 0x7f070148;
	public final static int BTN_STOP_TRACKING = 0x7f070149;
	public final static int BTN_TERMS = 0x7f07014a;
	public final static int BTN_TRACKING = 0x7f07014b;
	public final static int BTN_UNBLOCK = 0x7f07014c;
	public final static int BTN_UPDATE = 0x7f07014d;
	public final static int BTN_VERIFY = 0x7f07014e;
	public final static int BTN_VERIFY_EMAIL = 0x7f07014f;
	public final static int BTN_VIEW_AS_LIST = 0x7f070150;
	/**
	 * This single entry sits between the BTN_ and DESC_ prefixes in sort order, at 0x7f070151.
	 */
	public final static int CONTEXTUAL_ACTION_BAR_TITLE = 0x7f070151;
	/**
	 * The two DESC_ ids share the EMAIL_VERIFICATION_ stem and hold consecutive values.
	 */
	public final static int DESC_EMAIL_VERIFICATION_CODE = 0x7f070152;
	public final static int DESC_EMAIL_VERIFICATION_TERMS = 0x7f070153;
	/**
	 * This first IAP_ group covers 0x7f070154 through 0x7f07015b. Four more IAP_ fields appear
	 * near the end (0x7f07020e to 0x7f070211) because they belong to the second sorted run. Code
	 * that gathers IAP_ ids must look in both places.
	 */
	public final static int IAP_DIAMOND = 0x7f070154;
	public final static int IAP_FREE = 0x7f070155;
	public final static int IAP_PREMIUM = 0x7f070156;
	public final static int IAP_PREMIUM2 = 0x7f070157;
	public final static int IAP_PREMIUM3 = 0x7f070158;
	public final static int IAP_SKU_1MONTH_PREMUIM_TITLE = 0x7f070159;
	public final static int IAP_SKU_1YEAR_PREMUIM_TITLE = 0x7f07015a;
	public final static int IAP_SKU_DESCRIPTION = 0x7f07015b;
	/**
	 * The MORE_ block holds seven ids. Several, such as MORE_ABOUT, MORE_PRIVACY and MORE_SETTING,
	 * have NAV_TITLE_MORE_ counterparts below with their own values.
	 */
	public final static int MORE_ABOUT = 0x7f07015c;
	public final static int MORE_FANS = 0x7f07015d;
	public final static int MORE_INVITE = 0x7f07015e;
	public final static int MORE_ITEM_BUY = 0x7f07015f;
	public final static int MORE_PRIVACY = 0x7f070160;
	public final static int MORE_SETTING = 0x7f070161;
	public final static int MORE_SUGGESTION = 0x7f070162;
	/**
	 * The NAV_TITLE_ block holds thirty-three fields, 0x7f070163 through 0x7f070183, plus
	 * NAV_TITLE_ZONE on the next line. NAV_TITLE_WAITING and NAV_TITLE_WAITING_FOR_NETWORK are
	 * distinct ids.
	 */
	public final static int NAV_TITLE_BLOCK = 0x7f070163;
	public final static int NAV_TITLE_CHOOSE_COUNTRY = 0x7f070164;
	public final static int NAV_TITLE_CONNECTING = 0x7f070165;
	public final static int NAV_TITLE_DELETE_ACCOUNT = 0x7f070166;
	public final static int NAV_TITLE_EMAIL_SETTING = 0x7f070167;
	public final static int NAV_TITLE_ENTER_ZONE_RECORD = 0x7f070168;
	public final static int NAV_TITLE_HISTORICAL_PATH = 0x7f070169;
	public final static int NAV_TITLE_INVITE = 0x7f07016a;
	public final static int NAV_TITLE_MESSAGE = 0x7f07016b;
	public final static int NAV_TITLE_MORE_ABOUT = 0x7f07016c;
	public final static int NAV_TITLE_MORE_PRIVACY = 0x7f07016d;
	public final static int NAV_TITLE_MORE_PURCHASE = 0x7f07016e;
	public final static int NAV_TITLE_MORE_SETTING = 0x7f07016f;
	public final static int NAV_TITLE_MORE_SETTING_CHAT = 0x7f070170;
	public final static int NAV_TITLE_MORE_SETTING_TRACK = 0x7f070171;
	public final static int NAV_TITLE_NICKNAME_SETTING = 0x7f070172;
	public final static int NAV_TITLE_NOTIFICATION = 0x7f070173;
	public final static int NAV_TITLE_NOTIFY_ZONE_ADD_LIST = 0x7f070174;
	public final static int NAV_TITLE_NOTIFY_ZONE_REMOVE_LIST = 0x7f070175;
	public final static int NAV_TITLE_PRODUCT_LIST = 0x7f070176;
	public final static int NAV_TITLE_RECEIVED_LOCATION = 0x7f070177;
	public final static int NAV_TITLE_REGISTER = 0x7f070178;
	public final static int NAV_TITLE_RETRIEVE_ACCOUNT = 0x7f070179;
	public final static int NAV_TITLE_SENT_LOCATION = 0x7f07017a;
	public final static int NAV_TITLE_SHARE_LOCATION_WITH = 0x7f07017b;
	public final static int NAV_TITLE_SUGGESTION = 0x7f07017c;
	public final static int NAV_TITLE_TERMS = 0x7f07017d;
	public final static int NAV_TITLE_TIME_PICKER = 0x7f07017e;
	public final static int NAV_TITLE_TRACK = 0x7f07017f;
	public final static int NAV_TITLE_TRACK_DETAIL = 0x7f070180;
	public final static int NAV_TITLE_TRACK_FRD = 0x7f070181;
	public final static int NAV_TITLE_WAITING = 0x7f070182;
	public final static int NAV_TITLE_WAITING_FOR_NETWORK = 0x7f070183;
	public final static int NAV_TITLE_ZONE = 0x7f070184;
	/**
	 * END sorts before START, so PICKER_END_TIME gets the lower value, 0x7f070185, and
	 * PICKER_START_TIME gets 0x7f070186.
	 */
	public final static int PICKER_END_TIME = 0x7f070185;
	public final static int PICKER_START_TIME = 0x7f070186;
	/**
	 * PRODUCT_NAME is a separate id from the lowercase app_name further down (0x7f07020d). Each
	 * has its own value.
	 */
	public final static int PRODUCT_NAME = 0x7f070187;
	/**
	 * The SETTING_ block runs from 0x7f070188 through 0x7f0701a8. It groups account, block-list,
	 * notification, size, section-title and track options by sub-prefix.
	 */
	public final static int SETTING_ACCT_DELETE = 0x7f070188;
	public final static int SETTING_ACCT_EMAIL = 0x7f070189;
	public final static int SETTING_ACCT_EMAIL_NOT_SET = 0x7f07018a;
	public final static int SETTING_ACCT_EMAIL_SET = 0x7f07018b;
	public final static int SETTING_BLOCK_LIST = 0x7f07018c;
	public final static int SETTING_NOTI_ALARM = 0x7f07018d;
	public final static int SETTING_NOTI_ENTER_ZONE = 0x7f07018e;
	public final static int SETTING_NOTI_MESSAGE = 0x7f07018f;
	public final static int SETTING_NOTI_OFFLINE = 0x7f070190;
	public final static int SETTING_NOTI_PREVIEW = 0x7f070191;
	public final static int SETTING_NOTI_VIBRATE = 0x7f070192;
	public final static int SETTING_PROFILE = 0x7f070193;
	/**
	 * SETTING_SIZE is the label and the four SETTING_SIZE_ entries are its options. Sorting puts
	 * them as LARGE, LARGEST, MID, SMALL, so their numeric order is not their size order.
	 */
	public final static int SETTING_SIZE = 0x7f070194;
	public final static int SETTING_SIZE_LARGE = 0x7f070195;
	public final static int SETTING_SIZE_LARGEST = 0x7f070196;
	public final static int SETTING_SIZE_MID = 0x7f070197;
	public final static int SETTING_SIZE_SMALL = 0x7f070198;
	public final static int SETTING_TITLE_ACCOUNT = 0x7f070199;
	public final static int SETTING_TITLE_BLOCK = 0x7f07019a;
	public final static int SETTING_TITLE_CHAT = 0x7f07019b;
	public final static int SETTING_TITLE_NOTIFICATION = 0x7f07019c;
	public final static int SETTING_TITLE_TRACK = 0x7f07019d;
	/**
	 * The SETTING_TRACK_ entries mix mode, rate and unit labels in one alphabetical run. For
	 * example, the unit options KM, METER, MI and YARD are split by MODE, RATE and UNIT, so the
	 * numbers do not group options by setting.
	 */
	public final static int SETTING_TRACK_BALANCED_POWER_ACCURACY = 0x7f07019e;
	public final static int SETTING_TRACK_EVERY = 0x7f07019f;
	public final static int SETTING_TRACK_HIDE = 0x7f0701a0;
	public final static int SETTING_TRACK_HIGH_ACCURACY = 0x7f0701a1;
	public final static int SETTING_TRACK_KM = 0x7f0701a2;
	public final static int SETTING_TRACK_METER = 0x7f0701a3;
	public final static int SETTING_TRACK_MI = 0x7f0701a4;
	public final static int SETTING_TRACK_MODE = 0x7f0701a5;
	public final static int SETTING_TRACK_RATE = 0x7f0701a6;
	public final static int SETTING_TRACK_UNIT = 0x7f0701a7;
	public final static int SETTING_TRACK_YARD = 0x7f0701a8;
	/**
	 * The five TAB_ ids are consecutive, 0x7f0701a9 through 0x7f0701ad, in alphabetical order.
	 */
	public final static int TAB_CHAT = 0x7f0701a9;
	public final static int TAB_LOCATION = 0x7f0701aa;
	public final static int TAB_MORE = 0x7f0701ab;
	public final static int TAB_TRACK = 0x7f0701ac;
	public final static int TAB_ZONE = 0x7f0701ad;
	/**
	 * The three TRACKING_ ids are separate from TXT_TRACKING_HISTORY (0x7f0701ff), even though
	 * TRACKING_HISTORY shares its suffix.
	 */
	public final static int TRACKING_AGREE = 0x7f0701ae;
	public final static int TRACKING_HISTORY = 0x7f0701af;
	public final static int TRACKING_PENDING = 0x7f0701b0;
	/**
	 * The TXT_ block of the first run goes from 0x7f0701b1 to 0x7f07020c. Three more TXT_ ids
	 * (NOT_SENT, READ, SENT) come after app_name in the second run, so they are out of this
	 * alphabetical order.
	 */
	public final static int TXT_ACCOUNT_DELETED = 0x7f0701b1;
	public final static int TXT_ACCOUNT_NOT_IN_USE = 0x7f0701b2;
	/**
	 * The TXT_ACTION_REV_ and TXT_ACTION_SEND_ entries come in four matching suffixes each (IMAGE,
	 * LOCATION, STICKER, ZONE). The REV_ set sorts first, so each SEND_ id is its REV_ twin plus
	 * four: for IMAGE, 0x7f0701b3 + 4 = 0x7f0701b7.
	 */
	public final static int TXT_ACTION_REV_IMAGE = 0x7f0701b3;
	public final static int TXT_ACTION_REV_LOCATION = 0x7f0701b4;
	public final static int TXT_ACTION_REV_STICKER = 0x7f0701b5;
	public final static int TXT_ACTION_REV_ZONE = 0x7f0701b6;
	public final static int TXT_ACTION_SEND_IMAGE = 0x7f0701b7;
	public final static int TXT_ACTION_SEND_LOCATION = 0x7f0701b8;
	public final static int TXT_ACTION_SEND_STICKER = 0x7f0701b9;
	public final static int TXT_ACTION_SEND_ZONE = 0x7f0701ba;
	/**
	 * TXT_AM and TXT_PM (0x7f0701ea) are a pair sorted far apart, so they cannot be reached from
	 * each other by a fixed step.
	 */
	public final static int TXT_AM = 0x7f0701bb;
	public final static int TXT_ARRIVED_ZONE = 0x7f0701bc;
	public final static int TXT_CHOOSE_CENTER = 0x7f0701bd;
	public final static int TXT_CHOOSE_RADIUS = 0x7f0701be;
	public final static int TXT_CHOSEN = 0x7f0701bf;
	public final static int TXT_CONTENT_ACCT_DUE_DATE = 0x7f0701c0;
	public final static int TXT_CONTENT_ACCT_EMAIL = 0x7f0701c1;
	public final static int TXT_CONTENT_ACCT_NUM = 0x7f0701c2;
	public final static int TXT_CONTENT_DELETE_ACCOUNT = 0x7f0701c3;
	public final static int TXT_CONTENT_EMAIL_SETTING = 0x7f0701c4;
	public final static int TXT_CONTENT_PRIVACY = 0x7f0701c5;
	public final static int TXT_CONTENT_RETRIEVE_EXISTING_USER = 0x7f0701c6;
	public final static int TXT_CONTENT_RETRIEVE_NEW_USER = 0x7f0701c7;
	public final static int TXT_CONTENT_TERMS = 0x7f0701c8;
	public final static int TXT_COPY_RIGHTS = 0x7f0701c9;
	public final static int TXT_COPY_RIGHTS_ONE_LINE = 0x7f0701ca;
	public final static int TXT_COPY_RIGHTS_PART1 = 0x7f0701cb;
	public final static int TXT_COPY_RIGHTS_PART2 = 0x7f0701cc;
	public final static int TXT_CREATE_NEW_ZONE_CONTENT = 0x7f0701cd;
	public final static int TXT_CREATE_NEW_ZONE_TITLE = 0x7f0701ce;
	public final static int TXT_EMPTY_ROOM = 0x7f0701cf;
	public final static int TXT_ENTER_CODE = 0x7f0701d0;
	public final static int TXT_ENTER_NUM = 0x7f0701d1;
	public final static int TXT_FB_INVITATION = 0x7f0701d2;
	public final static int TXT_HIDDEN = 0x7f0701d3;
	public final static int TXT_HINT_CONFIRM_NEW_PASSWORD = 0x7f0701d4;
	public final static int TXT_HINT_ENTER_EMAIL = 0x7f0701d5;
	public final static int TXT_HINT_ENTER_NEW_PASSWORD = 0x7f0701d6;
	public final static int TXT_HINT_ENTER_NICKNAME = 0x7f0701d7;
	public final static int TXT_HINT_ENTER_OLD_PASSWORD = 0x7f0701d8;
	public final static int TXT_HINT_ENTER_PASSWORD = 0x7f0701d9;
	public final static int TXT_HINT_ENTER_PHONE_NUM = 0x7f0701da;
	public final static int TXT_HINT_ENTER_RE_PASSWORD = 0x7f0701db;
	public final static int TXT_HINT_ENTER_SUGGESTION = 0x7f0701dc;
	public final static int TXT_HINT_SEARCH = 0x7f0701dd;
	public final static int TXT_HINT_SEARCH_ADDRESS = 0x7f0701de;
	public final static int TXT_HINT_SEARCH_ZONE = 0x7f0701df;
	public final static int TXT_HINT_VERIFICATION_CODE = 0x7f0701e0;
	public final static int TXT_LOADING = 0x7f0701e1;
	public final static int TXT_LOADING_ADDRESS = 0x7f0701e2;
	public final static int TXT_LOCATION_INFO = 0x7f0701e3;
	public final static int TXT_NEW_MESSAGE = 0x7f0701e4;
	public final static int TXT_NO_RESULT = 0x7f0701e5;
	public final static int TXT_NO_STATUS = 0x7f0701e6;
	public final static int TXT_OFFLINE_NOTIFICATION_DESC = 0x7f0701e7;
	public final static int TXT_PENDING_FOR_RESPONSE = 0x7f0701e8;
	public final static int TXT_PERMANENT = 0x7f0701e9;
	public final static int TXT_PM = 0x7f0701ea;
	public final static int TXT_PUCHASE_PROCESS = 0x7f0701eb;
	public final static int TXT_REFINING_LOCATION = 0x7f0701ec;
	public final static int TXT_RETRIEVE_PRODUCT = 0x7f0701ed;
	public final static int TXT_RETRIEVE_PRODUCT_FAILED = 0x7f0701ee;
	public final static int TXT_REV_ARRIVED_ZONE = 0x7f0701ef;
	/**
	 * The SEND_ARRIVED_ZONE message is split into PART1 and PART2 with consecutive ids, unlike
	 * TXT_ARRIVED_ZONE and TXT_REV_ARRIVED_ZONE, which are single ids.
	 */
	public final static int TXT_SEND_ARRIVED_ZONE_PART1 = 0x7f0701f0;
	public final static int TXT_SEND_ARRIVED_ZONE_PART2 = 0x7f0701f1;
	public final static int TXT_SEND_CODE = 0x7f0701f2;
	public final static int TXT_SMS_INVITATION = 0x7f0701f3;
	public final static int TXT_SUBSCRIPTION = 0x7f0701f4;
	public final static int TXT_TERMS_REGISTER = 0x7f0701f5;
	public final static int TXT_THE_PERSON_IS_BLOCKED = 0x7f0701f6;
	public final static int TXT_TITLE_ACCT_DETAILS = 0x7f0701f7;
	public final static int TXT_TITLE_ACCT_TYPE = 0x7f0701f8;
	public final static int TXT_TITLE_CANCEL_EMAIL = 0x7f0701f9;
	public final static int TXT_TITLE_COUNTRY = 0x7f0701fa;
	public final static int TXT_TITLE_NICKNAME = 0x7f0701fb;
	public final static int TXT_TITLE_PHONE_NUM = 0x7f0701fc;
	public final static int TXT_TITLE_UPDATE_PASSWORD = 0x7f0701fd;
	public final static int TXT_TODAY = 0x7f0701fe;
	public final static int TXT_TRACKING_HISTORY = 0x7f0701ff;
	public final static int TXT_UNCHOSEN = 0x7f070200;
	public final static int TXT_UNDEFINED_LOCATION = 0x7f070201;
	public final static int TXT_UNINVITED = 0x7f070202;
	public final static int TXT_UNKNOWN_ADDRESS = 0x7f070203;
	public final static int TXT_UNKNOWN_ZONE = 0x7f070204;
	public final static int TXT_USAGE_ONE = 0x7f070205;
	public final static int TXT_USAGE_TWO = 0x7f070206;
	public final static int TXT_VERSION = 0x7f070207;
	public final static int TXT_VISIBLE = 0x7f070208;
	public final static int TXT_WAIT_FOR_CONFIRMATION = 0x7f070209;
	public final static int TXT_XMPP_SEND_FAILED = 0x7f07020a;
	public final static int TXT_ZONE_NOT_READY = 0x7f07020b;
	public final static int TXT_ZONE_READY = 0x7f07020c;
	/**
	 * app_name starts a second sorted run at 0x7f07020d. The fields from here to the end continue
	 * the number sequence but restart the alphabet.
	 */
	public final static int app_name = 0x7f07020d;
	/**
	 * These four IAP_ ids continue the second run at 0x7f07020e through 0x7f070211. They belong
	 * with the IAP_ group above by name, but not by position.
	 */
	public final static int IAP_AMAZON = 0x7f07020e;
	public final static int IAP_GOOGLE_PLAY = 0x7f07020f;
	public final static int IAP_GPLUS_N69 = 0x7f070210;
	public final static int IAP_PAYPAL = 0x7f070211;
	/**
	 * TXT_NOT_SENT, TXT_READ and TXT_SENT are consecutive, 0x7f070212 through 0x7f070214, in
	 * alphabetical order within this run.
	 */
	public final static int TXT_NOT_SENT = 0x7f070212;
	public final static int TXT_READ = 0x7f070213;
	public final static int TXT_SENT = 0x7f070214;
	/**
	 * This is the last and highest value, 0x7f070215. A new field added after it would take
	 * 0x7f070216 if the sequence continues one per field.
	 */
	public final static int facebook_app_id = 0x7f070215;

}
