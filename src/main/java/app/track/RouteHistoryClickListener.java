/*
 * Dialog handler on the route history map that opens the purchase info screen, using the map
 * activity as the Context for the Intent and as the launcher.
 */
package app.track;

import android.content.DialogInterface;
import android.content.Intent;

import app.more.PurchaseInfo;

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
    // Any button opens the purchase info, because which is ignored.
    this.routeMap.startActivity(new Intent(this.routeMap, PurchaseInfo.class));
  }
}
