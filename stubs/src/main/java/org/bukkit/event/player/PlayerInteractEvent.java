// Stand-in for Bukkit 1.6.2 (see README): a player clicks a block, or the air (no block); as on the
// server, a click in the air arrives cancelled.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {

	private final Block clicked;

	public PlayerInteractEvent(Player player, Block clicked) {
		super(player);
		this.clicked = clicked;
		this.setCancelled(clicked == null);
	}

	public Block getClickedBlock() {
		return this.clicked;
	}
}
