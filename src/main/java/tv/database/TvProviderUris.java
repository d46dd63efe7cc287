/*
 * Content URIs of the TV data provider: ChannelRecord queries rdDbUri and ConfigQuery queries
 * rdConfigUri. The static block parses further provider paths.
 */
package tv.database;

import android.net.Uri;

public class TvProviderUris {
    public static final Uri rdDbUri     = Uri.parse("content://com.amlogic.tv.tvdataprovider/rd_db");
    public static final Uri wrDbUri     = Uri.parse("content://com.amlogic.tv.tvdataprovider/wr_db");

    public static final Uri rdConfigUri = Uri.parse("content://com.amlogic.tv.tvdataprovider/rd_config");

    static {
        Uri.parse("content://com.amlogic.tv.tvdataprovider/wr_config");
        Uri.parse("content://com.amlogic.tv.tvdataprovider/export_db");
        Uri.parse("content://com.amlogic.tv.tvdataprovider/import_db");
    }
}
