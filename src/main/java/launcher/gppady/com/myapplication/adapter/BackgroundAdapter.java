/*
 * Builds the background chooser's Gallery cells. Each cell is an ImageView made in code rather
 * than inflated, showing one BackgroundItem's drawable cropped to fill; the resource given to the
 * constructor only reaches ArrayAdapter.
 */
package launcher.gppady.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import launcher.gppady.com.myapplication.model.BackgroundItem;

/**
 * The chooser's thumbnails, one image a gallery cell.
 */
public class BackgroundAdapter extends ArrayAdapter<BackgroundItem> {

    public BackgroundAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out ImageViews.
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 a cell is 90 by 160 pixels.
        image.setLayoutParams(new Gallery.LayoutParams((int) (45 * density), (int) (80 * density)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(getItem(position).getResourceId());
        return image;
    }
}
