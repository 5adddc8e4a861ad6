package com.tortevex.escape.catcafe.sp.room;

/**
 * 西動力の宝箱。
 */
public class PowerWestChest extends PowerNorthChest {
	// PowerNorthChestと同じ扱いなので特に実装は無し
}
