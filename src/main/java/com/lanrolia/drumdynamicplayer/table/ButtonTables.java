/*
 * Two parallel tables pair each control button id with a key code by index; both hold eleven
 * entries and feed the activity's getButtonIds and getKeyCodes.
 */
package com.lanrolia.drumdynamicplayer.table;

public class ButtonTables {

	public static int[] buttonIds = new int[]{
			com.lanrolia.drumdynamicplayer.R.id.button_Start,
			com.lanrolia.drumdynamicplayer.R.id.button_Speed_Inc,
			com.lanrolia.drumdynamicplayer.R.id.button_Speed_Dec,
			com.lanrolia.drumdynamicplayer.R.id.button_Measure_Inc,
			com.lanrolia.drumdynamicplayer.R.id.button_ClearSubNote,
			com.lanrolia.drumdynamicplayer.R.id.button_ClearAll,
			com.lanrolia.drumdynamicplayer.R.id.button_Invert,
			com.lanrolia.drumdynamicplayer.R.id.button_Random,
			com.lanrolia.drumdynamicplayer.R.id.button_Volume,
			com.lanrolia.drumdynamicplayer.R.id.button_SoundAbove,
			com.lanrolia.drumdynamicplayer.R.id.button_SoundBelow,
	};

	/**
	 * Entry i here belongs to buttonIds[i], so the two arrays must be reordered or extended
	 * together.
	 */
	public static int[] keyCodes = new int[]{
			401, // start
			402, // speed up
			403, // speed down
			404, // measure up
			1, // clear sub note
			2, // clear all
			3, // invert
			4, // random
			5, // volume
			6, // drumsound 1
			7  // drumsound 2
	};
}
