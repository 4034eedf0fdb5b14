package app.chat.image.util;

import android.os.Build;

public class ImageUtils {

    /**
     * From API 11 decoding on the loader's own threads does not stall a fling, so loading need not
     * pause.
     */
    public static boolean canLoadDuringFling() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
