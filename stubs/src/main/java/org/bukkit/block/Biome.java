// Stand-in for the server's API.
package org.bukkit.block;

public enum Biome {
    PLAINS
}
