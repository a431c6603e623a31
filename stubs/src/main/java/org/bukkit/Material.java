// Stand-in for the server's API.
package org.bukkit;

public enum Material {
    BEDROCK, STRIPPED_BIRCH_WOOD, POTENT_SULFUR, BEEHIVE, OCHRE_FROGLIGHT
}
