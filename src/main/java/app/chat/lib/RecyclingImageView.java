package app.chat.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.chat.image.util.RecyclableDrawable;

public class RecyclingImageView extends ImageView
{

	public RecyclingImageView(Context context)
	{
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only RecyclableDrawable instances get the flag, and the layers of a LayerDrawable are
	 * searched recursively. Any other type, and null, is ignored. The flag goes straight to
	 * setDisplayed, so true marks the drawable as displayed.
	 */
	private static void setRecycledRecursive(Drawable drawable, boolean recycled)
	{
		if (drawable instanceof RecyclableDrawable)
			((RecyclableDrawable) drawable).setDisplayed(recycled);
		else if (drawable instanceof LayerDrawable)
		{
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++)
				setRecycledRecursive(layerDrawable.getDrawable(i), recycled);
		}
	}

	/**
	 * Clearing through setImageDrawable passes false to the current drawable, so it is no longer
	 * flagged as displayed once the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);

		super.onDetachedFromWindow();
	}

	/**
	 * The new drawable is flagged before the previous one is unflagged.
	 */
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		setRecycledRecursive(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		setRecycledRecursive(previousDrawable, false);
	}

}
