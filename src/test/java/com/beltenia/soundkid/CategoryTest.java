/*
 * Checks that the Animals category lists its first-sound files without their suffix and that
 * tapping a row starts FullImage with that row's file.
 */
package com.beltenia.soundkid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void listsObjectsAndOpensTheOneTapped() {
		Intent intent = new Intent().putExtra("catName", Categories.Animals.name());
		Category category = Robolectric.buildActivity(Category.class, intent).setup().get();
		ListView lv = (ListView) category.findViewById(R.id.lvObjects);
		// Relies on the packaged animals first-sound folder holding only cat and dog, listed in
		// that order.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("cat", lv.getAdapter().getItem(0));
		assertEquals("dog", lv.getAdapter().getItem(1));

		// Position 1 is dog; objName keeps the suffix that the row hides.
		lv.performItemClick(null, 1, 1);
		Intent started = shadowOf(category).getNextStartedActivity();
		assertEquals(FullImage.class.getName(), started.getComponent().getClassName());
		assertEquals("Animals", started.getStringExtra("catName"));
		assertEquals("dog.wav", started.getStringExtra("objName"));
	}
}
