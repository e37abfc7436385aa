package com.evsavio.kidsgames.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Where ImagePicker sends each result: by its request code and outcome, to a finished image, to
 * the crop, or nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
	@Test
	public void resultsAreRoutedByRequestCodeAndOutcome() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		ImagePicker picker = new ImagePicker(activity);
		File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File cropped = new File(pictures, "image.jpg");
		File temp = new File(pictures, "temp.jpg");

		// A picker that cropped itself wrote image.jpg: it is the finished image, no crop starts.
		write(cropped);
		Uri uri = picker.onActivityResult(1000, Activity.RESULT_OK, null);
		File image = new File(uri.getPath());
		assertTrue(image.getName().matches("IMG_[0-9_]+\\.jpg"));
		assertEquals(pictures, image.getParentFile());
		assertTrue(image.exists());
		assertFalse(cropped.exists());
		assertNull(shadow.getNextStartedActivityForResult());

		// Given up, or under a code that is not the picker's, nothing is taken.
		write(cropped);
		assertNull(picker.onActivityResult(1000, Activity.RESULT_CANCELED, null));
		assertNull(picker.onActivityResult(1002, Activity.RESULT_CANCELED, null));
		assertNull(picker.onActivityResult(1003, Activity.RESULT_OK, null));
		assertTrue(cropped.exists());

		// A capture without its photo, or a pick whose image cannot be read, starts no crop.
		ComponentName cropApp = new ComponentName("test.crop", "test.crop.Crop");
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addDataType("image/*");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropApp);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
		cropped.delete();
		assertNull(picker.onActivityResult(1001, Activity.RESULT_OK, null));
		Intent missing = new Intent().setData(Uri.fromFile(new File(pictures, "none.png")));
		assertNull(picker.onActivityResult(1000, Activity.RESULT_OK, missing));
		assertNull(shadow.getNextStartedActivityForResult());

		// A finished crop: the image is kept under a new name and the copy made for it goes.
		write(temp);
		write(cropped);
		uri = picker.onActivityResult(1002, Activity.RESULT_OK, null);
		assertTrue(new File(uri.getPath()).exists());
		assertFalse(new File(uri.getPath()).equals(image));
		assertFalse(temp.exists());
		assertFalse(cropped.exists());
	}

	static void write(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {1, 2, 3});
		out.close();
	}
}
