package com.fennenex;

import android.content.Context;

/**
 * Supplies zone rules through the threeten zone superclass, keeping the context it was built with.
 */
final class ContextZoneRulesProvider extends org.threeten.bp.zone.a_2 {
  private final Context context;

  ContextZoneRulesProvider(Context context) {
    // The context is kept for the provider's lifetime, so passing an application context avoids
    // holding an activity.
    this.context = context;
  }
}
