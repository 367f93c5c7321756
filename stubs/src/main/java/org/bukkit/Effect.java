// Stand-in for Bukkit 1.6.2 (see README): the world effects the plugin plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
