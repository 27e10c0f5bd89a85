/*
 * Tests the camera screens for add, view, edit and delete, and the photo path: picking or
 * capturing an image, its rotation, the two sizes uploaded to storage, and their deletion. A test
 * content provider under the media authority serves one JPEG written by deviceImage. The
 * MediaStore shadow decodes that JPEG, so the editor reads real pixels and rotations. Each test
 * signs up a new user first, so the grid holds only the cameras that test saves.
 */
package ag.nux.mycameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.ObjectWrapperForBinder;
import ag.nux.mycameras.extras.StaticUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Applies the MediaStore shadow below to every test in this class.
 */
@Config(shadows = CameraEditTest.DeviceMediaStore.class)
public class CameraEditTest extends AppTestCase {

    /** MediaStore decodes the image at the Uri, as on a device; Robolectric's own gives a blank square. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed once decoded; decodeStream gives null for bytes it cannot read.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void signIn() {
        signUpNewUser();
    }

    private ViewCameraActivity_ openFromGrid(int position) {
        grid().getChildAt(position).performClick();
        return open(next(main), ViewCameraActivity_.class);
    }

    @Test
    public void addChecksMakerAndModelThenSavesANewCameraThatTheGridShows() {
        openMain();
        click(main, R.id.button_add);
        AddEditCameraActivity_ add = open(next(main), AddEditCameraActivity_.class);
        assertEquals(add.getString(R.string.add_camera), title(add));
        int[] fields = {R.id.edit_maker, R.id.film_type, R.id.lens_mount};
        String[][] lists = {StaticUtils.cameraMakers, StaticUtils.filmTypes, StaticUtils.cameraMounts};
        for (int i = 0; i < fields.length; i++) {
            AutoCompleteTextView field = add.findViewById(fields[i]);
            // Each suggestion field offers matches from the first typed character, drawn from the
            // whole matching StaticUtils list.
            assertEquals(1, field.getThreshold());
            assertEquals(lists[i].length, field.getAdapter().getCount());
        }

        // Two spaces count as no model, so both errors show and the screen stays open.
        type(add, R.id.edit_model, "  ");
        click(add, R.id.btnSave);
        assertEquals(add.getString(R.string.error_maker), ((TextView) add.findViewById(R.id.edit_maker)).getError());
        assertEquals(add.getString(R.string.error_model), ((TextView) add.findViewById(R.id.edit_model)).getError());
        assertFalse(add.isFinishing());

        click(add, R.id.fixed_lens_layout);
        assertEquals(View.VISIBLE, add.findViewById(R.id.card_fixed_lens).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.card_detachable_lens).getVisibility());
        // Spaces around the maker and model are trimmed on save: " Rollei " becomes Rollei and "35
        // " becomes 35.
        type(add, R.id.edit_maker, " Rollei ");
        type(add, R.id.edit_model, "35 ");
        type(add, R.id.film_type, "135");
        // The mount is typed while the fixed lens is chosen, so the saved camera has no mount but
        // keeps the lens text.
        type(add, R.id.lens_mount, "M42");
        type(add, R.id.lens_description, "Tessar 40mm");
        click(add, R.id.btnSave);
        assertTrue(add.isFinishing());

        settle();
        assertEquals("Cameras (1)", title(main));
        Camera saved = shown(0);
        assertEquals("Rollei", saved.getMakerName());
        assertEquals("35", saved.getModelName());
        assertEquals("135", saved.getFilmType());
        assertEquals("Tessar 40mm", saved.getFixedLensInfo());
        assertNull(saved.getMountType());
        assertNotNull(saved.getAdded());
        assertNotNull(saved.getUpdated());
        // The editor hands the saved camera back through its result binder, and its id matches the
        // one the grid loaded.
        assertEquals(((Camera) ((ObjectWrapperForBinder) shadowOf(add).getResultIntent().getExtras()
                .getBinder("camera")).getData()).getId(), saved.getId());
    }

    @Test
    public void viewShowsTheCameraAndEditHandsBackTheSavedOne() {
        Camera camera = saveCamera("Olympus", "OM-1");
        // An old added date is stored before the edit, to check that the edit keeps it rather than
        // setting a new one.
        camera.setAdded(new Date(1000));
        camera.setMountType("OM");
        StaticUtils.saveCamera(camera);
        openMain();
        ViewCameraActivity_ view = openFromGrid(0);
        assertEquals("Olympus OM-1", title(view));
        // With no photo, the view screen shows the camera placeholder.
        assertEquals(R.drawable.ic_thumbnail_camera,
                shadowOf(((ImageView) view.findViewById(R.id.camera_photo)).getDrawable()).getCreatedFromResId());

        shadowOf(view).clickMenuItem(R.id.action_edit);
        Intent edit = next(view);
        AddEditCameraActivity_ editor = open(edit, AddEditCameraActivity_.class);
        assertEquals("Olympus OM-1", title(editor));
        assertEquals("OM", ((TextView) editor.findViewById(R.id.lens_mount)).getText().toString());
        editor.onBackPressed();
        // Hands the editor's result back to the view screen by hand; after back, the title must be
        // unchanged.
        shadowOf(view).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Olympus OM-1", title(view));

        // The same edit intent opens a fresh editor on the unchanged camera.
        editor = open(edit, AddEditCameraActivity_.class);
        type(editor, R.id.edit_model, "OM-2");
        click(editor, R.id.btnSave);
        shadowOf(view).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Saving hands back the edited camera, and the view screen takes its new title from it.
        assertEquals("Olympus OM-2", title(view));

        settle();
        assertEquals("Cameras (1)", title(main));
        assertEquals(camera.getId(), shown(0).getId());
        // The id and the added date survive the edit; only the model changes.
        assertEquals(new Date(1000), shown(0).getAdded());
        assertEquals("OM-2", shown(0).getModelName());
    }

    @Test
    public void deleteAsksThenRemovesTheCamera() {
        saveCamera("Minolta", "X-700");
        openMain();
        ViewCameraActivity_ view = openFromGrid(0);

        // No only closes the dialog: the view stays open and the camera stays in the grid.
        shadowOf(view).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(view.isFinishing());
        assertEquals("Cameras (1)", title(main));

        // Yes deletes: the view finishes and the grid count drops to 0.
        shadowOf(view).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(view.isFinishing());
        assertEquals("Cameras (0)", title(main));
    }

    /**
     * The device's images: one JPEG, with a MediaStore orientation, for the picker and the camera app.
     * A null orientation leaves its column out.
     */
    public static class Images extends ContentProvider {

