/*
 * Tests the Backrooms world generator by running its generateSurface into RecordingChunkData and
 * reading the blocks back. generate builds one chunk for a seed. walls samples the wall layer over
 * the four chunks around the origin. The tests cover loading through plugin.yml, the block layers
 * of one chunk, the disabled vanilla steps and biome, and the spawn column. They also cover the
 * 6-block wall grid, an open spawn cell for seeds 0 to 19, and that the layout follows the seed.
 */
package com.galnenor.backrooms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import standin.StandInServer.RecordingChunkData;
import standin.StandInServer.StandInWorld;

class BackroomsTest {

    /**
     * JUnit 5 builds a new test instance per method by default, so each test gets its own
     * generator, made with world name "backrooms" and a null id.
     */
    private final ChunkGenerator generator = new BackroomsPlugin().getDefaultWorldGenerator("backrooms", null);

    private RecordingChunkData generate(long seed, int chunkX, int chunkZ) {
        RecordingChunkData data = new RecordingChunkData();
        // A fresh Random(seed) per call gives each chunk the same random input, whatever order the
        // chunks are built in.
        generator.generateSurface(new StandInWorld(seed), new Random(seed), chunkX, chunkZ, data);
        return data;
    }

    // Wall blocks at y -59 over x and z from -16 to 15, indexed [x + 16][z + 16]
    private boolean[][] walls(long seed) {
        boolean[][] walls = new boolean[32][32];
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                // A non-null block means wall. x >> 4 picks the chunk and x & 15 the column inside
                // it: x -1 gives chunk -1, column 15, and x 5 gives chunk 0, column 5. The whole
                // chunk is rebuilt for each of the 1024 columns.
                walls[x + 16][z + 16] = generate(seed, x >> 4, z >> 4).getType(x & 15, -59, z & 15) != null;
            }
        }
        return walls;
    }

    @Test
    void loadsByPluginYmlAndLogsTheGeneratorHint() throws Exception {
        Properties description = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            // Properties accepts ':' as a key separator, so flat "name: value" lines load as keys.
            description.load(in);
        }
        assertEquals("BackroomsGenerator", description.getProperty("name"));
        // The class named by "main" must exist and extend JavaPlugin, or this line throws and the
        // test fails.
        JavaPlugin plugin = Class.forName(description.getProperty("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
        plugin.getLogger().addHandler(handler);
        plugin.onEnable();
        // StreamHandler buffers its output, so without this flush the captured text can still be
        // empty.
        handler.flush();
        assertTrue(out.toString().contains("-g BackroomsGenerator"));
        assertInstanceOf(BackroomsChunkGenerator.class, plugin.getDefaultWorldGenerator("backrooms", null));
    }

    @Test
    void generatesFloorWallsAndLitCeiling() {
        RecordingChunkData data = generate(42, -1, -1);
        // Only these seven layers hold blocks: bedrock, the floor, four wall layers and the
        // ceiling. -63 to -61 and everything above -55 stay empty.
        assertEquals(Set.of(-64, -60, -59, -58, -57, -56, -55), data.layers.keySet());
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                assertEquals(Material.BEDROCK, data.getType(x, -64, z));
                assertEquals(Material.STRIPPED_BIRCH_WOOD, data.getType(x, -60, z));
                Material wall = data.getType(x, -59, z);
                // Each column is either open or a 4-high POTENT_SULFUR wall from -59 to -56.
                assertTrue(wall == null || wall == Material.POTENT_SULFUR);
                for (int y = -58; y <= -56; y++) {
                    assertEquals(wall, data.getType(x, y, z));
                }
                // chunk -1 starts at -16, offset 2 of a cell
                boolean innerCorner = (x % 6 == 5 || x % 6 == 2) && (z % 6 == 5 || z % 6 == 2);
                // Example: local x 5 is world -11, which is offset 1 of its cell. Local z 2 is
                // world -14, offset 4. So column (5, 2) gets OCHRE_FROGLIGHT, and columns not at
                // offset 1 or 4 on both axes get BEEHIVE.
                assertEquals(innerCorner ? Material.OCHRE_FROGLIGHT : Material.BEEHIVE, data.getType(x, -55, z));
            }
        }
    }

    @Test
    void turnsVanillaGenerationOff() {
        StandInWorld world = new StandInWorld(42);
        // Each of the six checks needs its own override to return false.
        assertFalse(generator.shouldGenerateNoise() || generator.shouldGenerateSurface()
                || generator.shouldGenerateCaves() || generator.shouldGenerateDecorations()
                || generator.shouldGenerateMobs() || generator.shouldGenerateStructures());
        assertTrue(generator.getDefaultPopulators(world).isEmpty());
        BiomeProvider biomes = generator.getDefaultBiomeProvider(world);
        assertEquals(Biome.PLAINS, biomes.getBiome(world, 0, -59, 0));
        assertEquals(List.of(Biome.PLAINS), biomes.getBiomes(world));
    }

    @Test
    void spawnsOnTheFirstAirLayerOfAnOpenColumn() {
        StandInWorld world = new StandInWorld(42);
        Location spawn = generator.getFixedSpawnLocation(world, new Random(42));
        assertTrue(generator.canSpawn(world, 3, 3));
        // The spawn is centred in column (3, 3), at offset 3 inside a cell. y -59 is the first
        // layer above the floor at -60.
        assertArrayEquals(new double[] {3.5, -59, 3.5}, new double[] {spawn.getX(), spawn.getY(), spawn.getZ()});
        assertEquals(-59, generator.getBaseHeight(world, new Random(42), 3, 3, HeightMap.WORLD_SURFACE));
        RecordingChunkData data = generate(42, 0, 0);
        // The 4-high column at the spawn has to be air for a player to fit.
        for (int y = -59; y <= -56; y++) {
            assertNull(data.getType(3, y, 3));
        }
    }

    @Test
    void edgesCornersAndInteriorsFollowTheGrid() {
        boolean[][] walls = walls(42);
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                // i is x or z plus 16, so offsets 5 and 0 lie at i % 6 3 and 4
                boolean boundaryI = i % 6 == 3 || i % 6 == 4;
                boolean boundaryJ = j % 6 == 3 || j % 6 == 4;
                // Both layers of one edge, also across 0 and -1 where two chunks meet
                if (i % 6 == 3 && i < 31) {
                    assertEquals(walls[i][j], walls[i + 1][j]);
                    assertEquals(walls[j][i], walls[j][i + 1]);
                }
                // Where two edges cross (for example i 3, j 4) there must be a wall. Cell
                // interiors (for example i 0, j 0) must be open. Edge segments between corners are
                // left to the seed and not checked here.
                if (boundaryI == boundaryJ) {
                    assertEquals(boundaryI, walls[i][j]);
                }
            }
        }
    }

    @Test
    void spawnCellEdgesAreOpenForEverySeed() {
        for (long seed = 0; seed < 20; seed++) {
            boolean[][] walls = walls(seed);
            // inner 17 to 20 is world 1 to 4, and edges 16 and 21 are world 0 and 5. These are the
            // four edge segments of the cell around the origin. Corner posts are not checked.
            for (int inner = 17; inner <= 20; inner++) {
                for (int edge : new int[] {16, 21}) {
                    assertFalse(walls[edge][inner] || walls[inner][edge], "seed " + seed);
                }
            }
        }
    }

    @Test
    void sameSeedSameLayoutOtherSeedOtherLayout() {
        assertTrue(Arrays.deepEquals(walls(42), walls(42)));
        // Seeds 42 and 43 must give different wall layouts.
        assertFalse(Arrays.deepEquals(walls(42), walls(43)));
    }
}
