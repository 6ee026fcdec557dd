/*
 * Starts the mod without the conquest mod marked as loaded. It checks that a player standing on a
 * point whose progress rises is sent no bonus at all.
 */
package org.solrovex.gd656killicon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static example.ExampleLaunch.*;
import static org.solrovex.gd656killicon.ModHarness.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.solrovex.gd656conquest.server.room.RoomRuntimeManager.RoomContext;

class ConquestAbsentTest {
    @Test
    void withoutConquestModTicksGrantNothing() {
        start(false);
        RoomContext room = room("absent", "red");
        ServerPlayer red = join(room, "red", 0.5);
        tick(room, 0);
        tick(room, 50);
        assertEquals(List.of(), bonusesOf(red));
    }
}
