// Stand-in for the server's API.
package org.bukkit.generator;

import java.util.List;

import org.bukkit.block.Biome;
import org.jetbrains.annotations.NotNull;

public abstract class BiomeProvider {
    @NotNull
    public abstract Biome getBiome(@NotNull WorldInfo worldInfo, int x, int y, int z);

    @NotNull
    public abstract List<Biome> getBiomes(@NotNull WorldInfo worldInfo);
}
