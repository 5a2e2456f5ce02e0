/*
 * Runnable that calls a static TapjoyConnectCore method, then fetches the app set ID, passing this
 * runnable to the callback.
 */
package com.tapjoy;

final class TapjoyConnectCore$1 implements Runnable
{
  final TapjoyConnectCore core;
  
  TapjoyConnectCore$1(TapjoyConnectCore paramTapjoyConnectCore)
  {
    core = paramTapjoyConnectCore;
  }
  
  @Override
  public final void run()
  {
    TapjoyConnectCore.access$30800();
    // The static call returns before this fetch starts; TapjoyConnectCore.h is handed to the
    // fetch.
    new TJAppSetId().fetch(TapjoyConnectCore.h, new TapjoyConnectCore$1$1(this));
  }
}
