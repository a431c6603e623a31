// Stand-in for the server's API.
package org.bukkit;

import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {
}
