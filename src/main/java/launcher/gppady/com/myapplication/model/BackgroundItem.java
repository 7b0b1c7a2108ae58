/*
 * Wraps the drawable resource id that BackgroundAdapter shows as one thumbnail.
 */
package launcher.gppady.com.myapplication.model;

public class BackgroundItem {
    private final int resourceId;

    public BackgroundItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
