/*
 * Backs a grid of thumbnails decoded from file paths, and getCount follows the length of the path
 * array. getView reuses a recycled cell when one is passed in, or inflates gallery_item otherwise.
 * It then decodes the file at that position into the cell's thumbImage. getItem and getItemId both
 * return the position itself.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvavan.womenpolicesuitphotoeditor.R;

public class GridViewAdapter extends BaseAdapter {
    ImageView image;
    private Activity activity;
    private String[] filepath;

    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public GridViewAdapter(Activity a, String[] fpath) {
        activity = a;
        filepath = fpath;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return filepath.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.gallery_item, null);
        }
        image = (ImageView)vi.findViewById(R.id.thumbImage);

        // Decoded again on every getView call; decodeFile returns null for a file it cannot
        // decode, which leaves the cell blank.
        Bitmap bm = BitmapFactory.decodeFile(filepath[position]);

        image.setImageBitmap(bm);
        return vi;
    }
}
