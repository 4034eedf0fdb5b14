/*
 * Any click closes the Gallery screen by finishing the activity.
 */
package app.chat;

import android.view.View;

class GalleryCloseClickListener implements View.OnClickListener {
	final Gallery gallery;

	GalleryCloseClickListener(Gallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.finish();
	}
}
