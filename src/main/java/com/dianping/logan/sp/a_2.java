/*
 * Keeps CompensateEntity records in a map keyed by path and mirrors the whole map as one Gson JSON
 * string under "compensate_key" in a preference store. One shared instance, backed by the
 * "logan_path_0.0.1" file, is reached through a(). The constructor loads the stored JSON once.
 * After that, a(CompensateEntity), a(String) and clear() each change the map and rewrite the full
 * JSON string while holding the instance lock. c() hands out the live map itself.
 */
package com.dianping.logan.sp;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;

import java.util.HashMap;

import prefs.PreferenceStore;

public class a_2 extends PreferenceStore {
    /**
     * The same Gson instance both reads the stored JSON in d() and writes it after every change.
     */
    private Gson a;

    // Entities keyed by their path
    private HashMap<String, CompensateEntity> b;

    /**
     * d() must run here so that the in-memory map starts with what was saved before.
     */
    public a_2(Context context, String fileName) {
        super(context, fileName);
        AppMethodBeat.i(54880);
        this.a = new Gson();
        this.b = new HashMap<>();
        d();
        AppMethodBeat.o(54880);
    }

    /**
     * The holder class is initialized on the first read of a_3.a, so the instance is created
     * lazily and only once, with the class-loading lock guarding concurrent first calls.
     */
    private static class a_3 {
        private static a_2 a;

        static {
            AppMethodBeat.i(54860);
            a = new a_2(EnvironmentService.getInstance().getContext(), "logan_path_0.0.1");
            AppMethodBeat.o(54860);
        }
    }

    public static a_2 a() {
        AppMethodBeat.i(54883);
        a_2 instance = a_3.a;
        AppMethodBeat.o(54883);
        return instance;
    }

    public void a(CompensateEntity compensateEntity) {
        AppMethodBeat.i(54898);
        synchronized (this) {
            try {
                // A second entity with the same path replaces the first, and the rewritten JSON
                // then holds only the newer one.
                this.b.put(compensateEntity.path, compensateEntity);
                putString("compensate_key", this.a.toJson(this.b));
            } catch (Throwable th) {
                AppMethodBeat.o(54898);
                throw th;
            }
        }
        AppMethodBeat.o(54898);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(54909);
        synchronized (this) {
            try {
                this.b.clear();
                putString("compensate_key", this.a.toJson(this.b));
            } catch (Throwable th) {
                AppMethodBeat.o(54909);
                throw th;
            }
        }
        AppMethodBeat.o(54909);
    }

    /**
     * Removes by path and writes only when the key was present, so an unknown path causes no store
     * write.
     */
    public void a(String str) {
        AppMethodBeat.i(54925);
        synchronized (this) {
            try {
                if (this.b.containsKey(str)) {
                    this.b.remove(str);
                    putString("compensate_key", this.a.toJson(this.b));
                }
            } catch (Throwable th) {
                AppMethodBeat.o(54925);
                throw th;
            }
        }
        AppMethodBeat.o(54925);
    }

    public HashMap<String, CompensateEntity> c() {
        HashMap<String, CompensateEntity> hashMap;
        synchronized (this) {
            // Callers receive the same map object these methods change, so later puts, removals
            // and clears show up in it.
            hashMap = this.b;
        }
        return hashMap;
    }

    private HashMap<String, CompensateEntity> d() {
        AppMethodBeat.i(54946);
        synchronized (this) {
            try {
                try {
                    // An empty string makes Gson return null, which the check below skips.
                    // Malformed JSON is caught and printed instead, leaving the map as it was.
                    HashMap hashMap = (HashMap) this.a.fromJson(getString("compensate_key", ""), new TypeToken<HashMap<String, CompensateEntity>>() {
                    }.getType());
                    if (hashMap != null) {
                        // putAll merges into the existing map instead of replacing it; at
                        // construction time that map is still empty.
                        this.b.putAll(hashMap);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Throwable th) {
                AppMethodBeat.o(54946);
                throw th;
            }
        }
        HashMap<String, CompensateEntity> hashMap2 = this.b;
        AppMethodBeat.o(54946);
        return hashMap2;
    }
}
