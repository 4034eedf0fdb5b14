/*
 * Gives each name in a long list its own fixed int value, kept as public static final fields so
 * that other code can pick a value by name without creating an object. The table has no methods
 * and no state that changes, so nothing needs to be called in any order. Each value has the same
 * upper sixteen bits, 0x7f02. The low sixteen bits count up by one from 0x0000 in the order the
 * fields are declared. The fields are also sorted by name in character-code order, so sorting by
 * name and sorting by value give the same sequence.
 */
package garvelix.drabevio;

/**
 * The class holds only static final int fields with constant initializers, so each one is a
 * compile-time constant. Java copies the number into every class that uses the field when that
 * class is compiled. If you change a value here, code that was compiled earlier keeps the old
 * number until it is compiled again. Because the class name contains '$', its binary name is the
 * same as the binary name a nested class drawable inside a class R would have. The two cannot both
 * exist in this package.
 */
public final class R$drawable {
    /**
     * This is the base of the sequence, with an offset of zero. Every later field holds 0x7f020000
     * plus its zero-based position in the list. For example, the tenth field,
     * abc_ab_share_pack_holo_light, is at position 11 counting from zero and holds 0x7f02000b,
     * which is 0x7f020000 + 11.
     */
    public static final int ab_background_textured_birdieview 		= 0x7f020000;
    public static final int ab_bottom_solid_birdieview 				= 0x7f020001;
    public static final int ab_solid_birdieview                 	= 0x7f020002;
    public static final int ab_stacked_solid_birdieview         	= 0x7f020003;
    public static final int ab_texture_tile_birdieview          	= 0x7f020004;
    public static final int ab_transparent_birdieview           	= 0x7f020005;
    /**
     * From this field through abc_ic_cab_done_holo_light, the names come in dark/light pairs. The
     * dark name always has the even low value and the light name has the next odd value. For
     * example, 0x06 is paired with 0x07, and 0x1a with 0x1b.
     */
    public static final int abc_ab_bottom_solid_dark_holo       	= 0x7f020006;
    public static final int abc_ab_bottom_solid_light_holo      	= 0x7f020007;
    public static final int abc_ab_bottom_transparent_dark_holo 	= 0x7f020008;
    public static final int abc_ab_bottom_transparent_light_holo 	= 0x7f020009;
    public static final int abc_ab_share_pack_holo_dark         	= 0x7f02000a;
    public static final int abc_ab_share_pack_holo_light        	= 0x7f02000b;
    public static final int abc_ab_solid_dark_holo              	= 0x7f02000c;
    public static final int abc_ab_solid_light_holo             	= 0x7f02000d;
    public static final int abc_ab_stacked_solid_dark_holo      	= 0x7f02000e;
    public static final int abc_ab_stacked_solid_light_holo     	= 0x7f02000f;
    public static final int abc_ab_stacked_transparent_dark_holo 	= 0x7f020010;
    public static final int abc_ab_stacked_transparent_light_holo 	= 0x7f020011;
    public static final int abc_ab_transparent_dark_holo        	= 0x7f020012;
    public static final int abc_ab_transparent_light_holo       	= 0x7f020013;
    public static final int abc_cab_background_bottom_holo_dark 	= 0x7f020014;
    public static final int abc_cab_background_bottom_holo_light 	= 0x7f020015;
    public static final int abc_cab_background_top_holo_dark    	= 0x7f020016;
    public static final int abc_cab_background_top_holo_light   	= 0x7f020017;
    public static final int abc_ic_ab_back_holo_dark            	= 0x7f020018;
    public static final int abc_ic_ab_back_holo_light           	= 0x7f020019;
    public static final int abc_ic_cab_done_holo_dark           	= 0x7f02001a;
    public static final int abc_ic_cab_done_holo_light          	= 0x7f02001b;
    /**
     * Four names here have no dark or light suffix, so the even/odd pairing from the fields above
     * does not continue. From this point, you can't tell from a value's parity which variant a
     * name is.
     */
    public static final int abc_ic_clear                        	= 0x7f02001c;
    public static final int abc_ic_clear_disabled               	= 0x7f02001d;
    public static final int abc_ic_clear_holo_light             	= 0x7f02001e;
    public static final int abc_ic_clear_normal                 	= 0x7f02001f;
    public static final int abc_ic_clear_search_api_disabled_holo_light = 0x7f020020;
    public static final int abc_ic_clear_search_api_holo_light  	= 0x7f020021;
    public static final int abc_ic_commit_search_api_holo_dark  	= 0x7f020022;
    public static final int abc_ic_commit_search_api_holo_light 	= 0x7f020023;
    public static final int abc_ic_go                           	= 0x7f020024;
    public static final int abc_ic_go_search_api_holo_light     	= 0x7f020025;
    /**
     * A worked example of the position rule: the low bits here are 0x26, which is 38. So exactly
     * 38 fields are declared before this one, counting from ab_background_textured_birdieview at
     * 0x00.
     */
    public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 0x7f020026;
    public static final int abc_ic_menu_moreoverflow_normal_holo_light = 0x7f020027;
    public static final int abc_ic_menu_share_holo_dark         	= 0x7f020028;
    public static final int abc_ic_menu_share_holo_light        	= 0x7f020029;
    public static final int abc_ic_search                       	= 0x7f02002a;
    public static final int abc_ic_search_api_holo_light        	= 0x7f02002b;
    public static final int abc_ic_voice_search                 	= 0x7f02002c;
    public static final int abc_ic_voice_search_api_holo_light  	= 0x7f02002d;
    public static final int abc_item_background_holo_dark       	= 0x7f02002e;
    public static final int abc_item_background_holo_light      	= 0x7f02002f;
    public static final int abc_list_divider_holo_dark          	= 0x7f020030;
    public static final int abc_list_divider_holo_light         	= 0x7f020031;
    public static final int abc_list_focused_holo               	= 0x7f020032;
    public static final int abc_list_longpressed_holo           	= 0x7f020033;
    public static final int abc_list_pressed_holo_dark          	= 0x7f020034;
    public static final int abc_list_pressed_holo_light         	= 0x7f020035;
    /**
     * These two long names have no tab padding before '='. Spacing does not matter to the
     * compiler, and the value still follows the one-step sequence, 0x36 then 0x37.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020037;
    public static final int abc_list_selector_disabled_holo_dark 	= 0x7f020038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f020039;
    public static final int abc_list_selector_holo_dark         	= 0x7f02003a;
    public static final int abc_list_selector_holo_light        	= 0x7f02003b;
    public static final int abc_menu_dropdown_panel_holo_dark 		= 0x7f02003c;
    public static final int abc_menu_dropdown_panel_holo_light 		= 0x7f02003d;
    public static final int abc_menu_hardkey_panel_holo_dark 		= 0x7f02003e;
    public static final int abc_menu_hardkey_panel_holo_light 		= 0x7f02003f;
    public static final int abc_search_dropdown_dark            	= 0x7f020040;
    public static final int abc_search_dropdown_light           	= 0x7f020041;
    public static final int abc_spinner_ab_default_holo_dark    	= 0x7f020042;
    public static final int abc_spinner_ab_default_holo_light   	= 0x7f020043;
    public static final int abc_spinner_ab_disabled_holo_dark   	= 0x7f020044;
    public static final int abc_spinner_ab_disabled_holo_light  	= 0x7f020045;
    public static final int abc_spinner_ab_focused_holo_dark    	= 0x7f020046;
    public static final int abc_spinner_ab_focused_holo_light   	= 0x7f020047;
    public static final int abc_spinner_ab_holo_dark            	= 0x7f020048;
    public static final int abc_spinner_ab_holo_light           	= 0x7f020049;
    public static final int abc_spinner_ab_pressed_holo_dark    	= 0x7f02004a;
    public static final int abc_spinner_ab_pressed_holo_light   	= 0x7f02004b;
    public static final int abc_tab_indicator_ab_holo           	= 0x7f02004c;
    public static final int abc_tab_selected_focused_holo       	= 0x7f02004d;
    public static final int abc_tab_selected_holo               	= 0x7f02004e;
    public static final int abc_tab_selected_pressed_holo       	= 0x7f02004f;
    public static final int abc_tab_unselected_pressed_holo     	= 0x7f020050;
    public static final int abc_textfield_search_default_holo_dark 	= 0x7f020051;
    public static final int abc_textfield_search_default_holo_light = 0x7f020052;
    public static final int abc_textfield_search_right_default_holo_dark = 0x7f020053;
    public static final int abc_textfield_search_right_default_holo_light = 0x7f020054;
    public static final int abc_textfield_search_right_selected_holo_dark = 0x7f020055;
    public static final int abc_textfield_search_right_selected_holo_light = 0x7f020056;
    public static final int abc_textfield_search_selected_holo_dark = 0x7f020057;
    public static final int abc_textfield_search_selected_holo_light = 0x7f020058;
    public static final int abc_textfield_searchview_holo_dark  	= 0x7f020059;
    public static final int abc_textfield_searchview_holo_light 	= 0x7f02005a;
    public static final int abc_textfield_searchview_right_holo_dark = 0x7f02005b;
    public static final int abc_textfield_searchview_right_holo_light = 0x7f02005c;
    /**
     * The low bits are 0x5d, which is 93, so this is the field at position 93. The fields before
     * it are the 0x00 to 0x5c run of ab_ and abc_ names.
     */
    public static final int actionbar_logo_03          			 	= 0x7f02005d;
    /**
     * The seven bg_profile fields have consecutive values from 0x5e to 0x64. The numbered field
     * bg_profileN therefore holds 0x7f02005d + N. For example, bg_profile04 is 0x7f02005d + 4 =
     * 0x7f020061.
     */
    public static final int bg_profile01                    		= 0x7f02005e;
    public static final int bg_profile02 						= 0x7f02005f;
    public static final int bg_profile03                      	= 0x7f020060;
    public static final int bg_profile04                      	= 0x7f020061;
    public static final int bg_profile05 						= 0x7f020062;
    public static final int bg_profile06                      	= 0x7f020063;
    public static final int bg_profile07                      	= 0x7f020064;
    /**
     * The four btn_cab_done names take the values 0x65 to 0x68. The plain name sorts first because
     * 'b' comes before 'd', 'f' and 'p', so it gets the lowest value of the four.
     */
    public static final int btn_cab_done_birdieview             = 0x7f020065;
    public static final int btn_cab_done_default_birdieview     = 0x7f020066;
    public static final int btn_cab_done_focused_birdieview     = 0x7f020067;
    public static final int btn_cab_done_pressed_birdieview     = 0x7f020068;
    /**
     * The btn_ group runs from 0x69 to 0x7f, which is 23 fields. Each btn_lt_normal_X and
     * btn_lt_pressed_X pair is three apart; for example, 0x72 and 0x75 both end in green.
     */
    public static final int btn_chat_emoji 						= 0x7f020069;
    public static final int btn_chat_send 						= 0x7f02006a;
    public static final int btn_chatroom_send_error 			= 0x7f02006b;
    public static final int btn_common_deep_red 				= 0x7f02006c;
    public static final int btn_common_pink 					= 0x7f02006d;
    public static final int btn_common_red 						= 0x7f02006e;
    public static final int btn_disable 						= 0x7f02006f;
    public static final int btn_drawer_handle 					= 0x7f020070;
    public static final int btn_lt_green 						= 0x7f020071;
    public static final int btn_lt_normal_green 				= 0x7f020072;
    public static final int btn_lt_normal_pink 					= 0x7f020073;
    public static final int btn_lt_normal_red 					= 0x7f020074;
    public static final int btn_lt_pressed_green 				= 0x7f020075;
    public static final int btn_lt_pressed_pink 				= 0x7f020076;
    public static final int btn_lt_pressed_red 					= 0x7f020077;
    public static final int btn_lt_red 							= 0x7f020078;
    public static final int btn_normal_deepred 					= 0x7f020079;
    public static final int btn_normal_pink 					= 0x7f02007a;
    public static final int btn_normal_red 						= 0x7f02007b;
    public static final int btn_pressed_deepred 				= 0x7f02007c;
    public static final int btn_pressed_pink 					= 0x7f02007d;
    public static final int btn_pressed_red 					= 0x7f02007e;
    public static final int btn_verify_email_rounded_pink 		= 0x7f02007f;
    /**
     * The names move on from btn_ to cab_ here, and the value simply goes on from 0x7f to 0x80.
     * Nothing is reserved between the name groups.
     */
    public static final int cab_background_bottom_birdieview 	= 0x7f020080;
    public static final int cab_background_top_birdieview    	= 0x7f020081;
    public static final int cab_green                      		= 0x7f020082;
    public static final int chat_bg 							= 0x7f020083;
    public static final int chat_date_bg 						= 0x7f020084;
    public static final int chat_ic_emoticons_hide 				= 0x7f020085;
    public static final int chat_ic_emoticons_pressed 			= 0x7f020086;
    public static final int chat_ic_emoticons_unselect 			= 0x7f020087;
    public static final int chat_ic_keyboard 					= 0x7f020088;
    public static final int chat_ic_location 					= 0x7f020089;
    public static final int chat_ic_openalert     				= 0x7f02008a;
    public static final int chat_ic_openalert_pressed     		= 0x7f02008b;
    public static final int chat_ic_send 						= 0x7f02008c;
    public static final int chat_ic_send2 	 					= 0x7f02008d;
    public static final int chat_ic_send2_grey  				= 0x7f02008e;
    public static final int chat_ic_send2_pressed 				= 0x7f02008f;
    public static final int chat_ic_tick 						= 0x7f020090;
    /**
     * The bubble fields are in the same order for both sides. Each left name is three below its
     * right match: 0x91 and 0x94 are the pressed pair, and 0x92 and 0x95 are the unselected pair.
     */
    public static final int chat_left_bubble_pressed2 			= 0x7f020091;
    public static final int chat_left_bubble_unselect2 			= 0x7f020092;
    public static final int chat_notify_bg 						= 0x7f020093;
    public static final int chat_right_bubble_pressed2 			= 0x7f020094;
    public static final int chat_right_bubble_unselect2 		= 0x7f020095;
    public static final int chat_state_selected					= 0x7f020096;
    public static final int chat_state_unselect					= 0x7f020097;
    public static final int chat_title_left 					= 0x7f020098;
    public static final int chat_title_right 					= 0x7f020099;
    public static final int com_facebook_button_background 		= 0x7f02009a;
    public static final int com_facebook_button_icon 			= 0x7f02009b;
    public static final int com_facebook_button_like_background = 0x7f02009c;
    public static final int com_facebook_button_like_icon_selected = 0x7f02009d;
    public static final int com_facebook_button_login_silver_background = 0x7f02009e;
    public static final int com_facebook_button_send_background = 0x7f02009f;
    /**
     * The value goes from 0x9f to 0xa0 at this field. The low bits count in hexadecimal, so 0x9f +
     * 1 = 0xa0, and the letters a to f in a value are normal and do not mean a gap.
     */
    public static final int com_facebook_button_send_icon 		= 0x7f0200a0;
    public static final int com_facebook_close 					= 0x7f0200a1;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0200a2;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0200a3;
    public static final int com_facebook_tooltip_black_background = 0x7f0200a4;
    public static final int com_facebook_tooltip_black_bottomnub 	 = 0x7f0200a5;
    public static final int com_facebook_tooltip_black_topnub      	 = 0x7f0200a6;
    public static final int com_facebook_tooltip_black_xout 	 = 0x7f0200a7;
    public static final int com_facebook_tooltip_blue_background = 0x7f0200a8;
    public static final int com_facebook_tooltip_blue_bottomnub  = 0x7f0200a9;
    public static final int com_facebook_tooltip_blue_topnub 	 = 0x7f0200aa;
    public static final int com_facebook_tooltip_blue_xout 		 = 0x7f0200ab;
    /**
     * The icon fields from 0xac to 0xb7 and the text fields from 0xb8 to 0xc3 each have twelve
     * names with the same suffixes in the same order. The text field for a given suffix is always
     * the icon field plus 12. For example, icon_dark is 0xac and text_dark is 0xb8.
     */
    public static final int common_signin_btn_icon_dark 		 = 0x7f0200ac;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f0200ad;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f0200ae;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f0200af;
    public static final int common_signin_btn_icon_disabled_light = 0x7f0200b0;
    public static final int common_signin_btn_icon_focus_dark 	 = 0x7f0200b1;
    public static final int common_signin_btn_icon_focus_light   = 0x7f0200b2;
    public static final int common_signin_btn_icon_light         = 0x7f0200b3;
    public static final int common_signin_btn_icon_normal_dark   = 0x7f0200b4;
    public static final int common_signin_btn_icon_normal_light  = 0x7f0200b5;
    public static final int common_signin_btn_icon_pressed_dark  = 0x7f0200b6;
    public static final int common_signin_btn_icon_pressed_light = 0x7f0200b7;
    public static final int common_signin_btn_text_dark          = 0x7f0200b8;
    public static final int common_signin_btn_text_disabled_dark = 0x7f0200b9;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f0200ba;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f0200bb;
    public static final int common_signin_btn_text_disabled_light = 0x7f0200bc;
    public static final int common_signin_btn_text_focus_dark    = 0x7f0200bd;
    public static final int common_signin_btn_text_focus_light   = 0x7f0200be;
    public static final int common_signin_btn_text_light 		= 0x7f0200bf;
    public static final int common_signin_btn_text_normal_dark 	= 0x7f0200c0;
    public static final int common_signin_btn_text_normal_light = 0x7f0200c1;
    public static final int common_signin_btn_text_pressed_dark = 0x7f0200c2;
    public static final int common_signin_btn_text_pressed_light = 0x7f0200c3;
    /**
     * This is the only ct_ name, and it is placed between the common_ fields and
     * edit_text_holo_light by character order. It takes the next value, 0xc4.
     */
    public static final int ct_selected_friends = 0x7f0200c4;
    public static final int edit_text_holo_light 	= 0x7f0200c5;
    /**
     * The em_ fields from 0xc6 to 0x105 form 32 pairs. Each base name holds an even low value, and
     * its _small partner holds that value plus one. For example, em_angry is 0xc6 and
     * em_angry_small is 0xc7. Each em_X_small still sorts before the next base name, so the pairs
     * stay next to each other.
     */
    public static final int em_angry                = 0x7f0200c6;
    public static final int em_angry_small          = 0x7f0200c7;
    public static final int em_bye          		= 0x7f0200c8;
    public static final int em_bye_small 			= 0x7f0200c9;
    public static final int em_celebrate 			= 0x7f0200ca;
    public static final int em_celebrate_small 		= 0x7f0200cb;
    public static final int em_chat 				= 0x7f0200cc;
    public static final int em_chat_small 			= 0x7f0200cd;
    public static final int em_cry 					= 0x7f0200ce;
    public static final int em_cry_small 			= 0x7f0200cf;
    public static final int em_dance 				= 0x7f0200d0;
    public static final int em_dance_small 			= 0x7f0200d1;
    public static final int em_depend 				= 0x7f0200d2;
    public static final int em_depend_small 		= 0x7f0200d3;
    public static final int em_doubt 				= 0x7f0200d4;
    public static final int em_doubt_small 			= 0x7f0200d5;
    public static final int em_fear 				= 0x7f0200d6;
    public static final int em_fear_small 			= 0x7f0200d7;
    public static final int em_funnyface 			= 0x7f0200d8;
    public static final int em_funnyface_small 		= 0x7f0200d9;
    public static final int em_goforit 				= 0x7f0200da;
    public static final int em_goforit_small 		= 0x7f0200db;
    public static final int em_gogo 				= 0x7f0200dc;
    public static final int em_gogo_small 			= 0x7f0200dd;
    public static final int em_good 				= 0x7f0200de;
    public static final int em_good_small 			= 0x7f0200df;
    /**
     * em_good_small (0xdf) comes before em_goodnight (0xe0) because '_' has a lower character code
     * than 'n'. In character-code order, an underscore sorts before any lowercase letter.
     */
    public static final int em_goodnight 			= 0x7f0200e0;
    public static final int em_goodnight_small 		= 0x7f0200e1;
    public static final int em_grudge 				= 0x7f0200e2;
    public static final int em_grudge_small 		= 0x7f0200e3;
    public static final int em_happy 				= 0x7f0200e4;
    public static final int em_happy_small 			= 0x7f0200e5;
    public static final int em_holiday 				= 0x7f0200e6;
    public static final int em_holiday_small 		= 0x7f0200e7;
    public static final int em_hungry 				= 0x7f0200e8;
    public static final int em_hungry_small 		= 0x7f0200e9;
    public static final int em_laugh 				= 0x7f0200ea;
    public static final int em_laugh_small 			= 0x7f0200eb;
    public static final int em_love 				= 0x7f0200ec;
    public static final int em_love_small 			= 0x7f0200ed;
    public static final int em_movie 				= 0x7f0200ee;
    public static final int em_movie_small 			= 0x7f0200ef;
    public static final int em_ok 					= 0x7f0200f0;
    public static final int em_ok_small 			= 0x7f0200f1;
    public static final int em_prey 				= 0x7f0200f2;
    public static final int em_prey_small 			= 0x7f0200f3;
    public static final int em_satiate 				= 0x7f0200f4;
    public static final int em_satiate_small 		= 0x7f0200f5;
    public static final int em_shock 				= 0x7f0200f6;
    public static final int em_shock_small 			= 0x7f0200f7;
    public static final int em_showtime 			= 0x7f0200f8;
    public static final int em_showtime_small 		= 0x7f0200f9;
    public static final int em_sick 				= 0x7f0200fa;
    public static final int em_sick_small 			= 0x7f0200fb;
    public static final int em_speechless 			= 0x7f0200fc;
    public static final int em_speechless_small 	= 0x7f0200fd;
    public static final int em_sports 				= 0x7f0200fe;
    public static final int em_sports_small 		= 0x7f0200ff;
    /**
     * The low bits pass 0xff here and become 0x100. They are still far below 0x10000, so the
     * 0x7f02 upper half is not touched. The sixteen low bits leave room for 65536 positions, and
     * only 385 are used.
     */
    public static final int em_thanks 				= 0x7f020100;
    public static final int em_thanks_small 		= 0x7f020101;
    public static final int em_traumatized 			= 0x7f020102;
    public static final int em_traumatized_small 	= 0x7f020103;
    public static final int em_worry 				= 0x7f020104;
    public static final int em_worry_small 			= 0x7f020105;
    /**
     * empty_image comes after em_worry_small because "em_" sorts before "emp". Its value, 0x106,
     * goes on directly from the em_ pairs.
     */
    public static final int empty_image 			= 0x7f020106;
    public static final int empty_sticker 			= 0x7f020107;
    public static final int gingerbread_marker 		= 0x7f020108;
    public static final int holo_marker 			= 0x7f020109;
    /**
     * The fourteen ic_action_ fields take the values 0x10a to 0x117. add_person sorts after accept
     * because "acc" comes before "add".
     */
    public static final int ic_action_accept 		= 0x7f02010a;
    public static final int ic_action_add_person    = 0x7f02010b;
    public static final int ic_action_cancel        = 0x7f02010c;
    public static final int ic_action_directions    = 0x7f02010d;
    public static final int ic_action_discard 		= 0x7f02010e;
    public static final int ic_action_edit 			= 0x7f02010f;
    public static final int ic_action_location_found = 0x7f020110;
    public static final int ic_action_map 			= 0x7f020111;
    public static final int ic_action_refresh 		= 0x7f020112;
    public static final int ic_action_search 		= 0x7f020113;
    public static final int ic_action_send_now 		= 0x7f020114;
    public static final int ic_action_setting 		= 0x7f020115;
    public static final int ic_action_share 		= 0x7f020116;
    public static final int ic_action_view_as_list 	= 0x7f020117;
    public static final int ic_launcher 			= 0x7f020118;
    public static final int ic_new_message_down 	= 0x7f020119;
    /**
     * ic_notification_48x48 sorts before ic_notification_list_48x48 because '4' has a lower
     * character code than 'l'. That is why it gets the lower value, 0x11a.
     */
    public static final int ic_notification_48x48 	= 0x7f02011a;
    public static final int ic_notification_list_48x48 = 0x7f02011b;
    public static final int ic_notification_tabs_30x30 = 0x7f02011c;
    public static final int ic_plusone_medium_off_client 	= 0x7f02011d;
 	/**
 	 * The leading space and tab mix in these lines does not affect the constants. The values still
 	 * step by one, 0x11d to 0x120.
 	 */
 	public static final int ic_plusone_small_off_client 	= 0x7f02011e;
 	public static final int ic_plusone_standard_off_client 	= 0x7f02011f;
 	public static final int ic_plusone_tall_off_client 		= 0x7f020120;
    public static final int icon_checkmark 	 	= 0x7f020121;
    public static final int icon_lock 		 	= 0x7f020122;
    public static final int icon_nocheckmark 	= 0x7f020123;
 	public static final int icon_unlock 		= 0x7f020124;
 	public static final int indicator_emoji 	= 0x7f020125;
    /**
     * The list_ fields and listitem_checked run from 0x126 to 0x12c. "list_" sorts before "listi",
     * so listitem_checked comes after list_state.
     */
    public static final int list_focused_birdieview 		= 0x7f020126;
    public static final int list_item_feedback 				= 0x7f020127;
    public static final int list_pressed_birdieview 		= 0x7f020128;
    public static final int list_pressed_holo_light 		= 0x7f020129;
    public static final int list_selector_background_pressed = 0x7f02012a;
    public static final int list_state 	 	= 0x7f02012b;
    public static final int listitem_checked= 0x7f02012c;
    public static final int loading 		= 0x7f02012d;
    public static final int location_green 	= 0x7f02012e;
    public static final int location_grey 	= 0x7f02012f;
 	public static final int location_red 	= 0x7f020130;
 	public static final int ls_more_logo 	= 0x7f020131;
 	public static final int map_bubble 		= 0x7f020132;
    public static final int map_nuload 		= 0x7f020133;
    public static final int map_pic 		= 0x7f020134;
    /**
     * marker2_dark and marker2_light sort before marker_dark because the digit '2' has a lower
     * character code than '_'. That gives 0x135 and 0x136 to the marker2 names and 0x137 and 0x138
     * to the others.
     */
    public static final int marker2_dark 	= 0x7f020135;
    public static final int marker2_light 	= 0x7f020136;
    public static final int marker_dark 	= 0x7f020137;
	public static final int marker_light 	= 0x7f020138;
	public static final int menu_dropdown_panel_birdieview = 0x7f020139;
	/**
	 * The five menu_tab fields are consecutive from 0x13a to 0x13e, so menu_tabN holds 0x7f020139
	 * + N. For example, menu_tab03 is 0x7f02013c. The base value 0x7f020139 belongs to the field
	 * just above.
	 */
	public static final int menu_tab01 		= 0x7f02013a;
	public static final int menu_tab02 		= 0x7f02013b;
	public static final int menu_tab03 		= 0x7f02013c;
	public static final int menu_tab04 		= 0x7f02013d;
	public static final int menu_tab05 		= 0x7f02013e;
	/**
	 * The nine messenger_ fields take 0x13f to 0x147. The four bubble names sort before the five
	 * button names because "bu" followed by 'b' comes before "bu" followed by 't'.
	 */
	public static final int messenger_bubble_large_blue	 	= 0x7f02013f;
	public static final int messenger_bubble_large_white 	= 0x7f020140;
	public static final int messenger_bubble_small_blue	 	= 0x7f020141;
	public static final int messenger_bubble_small_white 	= 0x7f020142;
	public static final int messenger_button_blue_bg_round 		= 0x7f020143;
	public static final int messenger_button_blue_bg_selector 	= 0x7f020144;
	public static final int messenger_button_send_round_shadow 	= 0x7f020145;
	public static final int messenger_button_white_bg_round 	= 0x7f020146;
	public static final int messenger_button_white_bg_selector 	= 0x7f020147;
	/**
	 * The more_ fields run from 0x148 to 0x14f. more_logo sorts after every more_ic_ name because
	 * 'l' comes after 'i'.
	 */
	public static final int more_bg_ver  	 = 0x7f020148;
	public static final int more_ic_about 	 = 0x7f020149;
	public static final int more_ic_advise 	 = 0x7f02014a;
	public static final int more_ic_invite 	 = 0x7f02014b;
	public static final int more_ic_pay 	 = 0x7f02014c;
	public static final int more_ic_privacy  = 0x7f02014d;
	public static final int more_ic_setting  = 0x7f02014e;
	public static final int more_logo 		 = 0x7f02014f;
	public static final int msg_bubble_receiver = 0x7f020150;
    public static final int msg_bubble_send 	= 0x7f020151;
    public static final int notice_slidingbar_pressed = 0x7f020152;
	public static final int notice_slidingbar_unselect = 0x7f020153;
	/**
	 * The two notify_icon fields differ only in their last digit and take 0x154 and 0x155. notice_
	 * names sort before them because 'c' comes before 'f'.
	 */
	public static final int notify_icon_01    = 0x7f020154;
	public static final int notify_icon_02    = 0x7f020155;
	public static final int pic               = 0x7f020156;
    public static final int popup_full_dark   = 0x7f020157;
    public static final int powered_by_google_dark = 0x7f020158;
    public static final int powered_by_google_light = 0x7f020159;
    public static final int pressed_background_birdieview = 0x7f02015a;
    public static final int profile_default_pic = 0x7f02015b;
    public static final int progress_bg_birdieview = 0x7f02015c;
    public static final int progress_horizontal_birdieview = 0x7f02015d;
    public static final int progress_primary_birdieview = 0x7f02015e;
    public static final int progress_secondary_birdieview = 0x7f02015f;
    /**
     * The spinner_ names take the values 0x161 to 0x16a. The spinner_ab_ fields come before the
     * spinner_background_ fields because "ab" sorts before "ba".
     */
    public static final int selectable_background_birdieview = 0x7f020160;
    public static final int spinner_ab_default_birdieview = 0x7f020161;
    public static final int spinner_ab_disabled_birdieview = 0x7f020162;
    public static final int spinner_ab_focused_birdieview = 0x7f020163;
    public static final int spinner_ab_pressed_birdieview = 0x7f020164;
    public static final int spinner_background_ab_birdieview  = 0x7f020165;
	public static final int spinner_background_holo_light     = 0x7f020166;
	public static final int spinner_default_holo_light_am     = 0x7f020167;
	public static final int spinner_disabled_holo_light_am    = 0x7f020168;
	public static final int spinner_focused_holo_light_am     = 0x7f020169;
	public static final int spinner_pressed_holo_light_am     = 0x7f02016a;
	public static final int summary_bg                        = 0x7f02016b;
	public static final int tab_green_indicator               = 0x7f02016c;
	public static final int tab_indicator_ab_birdieview       = 0x7f02016d;
    /**
     * The six tab_ selected and unselected fields run from 0x16e to 0x173. The three unselected
     * names keep the same order of suffixes as the selected ones.
     */
    public static final int tab_selected_birdieview           = 0x7f02016e;
    public static final int tab_selected_focused_birdieview   = 0x7f02016f;
    public static final int tab_selected_pressed_birdieview    = 0x7f020170;
    public static final int tab_unselected_birdieview    	   = 0x7f020171;
    public static final int tab_unselected_focused_birdieview  = 0x7f020172;
    public static final int tab_unselected_pressed_birdieview  = 0x7f020173;
    /**
     * The five single-line textfield_ fields, 0x174 to 0x178, and the five multiline ones, 0x179
     * to 0x17d, use the same suffixes in the same order. The multiline field for a suffix is the
     * single-line field plus 5. For example, activated is 0x174 and multiline_activated is 0x179.
     */
    public static final int textfield_activated_holo_light     = 0x7f020174;
    public static final int textfield_default_holo_light       = 0x7f020175;
    public static final int textfield_disabled_focused_holo_light = 0x7f020176;
    public static final int textfield_disabled_holo_light  	   = 0x7f020177;
    public static final int textfield_focused_holo_light       = 0x7f020178;
    public static final int textfield_multiline_activated_holo_light = 0x7f020179;
    public static final int textfield_multiline_default_holo_light = 0x7f02017a;
    public static final int textfield_multiline_disabled_focused_holo_light = 0x7f02017b;
    public static final int textfield_multiline_disabled_holo_light = 0x7f02017c;
    public static final int textfield_multiline_focused_holo_light  = 0x7f02017d;
    /**
     * The txv_ pair takes 0x17e and 0x17f. Each value is still the base plus its position, 382 and
     * 383.
     */
    public static final int txv_delay_msg       = 0x7f02017e;
    public static final int txv_feedback        = 0x7f02017f;
    /**
     * This is the last field, at 0x7f020180, which is the base plus 384, so the class declares 385
     * constants. A new name that sorts after this one can take 0x7f020181 without breaking the
     * rules. A name inserted in the middle would move every later value up by one if the order is
     * to stay sorted and consecutive. Classes compiled against the old numbers keep them until
     * they are compiled again.
     */
    public static final int view_feedback       = 0x7f020180;
}
