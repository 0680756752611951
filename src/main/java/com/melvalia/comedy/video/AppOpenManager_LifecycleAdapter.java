package com.melvalia.comedy.video;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Adapter for AppOpenManager
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger every ON_START reaches onStart.
        boolean hasLogger = logger != null;
        // ON_ANY calls are ignored; only ON_START is dispatched below.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip the call if the logger already recorded it.
                Integer recorded = (Integer) ((Map) logger.b).get("onStart");
                // A missing entry counts as 0, so the first ON_START seen with a given logger sets
                // bit 1 and calls through.
                int mask = recorded != null ? recorded : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                ((Map) logger.b).put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }

    }
}
