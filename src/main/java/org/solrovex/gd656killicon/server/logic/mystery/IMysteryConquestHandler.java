package org.solrovex.gd656killicon.server.logic.mystery;

/**
 * Common interface for mystery conquest mod integration.
 */
public interface IMysteryConquestHandler {
    
    /**
     * Initialize the handler.
     */
    void init();

    /**
     * Tick callback.
     * Default implementation does nothing.
     */
    default void tick() {
    }
}
