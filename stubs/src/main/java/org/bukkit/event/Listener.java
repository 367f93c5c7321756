// Stand-in for Bukkit 1.6.2 (see README): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
