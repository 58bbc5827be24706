/*
 * Feeds a grid one ImageView per drawable id, all of one fixed size, and reuses the views the grid
 * hands back.
 */
package com.beltenia.helpers;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows each drawable as a tile of the given size; an item's id is its drawable's id.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private Integer[] drawableIds;
	private Point size;

	public ImageAdapter(Context context, Integer[] drawableIds, Point size) {
		this.context = context;
		this.drawableIds = drawableIds;
		this.size = size;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return drawableIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has its size and scale type, so only a new view gets them; every
		// view still needs this position's image, because a recycled one shows another position's
		// image.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size.x, size.y));
			// FIT_XY stretches each drawable over the whole tile, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		imageView.setImageResource(drawableIds[position]);
		return imageView;
	}
}
