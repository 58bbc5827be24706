/*
 * Checks calculateInSampleSize against set bounds and checks that the suffix lookup needs the
 * exact name.
 */
package com.beltenia.soundkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import com.beltenia.helpers.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Sets only outWidth and outHeight, the two fields calculateInSampleSize reads.
	 */
	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = width;
		o.outHeight = height;
		return Functions.calculateInSampleSize(o, reqWidth, reqHeight);
	}

	@Test
	public void sampleSizeIsThePowerOfTwoThatFits() {
		// 300x400 already fits 320x470; 300x900 needs 2, because 900 is over 470 but 450 is not.
		assertEquals(1, sampleSize(300, 400, 320, 470));
		assertEquals(4, sampleSize(4000, 3000, 1080, 1920));
		// the taller side alone decides too
		assertEquals(2, sampleSize(300, 900, 320, 470));
	}

	@Test
	public void suffixLookupNeedsTheWholeName() {
		// caterpillar.ogg comes first, so a prefix match would wrongly return it for cat.
		ArrayList<String> files = new ArrayList<String>(Arrays.asList("caterpillar.ogg", "cat.ogg"));
		assertEquals("cat.ogg", FilesSuffixHelper.getStringWithSuffixFromArrayList(files, "cat"));
		assertNull(FilesSuffixHelper.getStringWithSuffixFromArrayList(files, "ca"));
		assertNull(FilesSuffixHelper.getStringWithSuffixFromArrayList(files, "dog"));
	}
}
