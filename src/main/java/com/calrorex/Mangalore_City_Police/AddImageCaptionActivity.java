/*
 * Chooses the camera or the gallery picker from the isTakePic extra, then on the result copies the
 * photo into a new cache file, stores its path and previews it. mImagePath links the steps: it is
 * saved across recreation, checked before preview and before returning, and set only after the
 * file is fully written. Cancelling, a missing picker app or a failed copy finishes without
 * setting a result.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera (extra "isTakePic") or picks one from the gallery, keeps it as a
 * file in the cache folder, lets the user add a caption, and returns the file's path as "images"
 * and the caption as "caption_text".
 */
public class AddImageCaptionActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;
	ImageView iv_photo;
	EditText et_caption;
	Button bt_done;
	String mImagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_image_caption_layout);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		et_caption = (EditText) findViewById(R.id.et_caption);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);

		// On recreation the photo already exists, so the saved path is restored and the picker is
		// not launched again.
		if (savedInstanceState != null) {
			mImagePath = savedInstanceState.getString("images");
			showImage();
			return;
		}
		try {
			if (getIntent().getBooleanExtra("isTakePic", false))
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			else
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app to get a photo", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("images", mImagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty return finishes at once, so the caller gets no path.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		// The millisecond time keeps the names of successive photos apart.
		File file = new File(getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// The camera intent has no output location, so it returns a bitmap in the "data"
				// extra, which is recompressed here as JPEG at quality 90. The gallery returns a
				// content Uri whose bytes are copied unchanged.
				if (requestCode == REQUEST_CAMERA) {
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					InputStream in = getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
					in.close();
				}
			} finally {
				out.close();
			}
			mImagePath = file.getAbsolutePath();
			showImage();
		} catch (Exception e) {
			e.printStackTrace();
			// The partly written file is removed before leaving.
			file.delete();
			Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Shows the photo scaled down to about 1024 pixels on its longer side.
	 */
	private void showImage() {
		if (mImagePath == null)
			return;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mImagePath, options);
		int sample = 1;
		// Doubles the sample size until the longer side fits in 1024: a 4000x3000 photo goes 4000,
		// 2000, 1000, so sample is 4 and about 1000x750 is decoded.
		while (Math.max(options.outWidth, options.outHeight) / sample > 1024)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		iv_photo.setImageBitmap(BitmapFactory.decodeFile(mImagePath, options));
	}

	@Override
	public void onClick(View v) {
		// Done does nothing until a photo has been stored.
		if (mImagePath == null)
			return;
		Intent result = new Intent();
		result.putExtra("images", mImagePath);
		result.putExtra("caption_text", et_caption.getText().toString().trim());
		setResult(RESULT_OK, result);
		finish();
	}
}
