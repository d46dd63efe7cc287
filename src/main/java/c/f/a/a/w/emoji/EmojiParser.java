/*
 * Finds [jx]...[/jx] tags in a Spannable and puts an EmojiSpan over each one. The drawable is
 * taken from EmojiMap first and otherwise found by drawable name. The same Spannable passed in is
 * changed in place and returned.
 */
package c.f.a.a.w.emoji;

import android.content.Context;
import android.text.Spannable;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
    public static Spannable replaceEmojis(Context context, Spannable spannable, int spanHeight, int verticalAlignment, int containerHeight) {
        int end = spannable.length();
        // Records the start-to-end range of EmojiSpans already present, so running again over the
        // same text does not stack a second span on a tag that is already covered.
        HashMap<Integer, Integer> existingEmojis = new HashMap<Integer, Integer>();
        EmojiSpan[] oldSpans = spannable.getSpans(0, end, EmojiSpan.class);
        for (int i = 0; i < oldSpans.length; i++) {
            existingEmojis.put(spannable.getSpanStart(oldSpans[i]), spannable.getSpanEnd(oldSpans[i]));
        }
        // The non-greedy .*? stops at the first closing tag, so "[jx]a[/jx][jx]b[/jx]" gives two
        // matches, not one.
        Matcher m = Pattern.compile("\\[jx](.*?)\\[/jx]").matcher(spannable);
        while (m.find()) {
            Integer existingEmojiEnd = existingEmojis.get(m.start());
            if (existingEmojiEnd == null || existingEmojiEnd != m.end()) {
                int resourceId;
                String emojiStr = m.group();
                Integer integer = EmojiMap.getResourceMap().get(emojiStr);
                if(integer != null&&integer>=0){
                    resourceId = integer;
                }else{
                    // Strips both tags, so "[jx]smile[/jx]" becomes "smile", which is then looked
                    // up as a drawable name in the app's own package.
                    String emojiStrInString = emojiStr.replaceAll("\\[jx]|\\[/jx]","");
                    resourceId = context.getResources().getIdentifier(emojiStrInString, "drawable", context.getPackageName());
                }

                // getIdentifier returns 0 when no drawable has that name, and such tags are left
                // as plain text.
                if (resourceId <= 0) {
                    continue;
                }
                spannable.setSpan(new EmojiSpan(context, resourceId, spanHeight, verticalAlignment, containerHeight), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }
}
