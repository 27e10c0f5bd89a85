/*
 * Lets the user create or edit one camera record in a form, attach a photo from the gallery or the
 * camera app, and save it to storage. initialized takes the record from the launching intent's
 * binder, or makes a new one, and copies it into saveCamera; updateInterface then fills the form
 * from that copy. Both image paths leave a bitmap in updatedImage. save copies the form into
 * saveCamera and either uploads the photo and then its thumbnail before saving, or, when the photo
 * was removed, deletes the stored files and saves at once. saveAndFinish hands the record back to
 * the caller with result code 1.
 */
package ag.nux.mycameras;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.ObjectWrapperForBinder;
import ag.nux.mycameras.extras.StaticUtils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_camera)
public class AddEditCameraActivity extends BaseActivity
{
	/**
	 * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
	/**
	 * Height the uploaded full image is scaled to, up or down, with the width following the aspect
	 * ratio.
	 */
	private static final int FINAL_IMAGE_MAX_HEIGHT = 800;
	/**
	 * Height the thumbnail is scaled to, by the same width formula as the full image.
	 */
	private static final int THUMBNAIL_MAX_HEIGHT = 300;

	@ViewById(R.id.imageMain) ImageView mainImage;
	@ViewById(R.id.buttonContainer) View container;
	@ViewById(R.id.edit_maker) AutoCompleteTextView editMaker;
	@ViewById(R.id.edit_model) EditText editModel;
	@ViewById(R.id.film_type) AutoCompleteTextView filmType;
	@ViewById(R.id.lens_mount) AutoCompleteTextView lensMount;
	@ViewById(R.id.lens_description) EditText fixedLensInfo;
	@ViewById(R.id.card_detachable_lens) CardView detachableCardView;
	@ViewById(R.id.card_fixed_lens) CardView fixedCardView;
	@ViewById(R.id.isFixedLens) CheckBox isFixedLens;

	@ViewById(R.id.btnRemoveImage) ImageButton btnRemoveImage;

	private ArrayAdapter<String> makerAutoCompleteAdapter;
	private ArrayAdapter<String> filmTypeAutoCompleteAdapter;
	private ArrayAdapter<String> lensAutoCompleteAdapter;

	/**
	 * camera stays as received and supplies the title and the original photo id; saveCamera is the
	 * working copy that the form edits and that gets saved.
	 */
	Camera camera, saveCamera;
	/**
	 * Bitmap picked or captured in this session; null means there is no new image to upload when
	 * saving.
	 */
	Bitmap updatedImage;

	/**
	 * Set by a gallery pick or by the MediaStore insert in requestCamera, and read again when the
	 * capture result arrives.
	 */
	private Uri imageUri;

	@AfterViews
	void initialized()
	{
		// autocomplete to make things easier
		makerAutoCompleteAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, StaticUtils.cameraMakers);
		editMaker.setAdapter(makerAutoCompleteAdapter);
		// A threshold of 1 shows suggestions after the first typed character.
		editMaker.setThreshold(1);

