/*
 * Supplies threetenbp time-zone rules on Android by wrapping a TzdbZoneRulesProvider built from
 * the bundled TZDB.dat resource. Each of the three provider overrides forwards its arguments by
 * reflection to the same-named protected method of the wrapped provider. All three go through one
 * synchronized helper, so the data is loaded once and then shared by every caller.
 */
package com.fennenex;

import android.content.Context;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRules;
import org.threeten.bp.zone.ZoneRulesException;
import org.threeten.bp.zone.ZoneRulesProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.NavigableMap;
import java.util.Set;

final class ContextZoneRulesProvider extends org.threeten.bp.zone.ZoneRulesProvider {
  private final Context context;
  private TzdbZoneRulesProvider zoneData;

  ContextZoneRulesProvider(Context context) {
    this.context = context;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected Set<String> provideZoneIds() {
    return (Set<String>) fromZoneData("provideZoneIds", new Class<?>[0]);
  }

  @Override
  protected ZoneRules provideRules(String zoneId, boolean forCaching) {
    return (ZoneRules) fromZoneData("provideRules", new Class<?>[]{String.class, boolean.class}, zoneId, forCaching);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected NavigableMap<String, ZoneRules> provideVersions(String zoneId) {
    return (NavigableMap<String, ZoneRules>) fromZoneData("provideVersions", new Class<?>[]{String.class}, zoneId);
  }

  // The zone data file of threetenbp is read through the context's class loader on first use. Its rules
  // are asked through the superclass's protected methods, which a subclass may not call on another provider
  // directly.
  private synchronized Object fromZoneData(String method, Class<?>[] types, Object... args) {
    try {
      // zoneData is assigned only after the stream has been parsed, so a failed read leaves it
      // null and the next call tries again.
      if (zoneData == null) {
        try (InputStream in = context.getClassLoader().getResourceAsStream("org/threeten/bp/TZDB.dat")) {
          zoneData = new TzdbZoneRulesProvider(in);
        }
      }
      // The lookup is on ZoneRulesProvider, where these protected methods are declared, and it is
      // repeated on every call.
      Method provide = ZoneRulesProvider.class.getDeclaredMethod(method, types);
      provide.setAccessible(true);
      return provide.invoke(zoneData, args);
    } catch (InvocationTargetException e) {
      // Runtime exceptions thrown by the wrapped method pass through unchanged, such as a
      // ZoneRulesException for an unknown zone id; only checked causes are wrapped, with the
      // method name as the message.
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new ZoneRulesException(method, e);
    } catch (IOException | ReflectiveOperationException e) {
      throw new ZoneRulesException("Zone data could not be read", e);
    }
  }
}
