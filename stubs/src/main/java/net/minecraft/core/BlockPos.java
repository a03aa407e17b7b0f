// Stand-in for Minecraft's BlockPos: an immutable integer position.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX + dx, getY + dy, getZ + dz); }

    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos immutable() { return this; }

    public double distSqr(BlockPos o) {
        double dx = getX - o.getX, dy = getY - o.getY, dz = getZ - o.getZ;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Every position in the box, x outermost and z innermost, made as the loop goes. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Minecraft instead reuses one MutableBlockPos across the whole iteration and varies x
        // fastest, so callers there must call immutable() to keep a position.
        BlockPos min = new BlockPos(Math.min(a.getX, b.getX), Math.min(a.getY, b.getY), Math.min(a.getZ, b.getZ));
        int ny = Math.abs(a.getY - b.getY) + 1, nz = Math.abs(a.getZ - b.getZ) + 1;
        long total = (long) (Math.abs(a.getX - b.getX) + 1) * ny * nz;
        return () -> new Iterator<>() {
            private long i;

            @Override public boolean hasNext() { return i < total; }

            @Override
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                long k = i++;
                return min.offset((int) (k / nz / ny), (int) (k / nz % ny), (int) (k % nz));
            }
        };
    }
}