        /**
         * These are static because Robolectric creates the provider instance, not the test;
         * deviceImage sets both.
         */
        static File image;
        static Integer orientation;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null orientation gives a cursor with the DATA column only, whatever was asked.
            // Otherwise the cursor has exactly the columns asked for.
            String[] columns = orientation == null ? new String[] {MediaStore.Images.Media.DATA} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // DATA gets the file path and every other asked column gets the orientation. For
                // example, asking for DATA and orientation with 90 gives the row {path, 90}.
                row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? image.getPath() : orientation;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every Uri opens the same file read-only, so any id under this authority reads the
            // current image.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing and returns the given Uri with 1 appended; reads of that Uri still
            // give the current image.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The provider ignores this id; only the media authority matters.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** A JPEG of this size on the device, with the given rotations. */
    private static void deviceImage(int width, int height, Integer mediaStoreOrientation, String exifOrientation) throws Exception {
        // Each call makes a new temp file, so a later call replaces the image the provider serves.
        Images.image = File.createTempFile("photo", ".jpg");
        Images.orientation = mediaStoreOrientation;
        try (FileOutputStream out = new FileOutputStream(Images.image)) {
            // A blank image of the given size, written as JPEG at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(Images.image.getPath());
        // The EXIF tag is added to the written file afterwards and saved in place.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
        exif.saveAttributes();
        // Registers the provider under the media authority, the one PICKED names.
        Robolectric.setupContentProvider(Images.class, "media");
    }

    private static Bitmap shownImage(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageMain)).getDrawable()).getBitmap();
    }

    private static void pickImage(AddEditCameraActivity_ editor) {
        click(editor, R.id.mainImageLayout);
        Intent pick = next(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with PICKED as the chosen image.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    private static Intent editIntent(Camera camera) {
        Bundle bundle = new Bundle();
        bundle.putBinder("camera", new ObjectWrapperForBinder(camera));
        return new Intent(StaticUtils.app, AddEditCameraActivity_.class).putExtras(bundle);
    }

    private static Bitmap stored(String file) {
        // getResult assumes the download URL task has completed; the file at that URL's path is
        // decoded.
        Uri uri = StaticUtils.app.getUserStorage().child(file).getDownloadUrl().getResult();
        return BitmapFactory.decodeFile(uri.getPath());
    }

    private static boolean isStored(String file) {
        // Checked at once, not waited on: this is false unless the lookup has already succeeded.
        return StaticUtils.app.getUserStorage().child(file).getDownloadUrl().isSuccessful();
    }

    @Test
    public void aPickedPhotoIsUploadedInTwoSizesAndARemovedOneIsDeleted() throws Exception {
        // The image is 400 by 300, with a MediaStore orientation of 90 and EXIF 0. It is shown
        // turned, 300 wide and 400 high.
        deviceImage(400, 300, 90, "0");
        AddEditCameraActivity_ add = Robolectric.setupActivity(AddEditCameraActivity_.class);
        pickImage(add);
        assertEquals(300, shownImage(add).getWidth());
        assertEquals(400, shownImage(add).getHeight());
        type(add, R.id.edit_maker, "Leica");
        type(add, R.id.edit_model, "M3");
        click(add, R.id.btnSave);
        settle();
        Camera saved = (Camera) ((ObjectWrapperForBinder) shadowOf(add).getResultIntent().getExtras().getBinder("camera")).getData();
        // A new camera's photo id is its own id, which names both stored files.
        assertEquals(saved.getId(), saved.getPhotoId());
        // The full size is 800 high: the height of 400 scaled by 2 gives 800, and the width of 300
        // scaled by 2 gives 600.
        assertEquals(600, stored(saved.getId() + ".jpg").getWidth());
        assertEquals(800, stored(saved.getId() + ".jpg").getHeight());
        // The thumbnail is 300 high: 400 by 0.75 gives 300, and 300 by 0.75 gives 225.
        assertEquals(225, stored(saved.getId() + "_thumb.jpg").getWidth());
        assertEquals(300, stored(saved.getId() + "_thumb.jpg").getHeight());
        assertEquals(StaticUtils.app.getUserStorage().child(saved.getId() + "_thumb.jpg").getDownloadUrl().getResult().toString(),
                saved.getPhotoUrl());

        // The view screen loads the full photo from storage.
        ViewCameraActivity_ view = open(new Intent(StaticUtils.app, ViewCameraActivity_.class)
                .putExtras(shadowOf(add).getResultIntent()), ViewCameraActivity_.class);
        ImageView photo = view.findViewById(R.id.camera_photo);
        settleUntil(() -> photo.getDrawable() != null);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.ic_thumbnail_camera, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // A replaced photo keeps the camera's photo id. This one is already 800 high and comes from
        // a provider that has no orientation column.
        deviceImage(600, 800, null, "0");
        Camera camera = saveCamera("Yashica", "Mat");
        camera.setPhotoId("old-photo");
        StaticUtils.saveCamera(camera);
        AddEditCameraActivity_ editor = open(editIntent(camera), AddEditCameraActivity_.class);
        pickImage(editor);
        // A 600 by 800 image with no orientation column and EXIF 0 is shown as it is, 800 high.
        assertEquals(800, shownImage(editor).getHeight());
        click(editor, R.id.btnSave);
        settle();
        // The bitmap shown in the editor is still usable after the upload.
        assertFalse(shownImage(editor).isRecycled());
        // This image is already 800 high, so the full size is stored unscaled and the thumbnail is
        // 300 high. Both are filed under the kept id, old-photo.
        assertEquals(800, stored("old-photo.jpg").getHeight());
        assertEquals(300, stored("old-photo_thumb.jpg").getHeight());
        // Nothing is stored under the camera's own id.
        assertFalse(isStored(camera.getId() + ".jpg"));

        editor = open(editIntent(camera), AddEditCameraActivity_.class);
        // Settled before the remove, so whatever the editor starts on open has finished.
        settle();
        click(editor, R.id.btnRemoveImage);
        // The remove button is disabled once the photo is gone.
        assertFalse(editor.findViewById(R.id.btnRemoveImage).isEnabled());
        click(editor, R.id.btnSave);
        settle();
        // Saving without a photo deletes both stored sizes under the old id.
        assertFalse(isStored("old-photo.jpg"));
        assertFalse(isStored("old-photo_thumb.jpg"));
    }

    @Test
    public void takingAPhotoAsksForStorageThenReadsTheCaptureWithItsExifRotation() throws Exception {
        // Here MediaStore says 0 while EXIF says a 90 degree turn, so the rotation that shows must
        // come from EXIF.
        deviceImage(400, 300, 0, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        AddEditCameraActivity_ add = Robolectric.setupActivity(AddEditCameraActivity_.class);
        click(add, R.id.btnTakeNewImage);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, the click only asks for it; no capture intent is started.
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(next(add).getAction()));
        // A denial for good is not asked again.
        Object request = shadowOf(add).getLastRequestedPermission();
        // The denial is delivered while the permission is still not granted.
        add.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The same request object means no new permission request was made.
        assertSame(request, shadowOf(add).getLastRequestedPermission());

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted and answered, the pending capture starts.
        add.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = next(add);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture gets an output Uri to write to.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The capture result has no data, so the editor reads from its output Uri. It shows 300 by
        // 400, the 400 by 300 image turned by the EXIF 90.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(300, shownImage(add).getWidth());
        assertEquals(400, shownImage(add).getHeight());
    }
}
