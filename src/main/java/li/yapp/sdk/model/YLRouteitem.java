/*
 * A plain holder for the screen a tab or row opens; its setters are called one by one, and it has
 * no constructor arguments. getFragment then creates the fragment by reflection and gathers its
 * arguments from three sources in a fixed order. Unset fields keep their defaults: a COLOR filter,
 * a visible icon, and null for the rest.
 */
package li.yapp.sdk.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import li.yapp.sdk.core.util.YLGsonUtil;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLContent;
import li.yapp.sdk.model.gson.YLLink;

/** One screen a tab or list row opens: its title, icon and the fragment class with its arguments. */
public class YLRouteitem {
    private String title;
    private int icon;
    private String iconUrl;
    /**
     * Stays COLOR unless a caller sets another filter.
     */
    private YLContent.Filter filterType = YLContent.Filter.COLOR;
    private Class<?> clss;
    private YLCommonEntry entry;
    private Bundle arguments;
    private YLLink link;
    /**
     * Icons show unless a caller turns them off.
     */
    private boolean iconVisibility = true;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public YLContent.Filter getFilterType() { return filterType; }
    public void setFilterType(YLContent.Filter filterType) { this.filterType = filterType; }
    public Class<?> getClss() { return clss; }
    public void setClss(Class<?> clss) { this.clss = clss; }
    public YLCommonEntry getEntry() { return entry; }
    public void setEntry(YLCommonEntry entry) { this.entry = entry; }
    public Bundle getArguments() { return arguments; }
    public void setArguments(Bundle arguments) { this.arguments = arguments; }
    public YLLink getLink() { return link; }
    public void setLink(YLLink link) { this.link = link; }
    public boolean getIconVisibility() { return iconVisibility; }
    public void setIconVisibility(boolean iconVisibility) { this.iconVisibility = iconVisibility; }

    /**
     * A new instance of the screen's fragment, its arguments being [extras], this item's arguments
     * and the entry and link as JSON ("entry", "link"); null without a fragment class.
     */
    public Fragment getFragment(Bundle extras) {
        // A null class, or one that is not a Fragment, gives null instead of throwing.
        if (clss == null || !Fragment.class.isAssignableFrom(clss)) return null;
        try {
            // Needs a no-argument constructor; an abstract class, or one whose constructor is not
            // accessible, throws a reflective exception, and the method returns null.
            Fragment fragment = (Fragment) clss.getDeclaredConstructor().newInstance();
            // The extras are copied, so the caller's Bundle is not changed.
            Bundle args = new Bundle(extras);
            // Later puts win: this item's arguments override extras with the same key, and "entry"
            // or "link" override any earlier value under those keys, but only when entry or link
            // is set.
            if (arguments != null) args.putAll(arguments);
            if (entry != null) args.putString("entry", YLGsonUtil.gson().toJson(entry));
            if (link != null) args.putString("link", YLGsonUtil.gson().toJson(link));
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // A fragment that cannot be created gives null, the same as a missing class.
            return null;
        }
    }
}
