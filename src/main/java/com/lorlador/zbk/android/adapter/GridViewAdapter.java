/*
 * Adapter that shows each MediaVo in the list as a square, centre-cropped image, with a centred
 * play icon only for videos. Cells are built in code rather than inflated. They are reused through
 * a ViewHolder kept in the view's tag, and each bind loads the square image through ImageLoader.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quemb.qmbform.widget.SquareImageView;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.utils.ImageLoader;

import java.util.List;

/**
 * One square image per media of an article; videos show their first frame with a play mark.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<MediaVo> medias;

    public GridViewAdapter(Context context, List<MediaVo> medias) {
        this.context = context;
        // The list is kept as given and must not be null, because getCount reads its size on every
        // call.
        this.medias = medias;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public MediaVo getItem(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so the FrameLayout and its two
        // images are built once and tagged with their holder.
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            holder = new ViewHolder();
            holder.imageView = new SquareImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.playImageView = new ImageView(context);
            holder.playImageView.setImageResource(android.R.drawable.ic_media_play);
            cell.addView(holder.playImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // A recycled cell always carries the holder set when it was built.
            holder = (ViewHolder) convertView.getTag();
        }

        MediaVo media = getItem(position);
        ImageLoader.loadImage(media.squarePath(), holder.imageView);
        // Set on every bind, because a cell recycled from a video would otherwise keep its play
        // icon over a photo.
        holder.playImageView.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView playImageView;
    }
}
