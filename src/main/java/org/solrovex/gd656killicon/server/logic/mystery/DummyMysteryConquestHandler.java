/*
 * No-op handler: init does nothing and tick keeps the empty default.
 */
package org.solrovex.gd656killicon.server.logic.mystery;

public class DummyMysteryConquestHandler implements IMysteryConquestHandler {
    @Override
    public void init() {
    }
}
