/*
 * Holds app-wide constants: a localized channel label, a mutable feature switch, shared separator
 * strings, and cache keys resolved through ConfigReader when their nested class is first loaded.
 */
package app.config;

import app.util.ConfigReader;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

public class LiveConstants {

    /**
     * The label is read from LocalApplication.mContext when this class loads, so that context must
     * be set before LocalTvName is first touched.
     */
    public static class LocalTvName {
        /**本地频道*/
        public static final String localTvName = LocalApplication.mContext.getString(R.string.isdb_local_tv);
    }

    public static  class SwitchFlags{

        public static boolean enabled = true;
    }

    public  static   String  spaceSeparator = " ";
    public  static   String  emptyText = "";
    public  static   String  blankSpace = " ";


    // keys read through ConfigReader
    public static class CacheKeys{

        static {
            // read once, the result is not kept
            ConfigReader.readConfig("filter_live_column");
        }

        /**
         * These keys are final but filled by ConfigReader calls in declaration order, after the
         * static block above has run.
         */
        public static final String liveColumnKey = ConfigReader.readConfig("supertv_live_column");
        public static final String liveListKey = ConfigReader.readConfig("supertv_live_list");
        public static final String tagCacheMapKey = ConfigReader.readConfig("tag_cache_map");
        public static final String contentVersionAreaKey = ConfigReader.readConfig("content_version_area");

        public static final String tagFilterTagKey = ConfigReader.readConfig("tag_filter_tag");

        /** prefix of a category's channel list (CacheManager) */
        public static final String localTvNameKeyPrefix = liveListKey;
    }

}
