/*
 * Builds horizontal divider decorations for a RecyclerView from its public size and color fields.
 * Each getHorizontalDivider call builds a fresh Paint, so a field change affects only the
 * decorations built afterwards.
 */
package com.dorrivex.baseproject.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;
import com.dorrivex.baseproject.R;

/**
 * 类似于ListView万能的分割线
 */
public class BaseRecyclerViewDecoration {

	private Context mContext;

	public float size = 1;
	/**
	 * A color resource id, not an ARGB value; it is resolved through the context's resources each
	 * time a divider is built.
	 */
	public int color = R.color.transparent;

	public BaseRecyclerViewDecoration(Context mContext) {
		this.mContext = mContext;
	}

	public RecyclerView.ItemDecoration getHorizontalDivider() {
		final Paint paint = new Paint();
		paint.setStrokeWidth(size);
		paint.setColor(mContext.getResources().getColor(color));
		paint.setAntiAlias(true);

		return new HorizontalDividerItemDecoration.Builder(mContext).paint(paint).build();
	}
}
