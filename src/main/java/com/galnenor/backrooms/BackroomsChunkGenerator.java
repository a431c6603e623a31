/*
 * Generates a single-level maze of rooms from the world seed, replacing all vanilla terrain. Each
 * column is classified by its position inside a 6x6 cell grid and by seeded hashes of the cell
 * edges it lies on. generateSurface then stacks bedrock, floor, optional wall blocks and ceiling
 * for that column. Classification depends only on the seed and world coordinates, so chunks
 * generated in any order agree at their borders. The spawn point and base height use the same
 * floor offset as generateSurface.
 */
package com.galnenor.backrooms;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BackroomsChunkGenerator extends ChunkGenerator {

    /**
     * Offsets 0 and 5 of each cell are wall positions, so two neighbouring cells meet in a
     * boundary two blocks thick.
     */
    private static final int CELL_SIZE = 6;

    /**
     * Offsets 1 to 4 are the interior; the same bounds choose where ceiling lights go.
     */
    private static final int INTERIOR_MIN = 1;
    private static final int INTERIOR_MAX = 4;

    private static final int ROOM_HEIGHT = 4;

    /**
     * Probability that a given cell edge gets an opening.
     */
    private static final double OPEN_CHANCE = 0.55D;

    // Wand, Boden und Decke
    private static final Material WALL_MATERIAL = Material.POTENT_SULFUR;
    private static final Material FLOOR_MATERIAL = Material.STRIPPED_BIRCH_WOOD;
    private static final Material CEILING_MATERIAL = Material.BEEHIVE;
    // Ocker-Froschlicht als Deckenbeleuchtung an den inneren Ecken jeder Zelle
    private static final Material CEILING_LIGHT_MATERIAL = Material.OCHRE_FROGLIGHT;
    // Unterste Schicht jeder Spalte
    private static final Material SAFETY_FLOOR_MATERIAL = Material.BEDROCK;

    /**
     * Separate salts give X-edges and Z-edges with the same coordinates independent hash values.
     */
    private static final int SALT_EDGE_X = 1;
    private static final int SALT_EDGE_Z = 2;

    @Override
    public void generateSurface(@NotNull WorldInfo worldInfo, @NotNull Random random,
                                int chunkX, int chunkZ, @NotNull ChunkGenerator.ChunkData chunkData) {
        long seed = worldInfo.getSeed();

        int minHeight = worldInfo.getMinHeight();
        // With minHeight -64 the floor is at -60, walls fill -59 to -56 and the ceiling sits at
        // -55.
        int floorY = minHeight + 4;

        int ceilingY = floorY + ROOM_HEIGHT + 1;

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                // Example: chunkX 2, lx 3 gives worldX 35.
                int worldX = (chunkX << 4) + lx;
                int worldZ = (chunkZ << 4) + lz;

                // Bedrock-Schicht ganz unten
                chunkData.setBlock(lx, minHeight, lz, SAFETY_FLOOR_MATERIAL);

                // Both wall blocks of a two-block boundary get the same hash, so they are always
                // both open or both solid.
                ColumnKind kind = classify(seed, worldX, worldZ);

                // Boden
                chunkData.setBlock(lx, floorY, lz, FLOOR_MATERIAL);

                if (kind.solid) {
                    for (int y = floorY + 1; y <= floorY + ROOM_HEIGHT; y++) {
                        chunkData.setBlock(lx, y, lz, WALL_MATERIAL);
                    }
                }

                // Decke - an den inneren Zellecken beleuchtet, sonst Bienenstock
                Material ceilingMat = kind.innerCorner ? CEILING_LIGHT_MATERIAL : CEILING_MATERIAL;
                chunkData.setBlock(lx, ceilingY, lz, ceilingMat);
            }
        }
    }

    /**
     * Decides whether a column is wall and whether it carries a ceiling light, from its cell and
     * offset within the cell.
     */
    private ColumnKind classify(long seed, int worldX, int worldZ) {
        // floorDiv and floorMod keep negative coordinates consistent: worldX -1 gives cellX -1,
        // offsetX 5, not cell 0.
        int cellX = Math.floorDiv(worldX, CELL_SIZE);
        int cellZ = Math.floorDiv(worldZ, CELL_SIZE);
        int offsetX = Math.floorMod(worldX, CELL_SIZE);
        int offsetZ = Math.floorMod(worldZ, CELL_SIZE);

        boolean isBoundaryX = (offsetX == 0) || (offsetX == CELL_SIZE - 1);
        boolean isBoundaryZ = (offsetZ == 0) || (offsetZ == CELL_SIZE - 1);
        boolean inInnerX = offsetX >= INTERIOR_MIN && offsetX <= INTERIOR_MAX;
        boolean inInnerZ = offsetZ >= INTERIOR_MIN && offsetZ <= INTERIOR_MAX;

        boolean solid;
        boolean isCorner = isBoundaryX && isBoundaryZ;

        // Cell corners are always solid, leaving a pillar where four cells meet.
        if (isCorner) {
            solid = true;
        } else if (isBoundaryX && inInnerZ) {
            // The boundary shared by cells c and c+1 is named edge c from both sides: worldX 5
            // (cell 0, offset 5) and worldX 6 (cell 1, offset 0) both give edgeX 0.
            int edgeX = (offsetX == 0) ? cellX - 1 : cellX;
            boolean opened = forcedOpenX(edgeX, cellZ)
                    || HashUtil.hash01(seed, edgeX, cellZ, SALT_EDGE_X) < OPEN_CHANCE;
            solid = !opened;
        } else if (isBoundaryZ && inInnerX) {
            int edgeZ = (offsetZ == 0) ? cellZ - 1 : cellZ;
            boolean opened = forcedOpenZ(cellX, edgeZ)
                    || HashUtil.hash01(seed, cellX, edgeZ, SALT_EDGE_Z) < OPEN_CHANCE;
            solid = !opened;
        } else {
            solid = false;
        }

        // True for exactly four columns per cell: offsets (1,1), (1,4), (4,1), (4,4), all of them
        // open interior.
        boolean innerCorner = (offsetX == INTERIOR_MIN || offsetX == INTERIOR_MAX)
                && (offsetZ == INTERIOR_MIN || offsetZ == INTERIOR_MAX);
        return new ColumnKind(solid, innerCorner);
    }

    /**
     * Die Raender der Spawnzelle (0,0) werden immer als offen behandelt, damit der
     * Spieler den Spawnraum verlassen kann.
     */
    private boolean forcedOpenX(int edgeX, int cellZ) {
        // In cell row 0, edges -1 and 0 are the west and east sides of cell (0,0).
        if (cellZ != 0) return false;
        return edgeX == -1 || edgeX == 0;
    }

    /**
     * Same rule along Z: edges -1 and 0 are the north and south sides of cell (0,0).
     */
    private boolean forcedOpenZ(int cellX, int edgeZ) {
        if (cellX != 0) return false;
        return edgeZ == -1 || edgeZ == 0;
    }

    /**
     * Result of classify for one column; a new instance is made per column.
     */
    private static final class ColumnKind {
        final boolean solid;
        final boolean innerCorner;

        ColumnKind(boolean solid, boolean innerCorner) {
            this.solid = solid;
            this.innerCorner = innerCorner;
        }
    }

    // Keine Vanilla-Generierung
    @Override
    public boolean shouldGenerateNoise() { return false; }

    @Override
    public boolean shouldGenerateSurface() { return false; }

    @Override
    public boolean shouldGenerateCaves() { return false; }

    @Override
    public boolean shouldGenerateDecorations() { return false; }

    @Override
    public boolean shouldGenerateMobs() { return false; }

    @Override
    public boolean shouldGenerateStructures() { return false; }

    @Override
    @NotNull
    public List<BlockPopulator> getDefaultPopulators(@NotNull World world) {
        // All blocks come from generateSurface, so nothing is added afterwards.
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public BiomeProvider getDefaultBiomeProvider(@NotNull WorldInfo worldInfo) {
        // The whole world uses a single biome.
        return new FixedBiomeProvider(Biome.PLAINS);
    }

    @Override
    public boolean canSpawn(@NotNull World world, int x, int z) {
        return true;
    }

    @Override
    @Nullable
    public Location getFixedSpawnLocation(@NotNull World world, @NotNull Random random) {
        // Equals floorY + 1, the first air block above the floor; x and z 3.5 lie at offset 3,
        // inside cell (0,0), which is never a wall.
        int spawnY = (world.getMinHeight() + 4) + 1;
        // Welt-Ursprung (0,0) ist garantiert offen -> Spieler startet immer im Inneren der Zelle (0,0)
        return new Location(world, 3.5D, spawnY, 3.5D);
    }

    /**
     * Liefert die erste freie Hoehe ueber dem Boden der Raeume.
     */
    @Override
    public int getBaseHeight(@NotNull WorldInfo worldInfo, @NotNull Random random,
                             int x, int z, @NotNull HeightMap heightMap) {
        // Equals floorY + 1 from generateSurface, the same height the spawn location uses.
        return worldInfo.getMinHeight() + ROOM_HEIGHT + 1;
    }

    /**
     * Konstanter Biom-Provider: liefert ueberall dasselbe Biom.
     */
    private static final class FixedBiomeProvider extends BiomeProvider {
        private final Biome biome;

        private FixedBiomeProvider(Biome biome) { this.biome = biome; }

        @NotNull
        @Override
        public Biome getBiome(@NotNull WorldInfo worldInfo, int x, int y, int z) {
            return biome;
        }

        @NotNull
        @Override
        public List<Biome> getBiomes(@NotNull WorldInfo worldInfo) {
            return Collections.singletonList(biome);
        }
    }
}
