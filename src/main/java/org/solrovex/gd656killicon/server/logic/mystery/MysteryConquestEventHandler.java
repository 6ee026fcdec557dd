/*
 * Awards capture bonuses to players in conquest rooms by reading another mod's room manager
 * through reflection on every tick. init resolves the manager's static of method and three private
 * maps once; tick does nothing until that succeeds. For each room, tick records every capture
 * point's progress, owner and driving team, then compares them with the previous tick's record.
 * Players standing at a point get bonus 53 while their team drives its progress, 54 when progress
 * settles near 50 and their team was not the previous owner, and 55 when their team becomes the
 * owner. Separate cooldown maps, keyed per player and point, throttle each bonus.
 */
package org.solrovex.gd656killicon.server.logic.mystery;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.solrovex.gd656killicon.server.ServerCore;
import org.solrovex.gd656killicon.server.bridge.ServerBridge;
import org.solrovex.gd656killicon.server.data.ServerData;
import org.solrovex.gd656killicon.server.util.ServerLog;

public class MysteryConquestEventHandler implements IMysteryConquestHandler {
    /**
     * Minimum gap in milliseconds between two progress bonuses for the same player and point.
     */
    private static final long CAPTURE_PROGRESS_INTERVAL_MS = 2_000L;
    /**
     * Minimum gap shared by the neutralize and control bonuses, tracked in separate maps so each
     * bonus has its own timer.
     */
    private static final long MAJOR_EVENT_COOLDOWN_MS = 30_000L;
    /** 判定“当前位于据点内”时，玩家与据点中心的最大允许平方距离（格^2）。 */
    private static final double CENTER_ASSIGN_MAX_DISTANCE_SQR = 20 * 20;

    /**
     * Room id to point code to the snapshot from the last tick; a point's first sighting only
     * seeds this map, so any bonus needs two consecutive ticks.
     */
    private final Map<String, Map<String, CaptureSnapshot>> roomSnapshots = new ConcurrentHashMap<>();
    /**
     * Keyed by playerId + "|" + code and holding the time the bonus was last granted; a missing
     * key reads as 0, so the first grant passes the interval check.
     */
    private final Map<String, Long> lastProgressBonusTime = new ConcurrentHashMap<>();
    private final Map<String, Long> lastNeutralizeBonusTime = new ConcurrentHashMap<>();
    private final Map<String, Long> lastControlBonusTime = new ConcurrentHashMap<>();

    /**
     * volatile makes the value written by init visible to the thread that runs tick.
     */
    private volatile boolean reflectionReady = false;
    private Method managerOfMethod;
    private Field contextMapField;
    private Field capturePointCacheField;
    private Field captureCenterCacheField;

    @Override
    public void init() {
        try {
            // A missing class, method or field throws here and leaves the integration disabled
            // instead of failing startup.
            Class<?> managerClass = Class.forName("org.solrovex.gd656conquest.server.room.RoomRuntimeManager");
            // of takes the server and is later invoked with a null receiver, so it must be static.
            managerOfMethod = managerClass.getMethod("of", MinecraftServer.class);
            contextMapField = managerClass.getDeclaredField("contextMap");
            // The declared fields may be private, so access checks are switched off for each one
            // before it is read in tick.
            contextMapField.setAccessible(true);
            capturePointCacheField = managerClass.getDeclaredField("capturePointCache");
            capturePointCacheField.setAccessible(true);
            captureCenterCacheField = managerClass.getDeclaredField("captureCenterCache");
            captureCenterCacheField.setAccessible(true);
            // Set only after every member resolved, so tick never runs with a null Method or
            // Field.
            reflectionReady = true;
            ServerLog.info("Mystery conquest integration initialized.");
        } catch (Exception e) {
            reflectionReady = false;
            ServerLog.info("Mystery conquest integration unavailable: %s", e.getMessage());
        }
    }

