package app.chat;

import app.chat.media.BitmapLoader;

/**
 * Decodes the stored Base64 image file off the UI thread, then shows it there.
 */
class GalleryImageLoadTask implements Runnable {
	final Gallery gallery;

	GalleryImageLoadTask(Gallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.bitmap = BitmapLoader.loadBitmapFromFile(gallery, gallery.fileName);
		gallery.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The screen may have been closed while decoding.
				if (gallery.imageView != null) {
					gallery.imageView.setImageBitmap(gallery.bitmap);
				}
			}
		});
	}
}
