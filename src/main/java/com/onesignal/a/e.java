/*
 * Holds two handler objects in a concurrent map, one built by b and one by d, and both share a
 * single c made from the given bg. The methods either fan a call out to both handlers or select
 * handlers according to a bp.a_2 state. Because the c is shared, a change forwarded through
 * a(cc.c) reaches whichever handler reads it.
 */
package com.onesignal.a;

import com.onesignal.ar;
import com.onesignal.bg;
import com.onesignal.bp;
import com.onesignal.cc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class e {
    private c b_4;
    private ConcurrentHashMap<String, a_2> a;

    public e(bg deviceContext, ar recorder) {
        this.a = new ConcurrentHashMap<>();
        this.b_4 = new c(deviceContext);

        a.put(b.f, new b(b_4, recorder));
        a.put(d.f, new d(b_4, recorder));
    }

    public void a(cc.c change) {
        this.b_4.a(change);
    }

    /**
     * Only records whose a() is NOTIFICATION go to the handler stored under d.f; every other kind
     * is skipped.
     */
    public void a(JSONObject payload, List<com.onesignal.a.a.a_2> records) {
        for (com.onesignal.a.a.a_2 record : records) {
            switch (record.a()) {
                case NOTIFICATION:
                    this.d().a(payload, record);
                    break;
                default:
                    break;
            }
        }
    }

    public void a() {
        // Map iteration order is not the insertion order, so handlers are called in no fixed
        // order.
        for (a_2 handler : a.values()) {
            handler.f();
        }
    }

    /**
     * Collects one j() result per handler, so the list has as many entries as the map.
     */
    public List<com.onesignal.a.a.a_2> b() {
        List<com.onesignal.a.a.a_2> records = new ArrayList<>();
        for (a_2 handler : a.values()) {
            records.add(handler.j());
        }
        return records;
    }

    public a_2 c() {
        return this.a.get(b.f);
    }

    public a_2 d() {
        return this.a.get(d.f);
    }

    /**
     * Returns null when state.a() is false, so callers must check the result.
     */
    public a_2 a(bp.a_2 state) {
        if (state.a()) return d();
        else return null;
    }

    /**
     * Fixed order: the handler under d.f first, then the one under b.f. The null checks skip a key
     * that has no entry.
     */
    public List<a_2> e() {
        List<a_2> activeHandlers = new ArrayList<>();

        a_2 notificationHandler = d();
        if (notificationHandler != null) {
            activeHandlers.add(notificationHandler);
        }

        a_2 inAppHandler = c();
        if (inAppHandler != null) {
            activeHandlers.add(inAppHandler);
        }

        return activeHandlers;
    }

    public List<a_2> b(bp.a_2 state) {
        List<a_2> handlers = new ArrayList<>();

        boolean isFocused = state.c();

        // A true state.c() gives an empty list before any handler is considered.
        if (isFocused) return handlers;

        // The handler under d.f is included only when state.b() holds, while the one under b.f is
        // added whenever it is present.
        if (state.b()) {
            a_2 notificationHandler = d();
            if (notificationHandler != null) {
                handlers.add(notificationHandler);
            }
        }

        a_2 inAppHandler = c();
        if (inAppHandler != null) {
            handlers.add(inAppHandler);
        }


        return handlers;
    }
}