    @Override
    public void tick() {
        if (!reflectionReady) {
            return;
        }
        MinecraftServer server = ServerBridge.loader().getCurrentServer();
        if (server == null) {
            return;
        }

        // Any reflection or cast failure ends this whole tick after logging; the next tick starts
        // again from scratch.
        try {
            Object manager = managerOfMethod.invoke(null, server);
            if (manager == null) {
                return;
            }

            Map<?, ?> contextMap = (Map<?, ?>) contextMapField.get(manager);
            Map<?, ?> capturePointCache = (Map<?, ?>) capturePointCacheField.get(manager);
            Map<?, ?> captureCenterCache = (Map<?, ?>) captureCenterCacheField.get(manager);
            // With no rooms nothing else is read; the two capture caches may still be null and are
            // checked per room.
            if (contextMap == null || contextMap.isEmpty()) {
                return;
            }

            long now = System.currentTimeMillis();

            for (Map.Entry<?, ?> roomEntry : contextMap.entrySet()) {
                // Room keys become strings so they match roomSnapshots, and the same string is
                // used to look up both capture caches.
                String roomId = String.valueOf(roomEntry.getKey());
                Object context = roomEntry.getValue();
                if (context == null) {
                    continue;
                }

                // Accessors are looked up by name on the context's runtime class; if one is
                // missing, the exception ends the tick for every remaining room.
                Set<UUID> roomPlayers = (Set<UUID>) invoke(context, "getRoomPlayers");
                // Tries getTeams first and falls back to getPlayerTeams.
                Map<UUID, Object> playerTeams = (Map<UUID, Object>) invokeFirst(context, "getTeams", "getPlayerTeams");
                Set<BlockPos> capturePoints = capturePointCache == null ? null : (Set<BlockPos>) capturePointCache.get(roomId);
                @SuppressWarnings("unchecked")
                Map<BlockPos, String> captureCenters = captureCenterCache == null ? null : (Map<BlockPos, String>) captureCenterCache.get(roomId);
                Map<String, Number> progressByCode = (Map<String, Number>) invoke(context, "getCaptureProgressByCode");
                Map<String, Object> ownerByCode = (Map<String, Object>) invoke(context, "getCaptureOwnerByCode");
                Map<String, Object> drivingByCode = (Map<String, Object>) invoke(context, "getCaptureDrivingTeamByCode");

                // A room with no players keeps its stored snapshots, so the first tick after
                // players return compares against those older values.
                if (roomPlayers == null || roomPlayers.isEmpty()) {
                    continue;
                }
                // With no capture data, the room's snapshots are dropped, so a later round starts
                // by seeding again.
                if (progressByCode == null || progressByCode.isEmpty()) {
                    roomSnapshots.remove(roomId);
                    continue;
                }

                Map<String, CaptureSnapshot> previousByCode = roomSnapshots.computeIfAbsent(roomId, key -> new ConcurrentHashMap<>());
                // Computed once per room, before the loop over points.
                Map<UUID, Set<String>> activeCodesByPlayer = resolvePlayerActiveCodes(server, roomPlayers, capturePoints, captureCenters);
                Set<String> aliveCodes = new HashSet<>();

                for (Map.Entry<String, Number> codeEntry : progressByCode.entrySet()) {
                    String code = codeEntry.getKey();
                    // Blank codes are not added to aliveCodes, so any snapshot stored under them
                    // is pruned at the end.
                    if (code == null || code.isBlank()) {
                        continue;
                    }
                    aliveCodes.add(code);

                    // Non-numeric progress counts as 0; a missing owner or driving team becomes an
                    // empty string through teamName.
                    float progress = toFloat(codeEntry.getValue());
                    String owner = teamName(ownerByCode == null ? null : ownerByCode.get(code));
                    String driving = teamName(drivingByCode == null ? null : drivingByCode.get(code));

                    // Stores the current state and returns the old one in a single step; with no
                    // old state there is nothing to compare, so no bonus is given.
                    CaptureSnapshot previous = previousByCode.put(code, new CaptureSnapshot(progress, owner, driving));
                    if (previous == null) {
                        continue;
                    }

                    // Only players whose active code set contains this point are considered.
                    for (UUID playerId : roomPlayers) {
                        Set<String> activeCodes = activeCodesByPlayer.get(playerId);
                        if (activeCodes == null || !activeCodes.contains(code)) {
                            continue;
                        }

                        // Players not found on the server, or without a team, are skipped.
                        ServerPlayer player = server.m_6846_().m_11259_(playerId);
                        if (player == null) {
                            continue;
                        }

                        String playerTeam = teamName(playerTeams == null ? null : playerTeams.get(playerId));
                        if (playerTeam == null || playerTeam.isEmpty()) {
                            continue;
                        }

                        String cooldownKey = playerId + "|" + code;
                                
                        // Example: previous 40.0, current 42.5, driving team "RED" and player team
                        // "red" match case-insensitively, and the change of 2.5 exceeds 0.01, so
                        // toward is true; the bonus then also needs 2000 ms since the last grant.
                        boolean toward = isProgressTowardTeam(previous.progress, progress, playerTeam, driving);
                        if (toward) {
                            long last = lastProgressBonusTime.getOrDefault(cooldownKey, 0L);
                            // The timestamp is only updated when a bonus is actually granted, so a
                            // disabled bonus does not start a cooldown.
                            if (now - last >= CAPTURE_PROGRESS_INTERVAL_MS && ServerData.get().isBonusEnabled(53)) {
                                ServerCore.BONUS.add(player, 53, 1.0f, "");
                                lastProgressBonusTime.put(cooldownKey, now);
                            }
                        }

                        // Example: progress goes from 62 to 50.3; the previous value is 12 from 50
                        // and the current one is within 0.5, so the point has just entered the
                        // band. Players from the previous owner's team are excluded, while an
                        // empty previous owner passes the check.
                        boolean neutralizedNow = Math.abs(previous.progress - 50.0f) > 0.5f
                            && Math.abs(progress - 50.0f) <= 0.5f
                            && !equalsIgnoreCase(previous.owner, playerTeam);
                        if (neutralizedNow) {
                            long last = lastNeutralizeBonusTime.getOrDefault(cooldownKey, 0L);
                            if (now - last >= MAJOR_EVENT_COOLDOWN_MS && ServerData.get().isBonusEnabled(54)) {
                                ServerCore.BONUS.add(player, 54, 1.0f, "");
                                lastNeutralizeBonusTime.put(cooldownKey, now);
                            }
                        }

                        // True only on the tick when ownership switches to the player's team from
                        // something else, for example "" to "Blue" for a Blue player; a change in
                        // letter case alone does not count.
                        boolean controlledNow = !equalsIgnoreCase(owner, previous.owner)
                            && equalsIgnoreCase(owner, playerTeam)
                            && !equalsIgnoreCase(previous.owner, playerTeam);
                        if (controlledNow) {
                            long last = lastControlBonusTime.getOrDefault(cooldownKey, 0L);
                            if (now - last >= MAJOR_EVENT_COOLDOWN_MS && ServerData.get().isBonusEnabled(55)) {
                                ServerCore.BONUS.add(player, 55, 1.0f, "");
                                lastControlBonusTime.put(cooldownKey, now);
                            }
                        }
                    }
                }

                // Drops snapshots of points that are no longer reported, so they seed again if
                // they come back.
                previousByCode.keySet().retainAll(aliveCodes);
            }
        } catch (Exception e) {
            ServerLog.error("Mystery conquest integration runtime error: %s", e.getMessage());
        }
    }

