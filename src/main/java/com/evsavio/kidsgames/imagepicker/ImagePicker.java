/*
 * Brings a square image from the gallery or the camera into the app's private pictures folder by
 * launching external activities and picking up their results in onActivityResult. pickImage asks a
 * picker to crop straight into image.jpg, captureImage has the camera write temp.jpg, and
 * startCrop sends a file to a crop activity that writes image.jpg. onActivityResult moves a
 * finished image.jpg to a new timestamped file and returns its Uri. When a pick comes back
 * uncropped, or a capture arrives, it prepares temp.jpg, starts a crop and returns null. The
 * launches and the results share this class's request codes and fixed file names.
 */
package com.evsavio.kidsgames.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.evsavio.kidsgames.GeometryUtils;
import com.evsavio.kidsgames.StringIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePicker
{
	/**
	 * Fixed names in the private pictures folder: temp.jpg holds the uncropped source and
	 * image.jpg holds the crop output until it is moved.
	 */
	private static final String TEMP_PICTURE_FILENAME = "temp.jpg";
	private static final String PICTURE_FILENAME = "image.jpg";
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE 	= 1000;
	private static final int REQUEST_CAPTURE_IMAGE	= 1001;
	private static final int REQUEST_CROP_IMAGE		= 1002;

	private static final String TAG = "[COLD-KID-ImagePicker]";
	
	private Activity activity;
	
	public ImagePicker(final Activity activity)
	{	
		this.activity = activity;
	}
	
	/**
	 * Builds a file in the shared external Pictures directory, creating the directory first if it
	 * is not there.
	 */
	private File getPublicPicturesFile(String fileName)
	{
		final File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(!picturesDirectory.isDirectory()) {
			picturesDirectory.mkdirs();
		}

		return new File(picturesDirectory, fileName);
	}
	
	/**
	 * Builds a file under the app-specific external directory of the given type, creating that
	 * directory first if it is absent.
	 */
	private File getPrivateFile(String fileName, String type)
	{
		File picturesDirectory = activity.getExternalFilesDir(type);
		if(!picturesDirectory.isDirectory()) {
			picturesDirectory.mkdirs();
		}

		return new File(picturesDirectory, fileName);
	}
	
	/**
	 * Names a new file IMG_ plus a timestamp plus .jpg, so each finished image gets its own file
	 * and is not overwritten by the next image.jpg.
	 */
	private File getImageFile(boolean isPublic)
	{
		String	fileName = "IMG_" + GeometryUtils.getTimestamp() + ".jpg";
		if (isPublic)
			return getPublicPicturesFile(fileName);
		else
			return getPrivatePicturesFile(fileName);
	}
	
	/**
	 * Renames source onto target after deleting any existing target; returns false if the source
	 * is missing or the rename fails.
	 */
	private boolean moveFile(File sourceFile, File targetFile)
	{
		boolean	result = false;
		if (sourceFile.exists())
		{
			if (targetFile.exists())
			{
				targetFile.delete();
			}
			result = sourceFile.renameTo(targetFile);
		}
		return result;
	}
	
	private File getPrivatePicturesFile(String fileName)
	{
		return getPrivateFile(fileName, Environment.DIRECTORY_PICTURES);
	}
		
	/**
	 * Returns a Uri only when a finished image has been moved into place; it returns null for
	 * other request codes, for results that are not RESULT_OK, and for steps that launch a crop.
	 */
	public Uri onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		Uri uri = null;
		
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK)
		{
			// If the picker honoured the crop extras, it has already written image.jpg, so this
			// result is final.
			final File croppedFile = getPrivatePicturesFile(PICTURE_FILENAME);
			if (croppedFile.exists())
			{
				final File imageFile = getImageFile(false);	//	Image stored in private picture directory.
				if (moveFile(croppedFile,imageFile) && imageFile.exists())
				{
					uri = Uri.fromFile(imageFile);
				}
			}
			else if (data != null && data.getData() != null)
			{
				// Otherwise the picker returned only a content Uri: its image is decoded,
				// re-encoded as JPEG at quality 90 into temp.jpg, and then sent to the crop.
				Uri sourceUri = data.getData();
				//	Create temporary file ready to pull selected image into.
				final File	tempFile = getPrivatePicturesFile(TEMP_PICTURE_FILENAME);
				// Deleting the old temp.jpg first keeps a stale copy from an earlier flow from
				// being cropped when decoding fails.
				if (tempFile.exists())
				{
					tempFile.delete();
				}
				Bitmap bmp = null;
				//	Copy the image file URI into a local file with write access.
				try
				{
					InputStream in = activity.getContentResolver().openInputStream(sourceUri);
					// A decode failure yields a null bitmap, which skips the write below.
					bmp = BitmapFactory.decodeStream(in, null, null);
					in.close();
				}
				catch( FileNotFoundException ex )
				{
					ex.printStackTrace();
					Log.e(TAG, "Failed loading Bitmap uri " + sourceUri.toString());
					bmp = null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				if( bmp != null)
				{
					try {
						FileOutputStream out = new FileOutputStream(tempFile);
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if (tempFile.exists())
				{
					// The crop result arrives later under REQUEST_CROP_IMAGE, so this branch
					// returns null.
					startCrop(Uri.fromFile(tempFile));
				}
			}
		}
		else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK)
		{
			// captureImage gave the camera temp.jpg as EXTRA_OUTPUT, so if the file exists, the
			// capture was saved.
			File capturedFile = getPrivatePicturesFile(TEMP_PICTURE_FILENAME);
			if (capturedFile.exists())
			{
				//	Captured image file OK, so start image crop
				startCrop(Uri.fromFile(capturedFile));
			}
		}
		else if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK)
		{
			// temp.jpg is no longer needed once the crop has produced its output.
			final File tempFile = getPrivatePicturesFile(TEMP_PICTURE_FILENAME);
			if (tempFile.exists())
			{
				tempFile.delete();
			}

			// image.jpg was created empty by startCrop and filled by the crop activity; moving it
			// away lets the next flow start without it.
			final File photoFile = getPrivatePicturesFile(PICTURE_FILENAME);
			if (photoFile.exists())
			{
				final File imageFile = getImageFile(false);	//	Image stored in private picture directory.
				if (moveFile(photoFile,imageFile) && imageFile.exists())
				{
					uri = Uri.fromFile(imageFile);
				}
			}
		}
		
		return uri;
	}
	
	/**
	 * Opens a chooser for picking an image, asking the picker for a 1:1 crop scaled to 768 by 768
	 * and written to image.jpg rather than returned as data.
	 */
	public void pickImage()
	{
		Intent	pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");
		pickIntent.putExtra("crop", "true");
		pickIntent.putExtra("aspectX", 1);
		pickIntent.putExtra("aspectY", 1);
		pickIntent.putExtra("scale", true);
		pickIntent.putExtra("outputX", 768);
		pickIntent.putExtra("outputY", 768);
		pickIntent.putExtra("noFaceDetection", true);
		pickIntent.putExtra("return-data", false);
		pickIntent.putExtra("setWallpaper", false);

		// Any leftover image.jpg is deleted so that onActivityResult can tell from its presence
		// whether this picker wrote a crop.
		File	photoFile = getPrivatePicturesFile(PICTURE_FILENAME);
		if (photoFile.exists())
		{
			photoFile.delete();
		}
		pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

	 	// Let the user choose the app to pick the image with.
	 	Intent chooseImage = Intent.createChooser(pickIntent, activity.getResources().getString(StringIds.image_picker_choose_image));
		activity.startActivityForResult(chooseImage, REQUEST_PICK_IMAGE);
	}
	
	/**
	 * Starts the system crop action on the given image, with a 768 by 768 square written to
	 * image.jpg; if no activity resolves the action, nothing is launched and no result arrives.
	 */
	public void startCrop(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// check that an app can handle the crop intent
		List<ResolveInfo> infoList = activity.getPackageManager().queryIntentActivities( intent, 0);
		if (infoList.isEmpty() == false)
		{
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 768);
			intent.putExtra("outputY", 768);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);

			File	photoFile = getPrivatePicturesFile(PICTURE_FILENAME);
			if (photoFile.exists())
			{
				photoFile.delete();
			}
			try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
		}
	}
	
	/**
	 * Launches the camera with temp.jpg as its output when a camera activity resolves; returns
	 * true either way.
	 */
	public boolean captureImage()
	{
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (captureIntent.resolveActivity(activity.getPackageManager()) != null)
		{
			//	Save image in the file temp.jpg, that is then cropped for creating image.jpg.
			File	capturedFile = getPrivatePicturesFile(TEMP_PICTURE_FILENAME);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
			activity.startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
		}
		
		return true;
	}
}
