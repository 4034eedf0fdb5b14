/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package garvelix.drabevio;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "garvelix.drabevio.permission.C2D_MESSAGE";
    }
}