    /**
     * 解析“玩家当前站位属于哪些据点”的映射。
     */
    private Map<UUID, Set<String>> resolvePlayerActiveCodes(
        MinecraftServer server,
        Set<UUID> roomPlayers,
        Set<BlockPos> capturePoints,
        Map<BlockPos, String> captureCenters
    ) {
        // Each player gets at most one code, the nearest centre, and only after passing the
        // capture-box test; players not found on the server are left out.
        Map<UUID, Set<String>> result = new HashMap<>();
        if (roomPlayers == null || roomPlayers.isEmpty()) {
            return result;
        }

        for (UUID playerId : roomPlayers) {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player == null || !isPlayerInCapturePoint(player, capturePoints)) {
                continue;
            }
            String nearestCode = resolveNearestCenterCode(player, captureCenters);
            if (nearestCode == null || nearestCode.isBlank()) {
                continue;
            }
            result.computeIfAbsent(playerId, key -> new HashSet<>()).add(nearestCode);
        }
        return result;
    }

    /**
     * Scans every centre for the one with the smallest squared distance from (px, py, pz) to the
     * block's middle (each coordinate + 0.5); on a tie, the first entry seen is kept.
     */
    private String resolveNearestCenterCode(ServerPlayer player, Map<BlockPos, String> captureCenters) {
        if (captureCenters == null || captureCenters.isEmpty()) {
            return null;
        }
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();

        String bestCode = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, String> entry : captureCenters.entrySet()) {
            BlockPos center = entry.getKey();
            double dx = center.m_123341_() + 0.5 - px;
            double dy = center.m_123342_() + 0.5 - py;
            double dz = center.m_123343_() + 0.5 - pz;
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestCode = entry.getValue();
            }
        }
        // Example: centre (10,64,10) and player at (20.5,64.5,10.5) give dx=-10, dy=0, dz=0, so
        // the distance is 100 ≤ 400 and the code is returned; at 25 blocks the distance is 625 and
        // the result is null.
        if (bestDistance > CENTER_ASSIGN_MAX_DISTANCE_SQR) {
            return null;
        }
        return bestCode;
    }

    /**
     * getMethod finds only public no-argument methods, including inherited ones.
     */
    private Object invoke(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        return method.invoke(target);
    }

    /**
     * Returns the result of the first name that both resolves and invokes without throwing; if
     * every name fails, the last exception is rethrown, and with no names it returns null.
     */
    private Object invokeFirst(Object target, String... methodNames) throws Exception {
        Exception last = null;
        for (String methodName : methodNames) {
            try {
                return invoke(target, methodName);
            } catch (Exception e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        return null;
    }

    private float toFloat(Object value) {
        if (value instanceof Number number) {
            return number.floatValue();
        }
        return 0.0f;
    }

    /**
     * null becomes an empty string, and anything else becomes its String.valueOf text.
     */
    private String teamName(Object team) {
        return team == null ? "" : String.valueOf(team);
    }

    /**
     * Unlike String.equalsIgnoreCase, a null on either side gives false, even when both sides are
     * null.
     */
    private boolean equalsIgnoreCase(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return first.equalsIgnoreCase(second);
    }

    /**
     * 仅当当前控制方正在推进据点时，才允许判定为“推进奖励”。
     */
    private boolean isProgressTowardTeam(float previous, float current, String team, String driving) {
        // Only the size of the change is tested, not its direction, and only when the player's
        // team is the driving team; an empty driving team never matches a non-empty player team.
        if (team == null || driving == null) {
            return false;
        }
        if (!equalsIgnoreCase(team, driving)) {
            return false;
        }
        return Math.abs(current - previous) > 0.01f;
    }

    /**
     * Each capture block's box is passed through m_82377_ with 2.5 on every axis and then tested
     * against the player's box with m_82381_; the first match returns true, and null or empty
     * points give false.
     */
    private boolean isPlayerInCapturePoint(ServerPlayer player, Set<BlockPos> capturePoints) {
        if (capturePoints == null || capturePoints.isEmpty()) {
            return false;
        }
        AABB box = player.m_20191_();
        for (BlockPos pos : capturePoints) {
            AABB expanded = new AABB(pos).m_82377_(2.5, 2.5, 2.5);
            if (expanded.m_82381_(box)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One point's progress, owner and driving team as seen on one tick; owner and driving are
     * never null, because teamName maps null to an empty string.
     */
    private record CaptureSnapshot(float progress, String owner, String driving) {
    }
}
