package app.track;

import android.content.DialogInterface;

class RouteHistoryClickListener implements DialogInterface.OnClickListener
{
  final RouteHistoryMap routeMap;

  RouteHistoryClickListener(RouteHistoryMap routeMap)
  {
    this.routeMap = routeMap;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button calls onConfirmClicked, because which is ignored.
    this.routeMap.onConfirmClicked();
  }
}
