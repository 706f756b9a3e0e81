/*
 * Defines four levels, each holding a time value, a count, a display name and a layout resource;
 * from one level to the next the time grows by 60000 and the count by one. Because enum constants
 * are single shared instances, each setter changes that level for every caller until the process
 * ends.
 */
package com.soltador.wordpyramid.enums;

import com.soltador.wordpyramid.R;

public enum Levels {
	
	LEVEL_ONE(120000, 2, "Level 1", R.layout.level_one_view),
	LEVEL_TWO(180000, 3, "Level 2", R.layout.level_two_view),
	LEVEL_THREE(240000, 4, "Level 3", R.layout.level_three_view),
	LEVEL_FOUR(300000, 5, "Level 4", R.layout.level_four_view);
	
	private String levelName;
	private long time;
	private int count;
	private int levelResource;
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	private Levels(long time, int count, String levelName, int levelResource) {
		this.levelName = levelName;
		this.time = time;
		this.count = count;
		this.levelResource = levelResource;
	}
	
	/**
	 * getRowCount and setRowCount read and write the time field, the same one used by getTime and
	 * setTime, not count.
	 */
	public long getRowCount() {
		return time;
	}

	public void setRowCount(long rowCount) {
		this.time = rowCount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getLevelResource() {
		return levelResource;
	}

	public void setLevelResource(int levelResource) {
		this.levelResource = levelResource;
	}
	

}
