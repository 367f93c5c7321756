// Stand-in for Bukkit 1.6.2 (see README): a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;
	private int amount = 1;
	/**
	 * Always 0 in this stub, since nothing sets it; Bukkit offers setDurability.
	 */
	private short durability;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return this.type;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return this.durability;
	}

	@Override
	public String toString() {
		return this.type + " x" + this.amount;
	}
}
