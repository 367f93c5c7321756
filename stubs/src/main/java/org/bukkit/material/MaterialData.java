// Stand-in for Bukkit 1.6.2 (see README): the data byte of a block state.
package org.bukkit.material;

public class MaterialData {

	private byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return this.data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
