package com.cylatra.render;

import com.cylatra.application.ErrorLogger;
import com.cylatra.bitmap.BitFlags;
import com.cylatra.sprite.BaseSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class IndexCycler {
	private int cursor;
	protected final List<BaseSprite> sprites = new CopyOnWriteArrayList<BaseSprite>();
	protected final List<Integer> indices = new ArrayList<Integer>();


	protected abstract int computeCount();


	/**
	 * Each set bit i of the mask, for i below computeCount(), adds i to the list in ascending
	 * order; a null mask keeps the previous list.
	 */
	protected void updateIndices(Integer styleMask) {
		if (styleMask == null) {
			return;
		}

		indices.clear();
		int count = computeCount();

		for (int i = 0; i < count; i++) {
			if (BitFlags.isBitSet(styleMask, i)) {
				indices.add(i);
			}
		}
	}


	// Wraps the cursor into the index range and returns the next enabled index.
	protected int nextIndex() {
		int count = indices.size();

		// With no enabled index the raw cursor is returned as is, so callers may get a value that
		// is not in the list.
		if (count == 0) {
			return cursor;
		}

		// The loops wrap any cursor into [0, count); with count 3, a cursor of -4 becomes 2 and a
		// cursor of 7 becomes 1.
		while (cursor < 0) {
			cursor += count;
		}

		while (cursor >= count) {
			cursor -= count;
		}

		if (cursor < 0 || cursor >= count) {
			return cursor;
		}

		int index = (cursor < 0 || cursor >= count) ? 0 : cursor;
		cursor++;
		return indices.get(index);
	}


	protected void setStyle(Integer styleMask) {
		if (styleMask == null) {
			return;
		}

		updateIndices(styleMask);

		int count = indices.size();

		// An empty mask drops every sprite, not only their rows.
		if (count == 0) {
			sprites.clear();
			return;
		}

		// Sprites get consecutive enabled indices, cycling; with indices [1,4] and three
		// sprites they get rows 1, 4, 1.
		for (int i = 0; i < sprites.size(); i++) {
			try {
				sprites.get(i).setRow(nextIndex());
			} catch (IndexOutOfBoundsException e) {
				ErrorLogger.log(e);
				e.printStackTrace();
				break;
			}
		}
	}
}
