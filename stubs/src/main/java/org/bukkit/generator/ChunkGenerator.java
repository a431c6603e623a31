// Stand-in for the server's API.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkGenerator {

    public interface ChunkData {
        void setBlock(int x, int y, int z, @NotNull Material material);
    }

    public void generateSurface(@NotNull WorldInfo worldInfo, @NotNull Random random,
                                int chunkX, int chunkZ, @NotNull ChunkData chunkData) {
    }

    // Vanilla generation runs unless a generator turns it off.
    public boolean shouldGenerateNoise() { return true; }

    public boolean shouldGenerateSurface() { return true; }

    public boolean shouldGenerateCaves() { return true; }

    public boolean shouldGenerateDecorations() { return true; }

    public boolean shouldGenerateMobs() { return true; }

    public boolean shouldGenerateStructures() { return true; }

    @NotNull
    public List<BlockPopulator> getDefaultPopulators(@NotNull World world) {
        return new ArrayList<>();
    }

    @Nullable
    public BiomeProvider getDefaultBiomeProvider(@NotNull WorldInfo worldInfo) {
        return null;
    }

    /**
     * Always false in this stub, unlike Bukkit, whose default checks the highest block of the
     * column.
     */
    public boolean canSpawn(@NotNull World world, int x, int z) {
        return false;
    }

    @Nullable
    public Location getFixedSpawnLocation(@NotNull World world, @NotNull Random random) {
        return null;
    }

    public int getBaseHeight(@NotNull WorldInfo worldInfo, @NotNull Random random,
                             int x, int z, @NotNull HeightMap heightMap) {
        return worldInfo.getMinHeight();
    }
}
