// Stand-in for Bukkit 1.6.2 (see README): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH, HIGHEST
}
