/*
 * Base for the geofence receiver: its fields are injected from the application's component the
 * first time onReceive runs, so subclasses must call super.onReceive.
 */
package li.yapp.sdk.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for YLGeoFenceBroadcastReceiver: injects the receiver on its first broadcast.
 */
public abstract class Hilt_YLGeoFenceBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // A volatile flag checked twice around a private lock makes injection run once, even if
    // broadcasts arrive on several threads.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((YLGeoFenceBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectYLGeoFenceBroadcastReceiver(UnsafeCasts.<YLGeoFenceBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
