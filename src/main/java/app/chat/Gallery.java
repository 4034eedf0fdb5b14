/*
 * Shows a full-screen image for a file name passed in the intent. The action bar is hidden and,
 * when a name is present, a background thread runs a load task that is given this activity.
 * Tapping the image runs a close listener. Any bitmap held in the field is recycled in onDestroy.
 */
package app.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;

public class Gallery extends BasicActionBarActivity {
	ImageView imageView;

	Bitmap bitmap;

	String fileName;

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageView);

		fileName = getIntent().getStringExtra("FileName");
	}

	private void setListeners() {
		imageView.setOnClickListener(new GalleryCloseClickListener(this));
	}

	private void loadImage() {
		getSupportActionBar().hide();
		// With no file name no thread starts, and the view stays empty.
		if (fileName != null) {
			new Thread(new GalleryImageLoadTask(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		MemoryInspector.logMemoryUsage("memory", "GalleryActivity onCreate start");
		initViews();
		setListeners();
		loadImage();
		MemoryInspector.logMemoryUsage("memory", "GalleryActivity onCreate end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only if the load task has set it before the activity is
		// destroyed.
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		fileName = null;
		imageView = null;
		System.gc();
	}
}
