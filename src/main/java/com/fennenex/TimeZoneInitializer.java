/*
 * Registers the context-backed zone rules provider with threetenbp once per process; getAndSet
 * makes any later call, with any context, do nothing.
 */
package com.fennenex;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeZoneInitializer {

  private static final AtomicBoolean initialized = new AtomicBoolean();

  public static void init(Context context) {
    if (!initialized.getAndSet(true)) {
      org.threeten.bp.zone.ZoneRulesProvider.registerProvider(new ContextZoneRulesProvider(context));
    }
  }
}
