package app.track;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ListTouchListener implements View.OnTouchListener
{
  final TrackList list;

  ListTouchListener(TrackList list)
  {
    this.list = list;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    int heightPixels = this.list.getResources().getDimensionPixelSize(R.dimen.list_view_height);
    // This collapsed size is restored on release and whenever the pull is cancelled.
    FrameLayout.LayoutParams layoutParamsSmall = new FrameLayout.LayoutParams(0, heightPixels, Gravity.CENTER_HORIZONTAL);

    // The drag is measured from the y position at touch-down.
    if(event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.list.touchStartY = event.getY();
      this.list.listAtTopOnDown = this.list.isListAtTop();
    }
    else
    {
      if(event.getAction() == MotionEvent.ACTION_MOVE)
      {
        Track fragment = (Track)this.list.getFragmentManager().findFragmentByTag("Track");

        // The pull indicator only grows if the list was at the top at touch-down, the map is
        // hidden and no selection is active.
        if(!this.list.listAtTopOnDown || fragment.mapShown || this.list.actionMode != null)
          return false;

        // Once the indicator reaches the list width, the view switches to the map and the pull
        // ends. This happens when the doubled drag equals the list height.
        if(this.list.listContainer.getWidth() >= this.list.trackListView.getWidth())
        {
          this.list.listContainer.setLayoutParams(layoutParamsSmall);
          this.list.listAtTopOnDown = false;

          fragment.switchView(true);

          return false;
        }

        float speed = 2.0F;

        float diff = (event.getY() - this.list.touchStartY) * speed;

        int diffSign = (int)diff;
        if(diffSign < 0)
        {
          this.list.listContainer.setLayoutParams(layoutParamsSmall);
          this.list.listAtTopOnDown = false;

          return false;
        }

        // Stretch the pull indicator in proportion to the drag distance
        int newWidth = (int)((float)diffSign / this.list.trackListView.getHeight() * this.list.trackListView.getWidth());
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(newWidth, heightPixels, Gravity.CENTER_HORIZONTAL);
        this.list.listContainer.setLayoutParams(layout);
      }
      else
      {
        // Cancel is sent when a parent or the system takes over the touch stream.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
          this.list.listContainer.setLayoutParams(layoutParamsSmall);
        }
      }
    }
    view.performClick();
    // Always false, so the list still scrolls and receives clicks.
    return false;
  }
}
