/*
 * Writes a settings file that switches bonus 54 off, then starts the mod with conquest loaded. It
 * ticks point A to 50 and then hands it to red, and expects red to be sent 53 and 55 but never 54.
 * The finally block deletes the file even when the test fails.
 */
package org.solrovex.gd656killicon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static example.ExampleLaunch.*;
import static org.solrovex.gd656killicon.ModHarness.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.solrovex.gd656conquest.server.room.RoomRuntimeManager.RoomContext;

class BonusSwitchTest {
    @Test
    void switchedOffBonusIsNotGranted() throws Exception {
        Path settings = Files.createDirectories(Path.of("config")).resolve("gd656killicon-server.properties");
        Files.writeString(settings, "bonus.54=false\n");
        try {
            start(true);
            RoomContext room = room("switch", "red");
            ServerPlayer red = join(room, "red", 0.5);
            tick(room, 0);
            tick(room, 50);
            room.getCaptureOwnerByCode().put("A", "red");
            tick(room, 50);
            // 53 comes from the progress ticks and 55 from the ownership change to red.
            assertEquals(List.of("53", "55"), bonusesOf(red));
        } finally {
            Files.delete(settings);
        }
    }
}
