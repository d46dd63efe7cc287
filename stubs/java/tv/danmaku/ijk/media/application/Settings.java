// Stand-in for the player settings of ijkplayer's sample application (here
// tv.danmaku.ijk.media.application): read from the app's default preferences, both off unless set.
package tv.danmaku.ijk.media.application;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public static final String KEY_ENABLE_DETACHED_SURFACE_TEXTURE = "ijk_enable_detached_surface_texture";
    public static final String KEY_USING_MEDIA_DATA_SOURCE = "ijk_using_media_data_source";

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Wrap the player so that it can outlive its TextureView. */
    public boolean getEnableDetachedSurfaceTextureView() {
        return preferences.getBoolean(KEY_ENABLE_DETACHED_SURFACE_TEXTURE, false);
    }

    /** Hand local files to the player as a media data source. */
    public boolean getUsingMediaDataSource() {
        return preferences.getBoolean(KEY_USING_MEDIA_DATA_SOURCE, false);
    }
}
