// Stand-in for Bukkit 1.6.2 (see README): a snapshot of a block's type and data.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Wool;

public class BlockState {

	private final Block block;
	private final Material type;
	private final MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		if (this.type == Material.WOODEN_DOOR || this.type == Material.IRON_DOOR)
			this.data = new Door(block.getData());
		else if (this.type == Material.WOOL)
			this.data = new Wool(block.getData());
		else
			this.data = new MaterialData(block.getData());
	}

	public MaterialData getData() {
		return this.data;
	}

	public boolean update() {
		return this.update(false);
	}

	/**
	 * Writes the snapshot back; unless forced, only while the block is still of the same type.
	 */
	public boolean update(boolean force) {
		if (!force && this.block.getType() != this.type)
			return false;
		this.block.setType(this.type);
		this.block.setData(this.data.getData());
		return true;
	}
}
