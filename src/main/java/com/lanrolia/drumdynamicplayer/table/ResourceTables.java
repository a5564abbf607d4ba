/*
 * Holds resource id tables for colors, toggle labels and drum sounds; getLabelIds picks a label
 * table from a toggle tag and a long-or-short flag.
 */
package com.lanrolia.drumdynamicplayer.table;

import com.lanrolia.drumdynamicplayer.R;

public class ResourceTables {


	public static final int[] colorIds = new int[]{
		com.lanrolia.drumdynamicplayer.R.color.colorText_Start,
		com.lanrolia.drumdynamicplayer.R.color.colorText_2nd,
		com.lanrolia.drumdynamicplayer.R.color.colorText_3rd,
		com.lanrolia.drumdynamicplayer.R.color.colorText_4th,
		com.lanrolia.drumdynamicplayer.R.color.colorText_5th,
		com.lanrolia.drumdynamicplayer.R.color.colorText_6th,
		com.lanrolia.drumdynamicplayer.R.color.colorText_Disabled
	};

	public static final int[] volumeLabelIds = new int[]{
		R.string.Volume_1,
		R.string.Volume_2,
		R.string.Volume_3,
		R.string.Volume_4,
		R.string.Volume_5,
		R.string.Volume_6
	};

	/**
	 * Same contents as volumeLabelIds, so the long flag makes no difference for the Volume tag.
	 */
	public static final int[] volumeLabelAltIds = new int[]{
		R.string.Volume_1,
		R.string.Volume_2,
		R.string.Volume_3,
		R.string.Volume_4,
		R.string.Volume_5,
		R.string.Volume_6
	};

	public static final int[] shortInfoIds = new int[]{
		R.string.DrumSoundInfo_Short_1,
		R.string.DrumSoundInfo_Short_2,
		R.string.DrumSoundInfo_Short_3,
		R.string.DrumSoundInfo_Short_4,
		R.string.DrumSoundInfo_Short_5,
		R.string.DrumSoundInfo_Short_6
	};

	public static final int[] longInfoIds = new int[]{
		R.string.DrumSoundInfo_Long_1,
		R.string.DrumSoundInfo_Long_2,
		R.string.DrumSoundInfo_Long_3,
		R.string.DrumSoundInfo_Long_4,
		R.string.DrumSoundInfo_Long_5,
		R.string.DrumSoundInfo_Long_6
	};

	// Sound resources and the sound types they play, by index.
	public static final int[] soundResIds = new int[]{
		R.raw.sound_snare,
		R.raw.sound_closed_hihat,
		R.raw.sound_high_tom,
		R.raw.sound_mid_tom,
		R.raw.sound_low_tom,
		R.raw.sound_beep
	};

	/**
	 * Parallel to soundResIds by index, with six entries each, matching the 0 to 5 range of the
	 * drum sound settings.
	 */
	public static final int[] soundTypes = new int[]{
		1, 6, 3, 4, 5, 401
	};

	public static int[] getColorIds(String toggleTag){
			// The tag is ignored; every caller gets the same seven colors.
			return colorIds;
	}
	
	public static int[] getLabelIds(String toggleTag, boolean usesLongIds){
		int which = -1;
		// A null tag throws NullPointerException at this switch, and an unknown tag leaves which
		// at -1 so null is returned.
		switch(toggleTag){
			case "DrumSound_TypeA": which = 0; break;
			case "DrumSound_TypeB": which = 1; break;
			case "Volume": which = 2; break;
		}

		switch(which){
			// Both drum sound tags share the same info tables.
			case 0: return usesLongIds ? longInfoIds : shortInfoIds;
			case 1: return usesLongIds ? longInfoIds : shortInfoIds;
			case 2: return usesLongIds ? volumeLabelAltIds : volumeLabelIds;
			default: return null;
		}
	}


}
