/*
 * Runnable with the same steps as TapjoyConnectCore$1: one static TapjoyConnectCore call, then an
 * app set ID fetch.
 */
package com.tapjoy;

final class TapjoyConnectCore$2 implements Runnable
{
  final TapjoyConnectCore core;
  
  TapjoyConnectCore$2(TapjoyConnectCore paramTapjoyConnectCore)
  {
    core = paramTapjoyConnectCore;
  }
  
  @Override
  public final void run()
  {
    TapjoyConnectCore.access$30800();
    // The fetch starts only after the static call returns; results go to TapjoyConnectCore$2$1,
    // built around this runnable.
    new TJAppSetId().fetch(TapjoyConnectCore.h, new TapjoyConnectCore$2$1(this));
  }
}
