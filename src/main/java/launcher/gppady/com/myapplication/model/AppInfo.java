/*
 * Immutable record of one launcher entry: label, package name, icon and two flags, all final and
 * set only by the constructor. COMPARATOR sorts by label alone, so two labels that differ only in
 * case compare as equal.
 */
package launcher.gppady.com.myapplication.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One launcher entry. On the first page the package name field holds the item's position instead.
 */
public class AppInfo {
    /** Orders by label, ignoring case. */
    public static final Comparator<AppInfo> COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            return a.label.compareToIgnoreCase(b.label);
        }
    };

    private final String label;
    private final String packageName;
    private final Drawable icon;
    /**
     * Read by the app grid: system apps get no delete mark and cannot be uninstalled there.
     */
    private final boolean system;
    /** True only for a package added while the launcher runs. */
    private final boolean added;

    public AppInfo(String label, String packageName, Drawable icon, boolean system, boolean added) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
        this.system = system;
        this.added = added;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystem() {
        return system;
    }
}
