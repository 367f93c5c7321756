// Stand-in for Bukkit 1.6.2 (see README): wool data is its colour.
package org.bukkit.material;

import org.bukkit.DyeColor;

public class Wool extends MaterialData {

	public Wool(byte data) {
		super(data);
	}

	public DyeColor getColor() {
		return DyeColor.values()[this.getData() & 15];
	}

	public void setColor(DyeColor color) {
		this.setData((byte) color.ordinal());
	}
}
