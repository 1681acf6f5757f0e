/*
 * Feeds a horizontal strip of drawable thumbnails to a RecyclerView. Each row inflates row_layout,
 * and Picasso loads the resource id at list[i] into its image. Tapping a row passes that same id
 * to the RecyclerViewClickListener given to the constructor. The int array is held as passed, not
 * copied, so its length sets the item count.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavan.womenpolicesuitphotoeditor.R;
import com.squareup.picasso.Picasso;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private Context context;
    int[] list;
    ImageView img_set;
    RecyclerViewClickListener listener;

    public DataAdapter(Context con, int[] list, RecyclerViewClickListener listener) {
        this.context = con;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        viewHolder.img_android.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the resource id, not the position, so the listener can show the image
                // directly.
                listener.onCenterImageChange(list[i]);
            }
        });

        // resize(600, 200) with centerInside scales the drawable to fit within 600×200 pixels and
        // keeps its aspect ratio.
        Picasso.get().load(list[i]).resize(600, 200).centerInside().into(viewHolder.img_android);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_android;
        ImageView img_android, img_set;

        public ViewHolder(View view) {
            super(view);
            img_android = (ImageView) view.findViewById(R.id.img_android);
        }
    }
}
