// Stand-in for Minecraft's ServerPlayer: an id and a position with a 0.6 x 1.8 box standing on it.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.phys.AABB;

public record ServerPlayer(UUID m_20148_, double m_20185_, double m_20186_, double m_20189_) {
    public ServerPlayer(double x, double y, double z) {
        this(UUID.randomUUID(), x, y, z);
    }

    public AABB m_20191_() {
        return new AABB(m_20185_ - 0.3, m_20186_, m_20189_ - 0.3, m_20185_ + 0.3, m_20186_ + 1.8, m_20189_ + 0.3);
    }
}
