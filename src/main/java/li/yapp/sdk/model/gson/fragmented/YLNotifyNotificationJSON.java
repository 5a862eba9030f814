/*
 * Holds a notification feed and finds its entries by full id or by a number taken from the id. For
 * each entry, it turns the "transform" category appearance into a six-slot pixel array, scaled by
 * screen density and cached on the entry. Both lookups loop over a copy of the entry list.
 */
package li.yapp.sdk.model.gson.fragmented;

import android.content.Context;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.BaseApplication;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLEntry;

public class YLNotifyNotificationJSON {
    public Feed feed;

    public YLNotifyNotificationJSON() {
        feed = new Feed();
    }

    public static class Feed extends YLCommonFeed<Entry> {
    }

    public static class Entry extends YLEntry {
        /**
         * Being transient, the cache is skipped by Gson. It is filled on the first
         * getParsedCategory call and reused after that, so later appearance changes are not picked
         * up.
         */
        private transient ParsedCategory parsedCategory = null;

        public ParsedCategory getParsedCategory(Context context) {
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, this);
            }
            return parsedCategory;
        }

        public static class ParsedCategory {
            /**
             * Slots with no token, or whose token does not parse, stay 0.
             */
            public int[] transform = new int[]{0, 0, 0, 0, 0, 0};

            public static ParsedCategory parse(Context context, Entry entry) {
                ParsedCategory parsed = new ParsedCategory();
                float density = BaseApplication.getDensity(context);

                if (entry.category.hasCategoryAppearance(context, "transform")) {

                    String[] pixelvalues = entry.category.getCategoryAppearance(context, "transform").split(" ");

                    for (int i = 0; i < pixelvalues.length && i < parsed.transform.length; i++) {
                        try {
                            // Each space-separated token is scaled by density and truncated toward
                            // zero. For example, "10 20" at density 1.5 gives 15 and 30 in the
                            // first two slots. Tokens beyond six are ignored, and a bad token
                            // leaves only its own slot at 0.
                            parsed.transform[i] = (int) (Integer.parseInt(pixelvalues[i]) * density);
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                    }
                }
                return parsed;
            }
        }
    }

    public Entry findById(String id) {
        for (Entry e : Lists.newArrayList(feed.entry)) {
            // The first entry whose id matches is returned. If nothing matches, the method returns
            // null.
            if (e.id.equals(id)) return e;
        }
        return null;
    }

    public List<Entry> findByNumber(String number) {
        ArrayList<Entry> result = new ArrayList<>();
        for (Entry e : Lists.newArrayList(feed.entry)) {
            // The number is the fourth colon-separated part of the id, so "a:b:c:42" matches "42".
            // Ids with fewer than four parts never match, and an empty list is returned when
            // nothing matches.
            String[] ids = e.id.split(":");
            if (ids.length > 3 && number.equals(ids[3])) {
                result.add(e);
            }
        }
        return result;
    }
}
