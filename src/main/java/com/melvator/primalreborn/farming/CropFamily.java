/*
 * Lists crop families, each pairing a localization id with a soil role of heavy, light or
 * restorer.
 */
package com.melvator.primalreborn.farming;

/**
 * Семейство культуры и его роль: тяжёлая, лёгкая или восстанавливающая.
 */
public enum CropFamily {
	GRAIN("grain", Role.LIGHT),
	NIGHTSHADE("nightshade", Role.HEAVY),
	GOURD("gourd", Role.HEAVY),
	BRASSICA("brassica", Role.HEAVY),
	ALLIUM("allium", Role.RESTORER),
	ROOT("root", Role.LIGHT),
	FIBER("fiber", Role.LIGHT),
	PADDY("paddy", Role.LIGHT);

	public enum Role {HEAVY, LIGHT, RESTORER}

	private final String id;
	private final Role role;

	CropFamily(String id, Role role) {
		this.id = id;
		this.role = role;
	}

	public Role role() {
		return role;
	}

	/** Ключ локализованного названия семейства. */
	public String langKey() {
		// For GRAIN this yields crop_family.primalreborn.grain.
		return "crop_family.primalreborn." + id;
	}
}
