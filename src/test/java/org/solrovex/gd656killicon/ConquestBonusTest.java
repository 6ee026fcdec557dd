/*
 * Checks when the three conquest bonuses are granted and that a granted one reaches the HUD, on
 * one server started with conquest loaded in @BeforeAll and shared by every test. Each test opens
 * its own room and players, sets point A's progress for each tick and sometimes its owner, then
 * reads back the ids the harness recorded for each player. Point A's centre is at x 0, and players
 * stand at the x they join with.
 */
package org.solrovex.gd656killicon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static example.ExampleLaunch.*;
import static org.solrovex.gd656killicon.ModHarness.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solrovex.gd656conquest.server.room.RoomRuntimeManager.RoomContext;

class ConquestBonusTest {
    @BeforeAll
    static void startWithConquestLoaded() {
        start(true);
    }

    @Test
    void progressGrants53AtMostOnceEveryTwoSeconds() throws InterruptedException {
        RoomContext room = room("progress", "red");
        ServerPlayer red = join(room, "red", 0.5);
        tick(room, 0);
        tick(room, 20);
        tick(room, 30);
        assertEquals(List.of("53"), bonusesOf(red));
        // Waits past the two-second cooldown so that the next progress tick may grant 53 again.
        Thread.sleep(2_050);
        tick(room, 40);
        assertEquals(List.of("53", "53"), bonusesOf(red));
    }

    @Test
    void only53ForDrivingTeamOnPointNearACentre() {
        RoomContext room = room("who", "red");
        ServerPlayer onPoint = join(room, "red", 0.5);
        ServerPlayer otherTeam = join(room, "blue", 1.5);
        ServerPlayer offPoint = join(room, "red", 10.5);
        // offPoint at x 10.5 stands on no capture block. farFromCentre at x 40.5 stands on the
        // point's second block, far from the centre at x 0.
        ServerPlayer farFromCentre = join(room, "red", 40.5);
        tick(room, 0);
        tick(room, 20);
        assertEquals(List.of("53"), bonusesOf(onPoint));
        for (ServerPlayer none : List.of(otherTeam, offPoint, farFromCentre)) {
            assertEquals(List.of(), bonusesOf(none));
        }
    }

    @Test
    void enteringNeutralBandGrants54UnlessOwnPointOrCoolingDown() {
        RoomContext room = room("neutral", "");
        room.getCaptureOwnerByCode().put("A", "blue");
        ServerPlayer red = join(room, "red", 0.5);
        ServerPlayer blue = join(room, "blue", 1.5);
        // The step from 50.3 to 50 must grant nothing. Of the two later moves from 40 into 50,
        // only the first grants 54, because the second falls in the cooldown. Blue owns the point
        // and never gets 54.
        tick(room, 50.3f);
        tick(room, 50);
        assertEquals(List.of(), bonusesOf(red));
        for (float progress : new float[] {40, 50, 40, 50}) {
            tick(room, progress);
        }
        assertEquals(List.of("54"), bonusesOf(red));
        assertEquals(List.of(), bonusesOf(blue));
    }

    @Test
    void ownerBecomingTeamGrants55OncePerCooldown() {
        RoomContext room = room("control", "");
        ServerPlayer red = join(room, "red", 0.5);
        ServerPlayer blue = join(room, "blue", 1.5);
        tick(room, 100);
        // Ownership goes red, blue, red. Red's second gain falls in its cooldown, so each team is
        // sent 55 exactly once.
        for (String owner : List.of("red", "blue", "red")) {
            room.getCaptureOwnerByCode().put("A", owner);
            tick(room, 100);
        }
        assertEquals(List.of("55"), bonusesOf(red));
        assertEquals(List.of("55"), bonusesOf(blue));
    }

    @Test
    void grantedBonusIsDrawnOnChatPassOnlyUntilItExpires() throws InterruptedException {
        Thread.sleep(3_100); // lets the other tests' lines expire
        RoomContext room = room("hud", "");
        join(room, "red", 0.5);
        tick(room, 100);
        room.getCaptureOwnerByCode().put("A", "red");
        tick(room, 100);
        assertEquals(List.of(), draw(VanillaGuiOverlay.HOTBAR));
        assertEquals(List.of("Point captured x1.0"), draw(VanillaGuiOverlay.CHAT_PANEL));
        Thread.sleep(3_100);
        assertEquals(List.of(), draw(VanillaGuiOverlay.CHAT_PANEL));
    }
}
