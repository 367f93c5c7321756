// Stand-in for Bukkit 1.6.2 (see README): the faces the plugin steps to.
package org.bukkit.block;

public enum BlockFace {
	UP(1), DOWN(-1);

	private final int modY;

	private BlockFace(int modY) {
		this.modY = modY;
	}

	public int getModY() {
		return this.modY;
	}
}
