// Stand-in for the server: loads the plug-in jar by its plugin.yml and creates a world with its generator.
package standin;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StandInServer {

    // Arguments: plug-in jar, world name, generator as given with -g (NAME or NAME:ID), seed
    public static void main(String[] args) throws Exception {
        String[] generatorName = args[2].split(":", 2);
        long seed = Long.parseLong(args[3]);

        URLClassLoader loader = new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()},
                StandInServer.class.getClassLoader());
        // plugin.yml holds flat "key: value" lines, which Properties reads as they are
        Properties description = new Properties();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description.load(in);
        }
        JavaPlugin plugin = Class.forName(description.getProperty("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.onEnable();

        if (!generatorName[0].equals(description.getProperty("name"))) {
            System.err.println("No plug-in named " + generatorName[0] + " is loaded");
            System.exit(1);
        }
        ChunkGenerator generator = plugin.getDefaultWorldGenerator(args[1],
                generatorName.length > 1 ? generatorName[1] : null);
        StandInWorld world = new StandInWorld(seed);

        System.out.println("noise=" + generator.shouldGenerateNoise()
                + " surface=" + generator.shouldGenerateSurface()
                + " caves=" + generator.shouldGenerateCaves()
                + " decorations=" + generator.shouldGenerateDecorations()
                + " mobs=" + generator.shouldGenerateMobs()
                + " structures=" + generator.shouldGenerateStructures());
        System.out.println("populators=" + generator.getDefaultPopulators(world).size()
                + " biome=" + generator.getDefaultBiomeProvider(world).getBiome(world, 0, 0, 0));

        Random random = new Random(seed);
        RecordingChunkData[][] chunks = new RecordingChunkData[2][2];
        for (int chunkX = -1; chunkX <= 0; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 0; chunkZ++) {
                chunks[chunkX + 1][chunkZ + 1] = new RecordingChunkData();
                generator.generateSurface(world, random, chunkX, chunkZ, chunks[chunkX + 1][chunkZ + 1]);
            }
        }
        System.out.println("Layer at base height, x and z from -16 to 15 (# block, . air):");
        for (int z = -16; z < 16; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = -16; x < 16; x++) {
                int y = generator.getBaseHeight(world, random, x, z, HeightMap.WORLD_SURFACE);
                row.append(chunks[(x >> 4) + 1][(z >> 4) + 1].getType(x & 15, y, z & 15) == null ? '.' : '#');
            }
            System.out.println(row);
        }
        System.out.println("Chunk (0,0) by layer:");
        chunks[1][1].layers.forEach((y, layer) -> System.out.println("  y=" + y + " "
                + Arrays.stream(layer).filter(Objects::nonNull)
                        .collect(Collectors.groupingBy(m -> m, TreeMap::new, Collectors.counting()))));

        Location spawn = generator.getFixedSpawnLocation(world, random);
        System.out.println("spawn x=" + spawn.getX() + " y=" + spawn.getY() + " z=" + spawn.getZ()
                + " canSpawn=" + generator.canSpawn(world, (int) Math.floor(spawn.getX()),
                        (int) Math.floor(spawn.getZ())));
    }

    public static final class StandInWorld implements World {
        private final long seed;

        public StandInWorld(long seed) { this.seed = seed; }

        @Override
        public long getSeed() { return seed; }

        // as in the overworld
        @Override
        public int getMinHeight() { return -64; }
    }

    public static final class RecordingChunkData implements ChunkGenerator.ChunkData {
        // Each layer that holds blocks, by y; the block of column (x, z) at x * 16 + z, null for air
        public final SortedMap<Integer, Material[]> layers = new TreeMap<>();

        @Override
        public void setBlock(int x, int y, int z, @NotNull Material material) {
            // Coordinates go unchecked here, so x or z outside 0 to 15 writes another column or
            // throws. Bukkit's ChunkData does nothing for blocks set outside the chunk.
            layers.computeIfAbsent(y, key -> new Material[256])[x * 16 + z] = material;
        }

        @Nullable
        public Material getType(int x, int y, int z) {
            Material[] layer = layers.get(y);
            return layer == null ? null : layer[x * 16 + z];
        }
    }
}
