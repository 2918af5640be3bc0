/*
 * Pulls links and regex captures out of page text after removing line breaks. parseM3u8Links
 * splits on ".m3u8" and rebuilds each link from the last "http" before a split point plus the text
 * after it, up to a delimiter. findRegexGroup returns group 1 of a chosen match. Both report
 * failure as the strings "notfound" or "error" instead of throwing.
 */
package com.renvalia.app.ads;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

class M3u8Parser {

    // Collects the distinct .m3u8 links found in the page and returns them as a JSON array.
    String parseM3u8Links(String effectiveHTML) {
        try {
            // The suffix keeps an element after the last ".m3u8", since split drops trailing empty
            // strings, and gives the delimiter pattern a space to stop at.
            effectiveHTML = effectiveHTML.replace("\n", "").replace("\r", "") + " graphm3u8";
            if (effectiveHTML.contains(".m3u8")) {
                String array[] = effectiveHTML.split("\\.m3u8");
                ArrayList<String> links = new ArrayList<>();
                int x = 0;
                for (int i = 0; i < (array.length - 1); i++) {
                    x++;
                    String left = array[i];
                    String right = array[i + 1];
                    // A segment with no "http" holds a relative link, which is not kept.
                    int httpStart = left.lastIndexOf("http");
                    String linkStart = httpStart < 0 ? "" : left.substring(httpStart);
                    String addition = "";
                    // The lazy group stops at the first quote, entity, scheme, tag marker or
                    // space, so only the query or fragment directly after ".m3u8" is kept.
                    Matcher match_condition = Pattern.compile("(.*?)(\"|&amp|'|<|http:|https:|rtmp:|rtsp:|#EXT| )").matcher(right);
                    if (match_condition.find()) {
                        addition = linkStart + ".m3u8" + match_condition.group(1);
                    } else {
                        addition = linkStart + ".m3u8";
                    }
                    addition = addition.replace("\\", "");
                    // Relative links, links containing "..." and repeats are skipped; every
                    // segment, kept or not, reaches the 20-segment limit check.
                    if (httpStart >= 0 && !addition.contains("...")) {
                        if (!links.contains(addition)) {
                            links.add(addition);
                        }
                    }
                    // x counts split points, not kept links, so at most 20 split points are
                    // examined.
                    if (x >= 20) {
                        break;
                    }
                }
                return new JSONArray(links).toString();
            } else {
                return "notfound";
            }
        } catch (Exception | OutOfMemoryError e) {
            return "error";
        }
    }

    /**
     * groupS is a 0-based match index; null or empty means the first match. Every match advances
     * y, so if the chosen match has a null group 1 the result is "notfound". A non-numeric groupS,
     * or a pattern with no group, throws and returns "error".
     */
    String findRegexGroup(String effectiveHTML, String patternS, String groupS) {
        try {
            Pattern pattern = Pattern.compile(patternS);
            effectiveHTML = effectiveHTML.replace("\n", "").replace("\r", "");
            Matcher matcher = pattern.matcher(effectiveHTML);
            int groupN = 0;
            if (groupS != null) {
                if (!groupS.equals("")) {
                    groupN = Integer.parseInt(groupS);
                }
            }
            int y = 0;
            while (matcher.find()) {
                String group = matcher.group(1);
                if (group != null) {
                    if (groupN == y) {
                        return group.replace("\\", "").trim();
                    }
                }
                y++;
            }
            return "notfound";
        } catch (Exception | OutOfMemoryError e) {
            return "error";
        }
    }
}
