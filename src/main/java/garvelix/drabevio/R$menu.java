/*
 * Lists the app's menu resource handles, one static final int per menu name, meant to be read as
 * R$menu.name for menu inflation. The 21 handles step by one from 2131689472 to 2131689492 in the
 * alphabetical order of their names, e.g. zone_history is the last at 2131689492.
 */
package garvelix.drabevio;

public final class R$menu
{
    public static final int blocked_menu = 2131689472;
    public static final int chat_chatroom = 2131689473;
    public static final int chat_friends = 2131689474;
    public static final int chat_share_location = 2131689475;
    public static final int chat_show_location = 2131689476;
    public static final int common_finish = 2131689477;
    public static final int common_share_location = 2131689478;
    public static final int contextual_delete_menu = 2131689479;
    public static final int location_receive = 2131689480;
    public static final int location_receive_map = 2131689481;
    public static final int location_share = 2131689482;
    public static final int register_select = 2131689483;
    public static final int suggest = 2131689484;
    public static final int track_friend = 2131689485;
    public static final int track_list = 2131689486;
    public static final int track_map = 2131689487;
    public static final int track_plan_route_map = 2131689488;
    public static final int track_select_target = 2131689489;
    public static final int zone = 2131689490;
    public static final int zone_friends = 2131689491;
    public static final int zone_history = 2131689492;

    /**
     * An instance carries nothing; use the class name.
     */
    public R$menu()
    {
    }
}
