/*
 * Gives the three raw resources fixed handles, 2131099648 to 2131099650.
 */
package garvelix.drabevio;

public final class R$raw
{
    public static final int birdie = 2131099648;
    public static final int se01 = 2131099649;
    public static final int se02 = 2131099650;

    public R$raw()
    {
    }
}
