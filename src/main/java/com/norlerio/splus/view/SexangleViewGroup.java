/*
 * Places children as a staggered honeycomb, four per row. The side length is a fifth of the view's
 * width. Odd-indexed children drop half a side, so alternate cells interlock. After every four
 * children the column resets and the row advances by one side. Children are laid out in
 * getChildCount order and only in onLayout.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SexangleViewGroup extends ViewGroup {

	public SexangleViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static int SPACE;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// For example, a width of 500 gives 100, with integer division.
		int lenght = getWidth() / 5;
		double radian30 = 30 * Math.PI / 180;

		// Half the side times cos 30°; with a side of 100 this is 50 × 0.866 ≈ 43.3.
		Vheight = (float) ((lenght / 2) * Math.cos(radian30));

		// (int)(50 - 43.3) = 6 for a side of 100, so SPACE becomes 12; neither value affects the
		// child bounds below.
		bottomSpace = (int) (lenght / 2 - Vheight);

		SPACE = bottomSpace * 2;
		double leftSpace = (double) (3 * lenght / 4 + SPACE);
		int radius = lenght / 2;

		int j = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			// Every fourth child starts a new row: child 4 resets j to 0 and sets lines to 1.
			if (j >= 4) {
				j = 0;
				lines++;
			}
			int startL;
			int startT;
			if (i < 4) {
				startL = j * lenght;
				if (i % 2 == 0) {
					startT = 0;
				} else {
					startT = lenght/2;
				}
			} else {
				startL = j * lenght;
				if (i % 2 == 0) {
					startT = lines * lenght ;
				} else {
					// For example, child 5 with side 100 sits in column 1 of row 1: left 100, top
					// 100 + 50 = 150.
					startT = lines * lenght + lenght/2;
				}
			}
			j++;
			// Each child is 50 pixels wider than the side, so neighbouring cells overlap
			// horizontally.
			childView.layout(startL, startT, startL + lenght + 50, startT + lenght);
		}
	}

	private int bottomSpace;
	private double Vheight;
	double leftSpace;
}
