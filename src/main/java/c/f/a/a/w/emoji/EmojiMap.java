/*
 * Maps emoji tag codes of the form [jx]name[/jx] to drawable resource IDs. EMOJI_CODES lists the
 * codes, a static block fills EMOJI_RES_IDS from the first nine of them, and getResourceMap hands
 * that map to the parser for lookup.
 */
package c.f.a.a.w.emoji;

import com.brivetor.stv.blive.R;

import java.util.HashMap;

/**
 * 简介：处理表情和字符的映射关系，拓展需要修改EMOJI_CODES以及EMOJI_RES_IDS
 */
public class EmojiMap {

    /**
     * code和图片资源名称相同
     */
    public static final String[] EMOJI_CODES = {
            "[jx]emoji_0000[/jx]",
            "[jx]emoji_0001[/jx]",
            "[jx]emoji_0002[/jx]",
            "[jx]emoji_0003[/jx]",
            "[jx]emoji_0004[/jx]",
            "[jx]emoji_0005[/jx]",
            "[jx]emoji_0006[/jx]",
            "[jx]emoji_0007[/jx]",
            "[jx]emoji_0008[/jx]",
            "",
    };

    /**
     * 表情和对应的id映射
     */

    public static HashMap<String, Integer> EMOJI_RES_IDS = new HashMap<>();


    static {

        // Only indices 0 to 8 are registered; the final entry of EMOJI_CODES is never put in the
        // map.
        EMOJI_RES_IDS.put(EMOJI_CODES[0], R.drawable.emoji_0000);
        EMOJI_RES_IDS.put(EMOJI_CODES[1], R.drawable.emoji_0001);
        EMOJI_RES_IDS.put(EMOJI_CODES[2], R.drawable.emoji_0002);
        EMOJI_RES_IDS.put(EMOJI_CODES[3], R.drawable.emoji_0003);
        EMOJI_RES_IDS.put(EMOJI_CODES[4], R.drawable.emoji_0004);
        EMOJI_RES_IDS.put(EMOJI_CODES[5], R.drawable.emoji_0005);
        EMOJI_RES_IDS.put(EMOJI_CODES[6], R.drawable.emoji_0006);
        EMOJI_RES_IDS.put(EMOJI_CODES[7], R.drawable.emoji_0007);
        EMOJI_RES_IDS.put(EMOJI_CODES[8], R.drawable.emoji_0008);

    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes affects every later
     * lookup.
     */
    public static HashMap<String, Integer> getResourceMap() {
        return EMOJI_RES_IDS;
    }


}
