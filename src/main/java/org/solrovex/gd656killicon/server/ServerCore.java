/*
 * Gives common server code one place, ServerCore.BONUS, to grant a bonus. add forwards each grant
 * unchanged to whichever loader ServerBridge holds, so it throws a NullPointerException if none
 * has been installed.
 */
package org.solrovex.gd656killicon.server;

import net.minecraft.server.level.ServerPlayer;

import org.solrovex.gd656killicon.server.bridge.ServerBridge;

public final class ServerCore {
    public static final Bonus BONUS = new Bonus();

    private ServerCore() {
    }

    /**
     * Grants bonuses. Each one is shown on the HUD of the player it was granted to.
     */
    public static final class Bonus {
        private Bonus() {
        }

        public void add(ServerPlayer player, int id, float multiplier, String extra) {
            ServerBridge.loader().sendBonus(player, id, multiplier, extra);
        }
    }
}
