// Stand-in for Minecraft 1.21.1, which no registry here serves: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

/**
 * An axis-aligned box whose constructor sorts each axis's corners, so either corner order gives
 * the same box; clip uses slab tests to find the entering point.
 */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = Math.min(x0, x1);
        minY = Math.min(y0, y1);
        minZ = Math.min(z0, z1);
        maxX = Math.max(x0, x1);
        maxY = Math.max(y0, y1);
        maxZ = Math.max(z0, z1);
    }

    public AABB inflate(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    /** Where the segment from {@code from} to {@code to} enters the box; empty when it misses or starts inside. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double enter = 0;
        double exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (start[axis] < lo[axis] || start[axis] > hi[axis]) return Optional.empty();
                continue;
            }
            double t0 = (lo[axis] - start[axis]) / delta[axis];
            double t1 = (hi[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t0, t1));
            exit = Math.min(exit, Math.max(t0, t1));
        }
        if (enter <= 0 || enter > exit) return Optional.empty();
        return Optional.of(from.add(delta[0] * enter, delta[1] * enter, delta[2] * enter));
    }
}
