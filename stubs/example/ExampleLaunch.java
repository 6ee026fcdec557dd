// Example host: does Forge's part to start the mod, runs a conquest room on a stand-in server and draws the HUD.
package example;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.solrovex.gd656conquest.server.room.RoomRuntimeManager;
import org.solrovex.gd656conquest.server.room.RoomRuntimeManager.RoomContext;
import org.solrovex.gd656killicon.forge.ForgeKillIconMod;

public final class ExampleLaunch {
    public static final MinecraftServer SERVER = new MinecraftServer();

    public static void main(String[] args) {
        loadMods(true);
        RoomContext room = room("room-1", "red");
        join(room, "red", 0.5);
        join(room, "blue", 30.5);
        System.out.println("red stands on point A and drives it; blue stands 30 blocks away");
        ServerLifecycleHooks.handleServerStarting(SERVER);
        for (float progress : new float[] {0, 20, 40, 50, 75, 100}) {
            if (progress == 100) {
                room.getCaptureOwnerByCode().put("A", "red");
            }
            System.out.printf("tick: A at %.0f, owner %s%n", progress, room.getCaptureOwnerByCode().getOrDefault("A", "none"));
            tick(room, progress);
        }
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            System.out.println("overlay pass " + overlay.id().path());
            draw(overlay);
        }
    }

    public static void loadMods(boolean conquestLoaded) {
        if (conquestLoaded) {
            // Forge fills its mod list from the mods it finds; here the host adds the conquest id
            // itself.
            ModList.get().loaded.add("gd656conquest");
        }
        // Forge builds the @Mod class itself by reflection; here the host calls the constructor
        // directly.
        new ForgeKillIconMod();
    }

    // Point A has its centre at (0,64,0) and another capture block at (40,64,0).
    public static RoomContext room(String roomId, String drivingTeam) {
        RoomRuntimeManager.of(SERVER).addCapturePoint(roomId, "A", new BlockPos(0, 64, 0), new BlockPos(40, 64, 0));
        RoomContext room = RoomRuntimeManager.of(SERVER).openRoom(roomId);
        room.getCaptureDrivingTeamByCode().put("A", drivingTeam);
        return room;
    }

    public static ServerPlayer join(RoomContext room, String team, double x) {
        ServerPlayer player = new ServerPlayer(x, 64, 0.5);
        SERVER.m_6846_().m_11314_().add(player);
        room.getRoomPlayers().add(player.m_20148_());
        room.getTeams().put(player.m_20148_(), team);
        return player;
    }

    public static void tick(RoomContext room, float progress) {
        room.getCaptureProgressByCode().put("A", progress);
        SERVER.m_5705_(() -> true);
    }

    public static List<String> draw(VanillaGuiOverlay overlay) {
        GuiGraphics graphics = new GuiGraphics();
        // Forge posts this from its HUD drawing; here the host posts it by hand, with partial tick
        // 0.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, 0f, overlay.type()));
        return graphics.drawn;
    }
}
