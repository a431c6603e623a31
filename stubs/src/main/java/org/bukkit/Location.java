// Stand-in for the server's API.
package org.bukkit;

import org.jetbrains.annotations.Nullable;

public class Location {
    private final double x;
    private final double y;
    private final double z;

    /**
     * The world argument is dropped in this stub, unlike Bukkit, where getWorld returns it.
     */
    public Location(@Nullable World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }
}
