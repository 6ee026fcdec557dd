// Stand-in for the conquest mod's room manager: the running server's rooms, capture blocks and centres, filled by the host.
package org.solrovex.gd656conquest.server.room;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

public class RoomRuntimeManager {
    private static final RoomRuntimeManager INSTANCE = new RoomRuntimeManager();

    private final Map<String, RoomContext> contextMap = new ConcurrentHashMap<>();
    private final Map<String, Set<BlockPos>> capturePointCache = new ConcurrentHashMap<>();
    private final Map<String, Map<BlockPos, String>> captureCenterCache = new ConcurrentHashMap<>();

    public static RoomRuntimeManager of(MinecraftServer server) {
        return INSTANCE;
    }

    public RoomContext openRoom(String roomId) {
        return contextMap.computeIfAbsent(roomId, key -> new RoomContext(ConcurrentHashMap.newKeySet(), new ConcurrentHashMap<>(),
            new ConcurrentHashMap<>(), new ConcurrentHashMap<>(), new ConcurrentHashMap<>()));
    }

    public void addCapturePoint(String roomId, String code, BlockPos center, BlockPos... blocks) {
        captureCenterCache.computeIfAbsent(roomId, key -> new ConcurrentHashMap<>()).put(center, code);
        Set<BlockPos> points = capturePointCache.computeIfAbsent(roomId, key -> ConcurrentHashMap.newKeySet());
        points.add(center);
        points.addAll(List.of(blocks));
    }

    // Record accessors give the public getters that the mod calls by reflection.
    public record RoomContext(Set<UUID> getRoomPlayers, Map<UUID, String> getTeams, Map<String, Float> getCaptureProgressByCode,
                              Map<String, String> getCaptureOwnerByCode, Map<String, String> getCaptureDrivingTeamByCode) {
    }
}
