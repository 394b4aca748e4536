// Stand-in for the Google Maps Android utility library's IconGenerator (not served here): text labels as bitmaps.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class IconGenerator {
	private final float density;

	public IconGenerator(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/** A white rounded label with the text in black. */
	public Bitmap makeIcon(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(14 * density);
		float pad = 6 * density;
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = (int) Math.ceil(paint.measureText(text) + 2 * pad);
		int h = (int) Math.ceil(fm.descent - fm.ascent + 2 * pad);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(0, 0, w, h), pad, pad, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, pad, pad - fm.ascent, paint);
		return bitmap;
	}
}