		// autocomplete to make things easier
		filmTypeAutoCompleteAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, StaticUtils.filmTypes);
		filmType.setAdapter(filmTypeAutoCompleteAdapter);
		filmType.setThreshold(1);

		// autocomplete to make things easier
		lensAutoCompleteAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, StaticUtils.cameraMounts);
		lensMount.setAdapter(lensAutoCompleteAdapter);
		lensMount.setThreshold(1);

		// Any extras bundle is taken to carry a binder under "camera"; a fresh record is made only
		// when there are no extras at all.
		if (getIntent().getExtras() != null)
		{
			ObjectWrapperForBinder objBinder = (ObjectWrapperForBinder) getIntent().getExtras().getBinder("camera");
			camera = (Camera) objBinder.getData();
		}
		else
		{
			camera = new Camera();
		}

		// Reads the theme's colorBackground attribute; the second argument is used only if the
		// theme does not set it.
		int backgroundColor = getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground }).getColor(0, 0xFF00FF);
		container.setBackgroundColor(backgroundColor);

		// Edits go into a duplicate so that save can compare the new photo id with the original
		// one on camera.
		saveCamera = camera.duplicate();

		updateInterface();
	}

	@Click(R.id.maker_layout)
	void cameraMakerClicked()
	{
		editMaker.showDropDown();
	}

	@Click(R.id.filmType_layout)
	void filmTypeClicked()
	{
		filmType.showDropDown();
	}

	@Click(R.id.mount_layout)
	void lensMountClicked()
	{
		lensMount.showDropDown();
	}

	@Click(R.id.fixed_lens_layout)
	void toggleFixedLens()
	{
		isFixedLens.toggle();
		if (isFixedLens.isChecked())
		{
			fixedCardView.setVisibility(View.VISIBLE);
			detachableCardView.setVisibility(View.GONE);
		}
		else
		{
			fixedCardView.setVisibility(View.GONE);
			detachableCardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the form from saveCamera, but the title from camera. It runs on start and again after
	 * removeImage, so it must reflect the current saveCamera state.
	 */
	private void updateInterface()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);

			if (camera.getMakerName() != null)
			{
				// For a record with no maker name, the generic add-camera title is shown instead.
				actionBar.setTitle(camera.getMakerName() + " " + camera.getModelName());
			}
			else
			{
				actionBar.setTitle(getResources().getString(R.string.add_camera));
			}
		}

		editMaker.setText(saveCamera.getMakerName());
		editModel.setText(saveCamera.getModelName());
		lensMount.setText(saveCamera.getMountType());
		filmType.setText(saveCamera.getFilmType());
		fixedLensInfo.setText(saveCamera.getFixedLensInfo());

		// Fixed-lens mode is inferred from non-empty lens info; save writes "" when the box is
		// unchecked, which keeps this test consistent.
		if (saveCamera.getFixedLensInfo() != null && !saveCamera.getFixedLensInfo().equals(""))
		{
			fixedCardView.setVisibility(View.VISIBLE);
			detachableCardView.setVisibility(View.GONE);
			isFixedLens.setChecked(true);
		}
		else
		{
			fixedCardView.setVisibility(View.GONE);
			detachableCardView.setVisibility(View.VISIBLE);
			isFixedLens.setChecked(false);
		}

		// The remove button is enabled only while a stored photo id exists.
		if (saveCamera.getPhotoId() != null)
		{
			btnRemoveImage.setClickable(true);
			btnRemoveImage.setEnabled(true);

			StaticUtils.loadImage(saveCamera, mainImage, false);
			mainImage.setBackgroundColor(getResources().getColor(android.R.color.white));

			btnRemoveImage.setBackgroundColor(getResources().getColor(R.color.button_orange));
		}
		else
		{
			btnRemoveImage.setClickable(false);
			btnRemoveImage.setEnabled(false);
			btnRemoveImage.setBackgroundColor(getResources().getColor(R.color.button_gray));

			mainImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbnail_camera));
			mainImage.setBackgroundColor(getResources().getColor(R.color.InputBackground));
		}
	}

	@Click(R.id.mainImageLayout)
	void selectImage()
	{
		// Request code 2 is handled by onImagePicked, which reads the picked URI from the result
		// and not any returned bitmap.
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		galleryIntent.setType("image/*");
		galleryIntent.putExtra("scale", true);
		galleryIntent.putExtra("outputX", 800);
		galleryIntent.putExtra("outputY", 800);
		galleryIntent.putExtra("aspectX", 1);
		galleryIntent.putExtra("aspectY", 1);
		galleryIntent.putExtra("return-data", true);
		startActivityForResult(galleryIntent, 2);
	}

	@OnActivityResult(2)
	void onImagePicked(Intent data)
	{
		// A cancelled pick arrives with null data and changes nothing; a read failure also leaves
		// the previous image in place.
		if (data != null)
		{
			imageUri = data.getData();
			try
			{
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);

				// Uses the MediaStore orientation column, which is 0 when absent. For example, 90
				// turns a 4000x3000 bitmap into 3000x4000.
				int rotate = getRotationFromMediaStore(this, imageUri);

				if (rotate != 0)
				{
					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);

					Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					mainImage.setImageBitmap(rotatedBitmap);
					updatedImage = rotatedBitmap;
				}
				else
				{
					mainImage.setImageBitmap(bitmap);
					updatedImage = bitmap;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Request code 3 is the capture started by requestCamera. The camera app writes the photo to
	 * imageUri, so the data intent is not read. Rotation comes from the file's EXIF tag. A cancelled
	 * capture deletes the empty MediaStore row.
	 */
	@OnActivityResult(3)
	void onCameraImage(int resultCode, Intent data)
	{
		try
		{
			// The MediaStore row inserted by requestCamera is deleted on cancel, so no empty entry
			// is left behind.
			if (resultCode != RESULT_OK)
			{
				getContentResolver().delete(imageUri, null, null);
				return;
			}

			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);

			// ExifInterface needs a file path, so the content URI is resolved through its DATA
			// column.
			String path = getRealPathFromURI(imageUri);

			Bitmap rotatedBitmap;

			ExifInterface ei = new ExifInterface(path);
			// A missing tag yields ORIENTATION_UNDEFINED, which falls to the default case and
			// leaves the bitmap unrotated.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation)
			{

				case ExifInterface.ORIENTATION_ROTATE_90:
					rotatedBitmap = rotateImage(bitmap, 90);
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotatedBitmap = rotateImage(bitmap, 180);
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					rotatedBitmap = rotateImage(bitmap, 270);
					break;

				case ExifInterface.ORIENTATION_NORMAL:
				default:
					rotatedBitmap = bitmap;
			}

			this.updatedImage = rotatedBitmap;
			mainImage.setImageBitmap(rotatedBitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new bitmap, filtered; for 90 or 270 degrees the width and height swap.
	 */
	public static Bitmap rotateImage(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	private String getRealPathFromURI(Uri contentUri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row. The cursor comes from managedQuery, so the
		// activity manages it and it is not closed here.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Get rotation from media store
	 *
	 * @param context
	 *            The context.
	 *
	 * @param imgUri
	 *            The image URI.
	 *
	 * @return The rotation, or 0 if no cursor, row or orientation column is returned.
	 */
	public int getRotationFromMediaStore(Context context, Uri imgUri)
	{

		// Can be 90, 180, 270
		final String[] imageColumns = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
		final String imageOrderBy = null;

		Cursor cursor = context.getContentResolver().query(imgUri, imageColumns, null, null, imageOrderBy);

		if (cursor == null)
		{
			return 0;
		}
		else
		{

			int orientationColumnIndex = cursor.getColumnIndex(imageColumns[1]);

			// Returns 0 when there is no row or no orientation column, so the caller skips
			// rotation.
			int rotation = cursor.moveToFirst() && orientationColumnIndex >= 0 ? cursor.getInt(orientationColumnIndex) : 0;
			cursor.close();
			return rotation;

		}
	}

	@Click(R.id.btnRemoveImage)
	void removeImage()
	{
		// With no new image chosen, a null photo id makes save delete the files of the original
		// photo.
		saveCamera.setPhotoId(null);
		saveCamera.setPhotoUrl(null);
		updatedImage = null;
		updateInterface();
	}

	@Click(R.id.btnTakeNewImage)
	void takeNewImage()
	{
		// Storage permission is needed because requestCamera inserts into the external MediaStore.
		// Both branches send the same request.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
		else
		{
			requestCamera();
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
		{
			// grantResults lines up index for index with permissions.
			for (int i = 0; i < permissions.length; i++)
			{
				String permission = permissions[i];
				int grantResult = grantResults[i];

				if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					// A grant goes straight on to the camera. A denial is asked again only while it is
					// not for good.
					if (grantResult == PackageManager.PERMISSION_GRANTED)
					{
						requestCamera();
					}
					else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
					{
						// Asks again through takeNewImage; a permanent denial ends here with no
						// prompt.
						takeNewImage();
					}
				}
			}
		}
	}

	private void requestCamera()
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "New Picture");
		values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

		// Inserts an empty image row whose URI the camera app writes into, kept in imageUri for
		// onCameraImage.
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(intent, 3);
	}

	@Click(R.id.btnSave)
	void save()
	{
		if (validateForm())
		{
			String cameraId;

			// A new record gets a push key under the user's cameras node; an existing record keeps
			// its id.
			if (saveCamera.getId() == null)
			{
				cameraId = getApp().getUserRoot().child("cameras").push().getKey();
			}
			else
			{
				cameraId = saveCamera.getId();
			}

			// The added date and the id are set only the first time a record is saved.
			if (saveCamera.getId() == null)
			{
				saveCamera.setAdded(new Date());
				saveCamera.setId(cameraId);
			}

			saveCamera.setUpdated(new Date());
			saveCamera.setMakerName(editMaker.getText().toString().trim());
			saveCamera.setModelName(editModel.getText().toString().trim());
			saveCamera.setMountType(lensMount.getText().toString().trim());
			saveCamera.setFilmType(filmType.getText().toString().trim());
			// An unchecked fixed-lens box stores "" rather than the typed text.
			saveCamera.setFixedLensInfo(isFixedLens.isChecked() ? fixedLensInfo.getText().toString().trim() : "");

			// A fixed lens with a description clears the mount type. A checked box with an empty
			// description keeps the mount.
			if (isFixedLens.isChecked() && saveCamera.getFixedLensInfo() != null && !saveCamera.getFixedLensInfo().equals(""))
			{
				saveCamera.setMountType(null);
			}

			if (updatedImage != null)
			{
				// An existing photo id is reused so the upload overwrites its files; otherwise the
				// files are named after the camera id, e.g. "abc.jpg" and "abc_thumb.jpg" for id
				// "abc".
				if (camera.getPhotoId() != null)
				{
					uploadImageAndFinish(camera.getPhotoId());
				}
				else
				{
					uploadImageAndFinish(cameraId);
				}
			}
			else
			{
				// The photo was removed and not replaced, so both stored files of the original are
				// deleted. The deletes are not awaited before saving.
				if (saveCamera.getPhotoId() == null && camera.getPhotoId() != null)
				{
					StorageReference photoRef = getApp().getUserStorage().child(String.format("%s.jpg", camera.getPhotoId()));

					photoRef.delete();

					StorageReference thumbRef = getApp().getUserStorage().child(String.format("%s_thumb.jpg", camera.getPhotoId()));

					thumbRef.delete();
				}

				saveAndFinish();
			}
		}
	}

	/**
	 * Chains two uploads: the full image, then on its success the thumbnail, then on that success
	 * saveAndFinish. Either failure shows a toast and keeps the screen open, and photoId may
	 * already be set on saveCamera by then.
	 */
	private void uploadImageAndFinish(String photoId)
	{
		StorageReference photoRef = getApp().getUserStorage().child(String.format("%s.jpg", photoId));

		int newHeight = FINAL_IMAGE_MAX_HEIGHT;
		// Integer arithmetic keeps the aspect ratio: a 3000x4000 image becomes 3000*800/4000 = 600
		// wide by 800 high.
		int newWidth = (updatedImage.getWidth() * newHeight) / updatedImage.getHeight();
		Bitmap thumb = Bitmap.createScaledBitmap(updatedImage, newWidth, newHeight, false);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 80 for the full image, against 70 for the thumbnail.
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] data = baos.toByteArray();

		// An image already at this size comes back itself, and stays in use.
		if (thumb != updatedImage)
		{
			thumb.recycle();
		}

		UploadTask uploadTask = photoRef.putBytes(data);
		uploadTask.addOnFailureListener(new OnFailureListener()
		{
			@Override
			public void onFailure(@NonNull Exception exception)
			{
				Toast.makeText(AddEditCameraActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
		{
			@Override
			public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
			{
				// The photo id is recorded only after the full image upload has succeeded.
				saveCamera.setPhotoId(photoId);

				int newHeightThumb = THUMBNAIL_MAX_HEIGHT;
				// Same formula at 300: a 3000x4000 image becomes 225x300.
				int newWidthThumb = (updatedImage.getWidth() * newHeightThumb) / updatedImage.getHeight();
				Bitmap thumb = Bitmap.createScaledBitmap(updatedImage, newWidthThumb, newHeightThumb, false);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				byte[] dataThumb = baos.toByteArray();

				if (thumb != updatedImage)
				{
					thumb.recycle();
				}

				StorageReference photoRefThumb = getApp().getUserStorage().child(String.format("%s_thumb.jpg", photoId));

				UploadTask uploadTaskThumb = photoRefThumb.putBytes(dataThumb);

				uploadTaskThumb.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
				{
					@Override
					public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
					{
						// Handle successful uploads on complete
						Uri downloadUrl = taskSnapshot.getDownloadUrl();

						// The stored photo URL is the thumbnail's download URL, because it comes
						// from the thumbnail task's snapshot.
						saveCamera.setPhotoUrl(downloadUrl.toString());
						saveAndFinish();
					}
				}).addOnFailureListener(new OnFailureListener()
				{
					@Override
					public void onFailure(@NonNull Exception e)
					{
						Toast.makeText(AddEditCameraActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void saveAndFinish()
	{
		// Persists the record, then returns it wrapped in a binder on the launching intent, the
		// same form initialized reads.
		StaticUtils.saveCamera(saveCamera);

		Intent data = getIntent();

		Bundle bundle = new Bundle();
		bundle.putBinder("camera", new ObjectWrapperForBinder(saveCamera));
		data.putExtras(bundle);

		// Result code 1 tells the caller a record was saved.
		setResult(1, data);
		finish();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Checks both fields before returning, so both errors can show at once; text that is only
	 * whitespace counts as empty.
	 */
	private boolean validateForm()
	{
		boolean isValidData = true;

		if (TextUtils.isEmpty(editMaker.getText().toString().trim()))
		{
			isValidData = false;
			editMaker.setError(getResources().getString(R.string.error_maker));
		}

		if (TextUtils.isEmpty(editModel.getText().toString().trim()))
		{
			isValidData = false;
			editModel.setError(getResources().getString(R.string.error_model));
		}

		return isValidData;
	}

	@OptionsItem(android.R.id.home) void homeSelected()
	{
		// onBackPressed already sets the fade transition, and it is set again here.
		onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * No result is set on this path, so the caller receives the default cancelled result.
	 */
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
