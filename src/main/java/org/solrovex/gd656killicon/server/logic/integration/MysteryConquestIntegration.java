/*
 * Holds the single server-wide conquest handler. It starts as a no-op dummy. On the first init
 * call it swaps in a MysteryConquestEventHandler loaded by reflection, but only when the
 * gd656conquest mod is loaded. tick always delegates to the current handler, so calling it before
 * init or after a failed load does nothing harmful.
 */
package org.solrovex.gd656killicon.server.logic.integration;

import org.solrovex.gd656killicon.server.bridge.ServerBridge;
import org.solrovex.gd656killicon.server.logic.mystery.DummyMysteryConquestHandler;
import org.solrovex.gd656killicon.server.logic.mystery.IMysteryConquestHandler;
import org.solrovex.gd656killicon.server.util.ServerLog;

public class MysteryConquestIntegration {
    private static final MysteryConquestIntegration INSTANCE = new MysteryConquestIntegration();
    
    private IMysteryConquestHandler handler;
    private boolean initialized = false;

    private MysteryConquestIntegration() {
        this.handler = new DummyMysteryConquestHandler();
    }

    public static MysteryConquestIntegration get() {
        return INSTANCE;
    }

    public void init() {
        // Later calls are ignored, and the flag is set before the attempt, so a failed load is
        // never retried.
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            if (ServerBridge.loader().isModLoaded("gd656conquest")) {
                Class<?> handlerClass = Class.forName(
                    "org.solrovex.gd656killicon.server.logic.mystery.MysteryConquestEventHandler"
                );
                // The handler needs a public no-argument constructor; a cast or constructor
                // failure lands in the catch below.
                this.handler = (IMysteryConquestHandler) handlerClass.getDeclaredConstructor().newInstance();
                this.handler.init();
                ServerLog.info("Mystery conquest mod detected.");
            } else {
                this.handler = new DummyMysteryConquestHandler();
            }
        } catch (Exception e) {
            ServerLog.error("Failed to initialize mystery conquest integration: %s", e.getMessage());
            this.handler = new DummyMysteryConquestHandler();
        }
    }

    public void tick() {
        handler.tick();
    }
}
