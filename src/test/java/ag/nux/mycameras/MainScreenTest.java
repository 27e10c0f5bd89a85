/*
 * Tests the main screen: the side menu and how it swaps fragments and titles, and the cameras
 * grid. For the grid it covers loading, sorting, live updates, the error view and the
 * autocompletion lists. It also covers the three sources of a thumbnail. Each test signs up a new
 * user first, so the grid holds only what that test saves, and openMain loads it.
 */
package ag.nux.mycameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.StaticUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestCase {

    @Before
    public void signIn() {
        signUpNewUser();
    }

    private boolean addButtonShown() {
        // Only VISIBLE counts; GONE and INVISIBLE both count as hidden.
        return main.findViewById(R.id.button_add).getVisibility() == View.VISIBLE;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            // Maker and model joined by one space, in grid order.
            names.add(shown(i).getMakerName() + " " + shown(i).getModelName());
        }
        return names;
    }

    @Test
    public void homeButtonOpensAndClosesTheSideMenu() {
        openMain();
        SlidingPaneLayout menu = main.findViewById(R.id.SlidingPanel);
        assertFalse(menu.isOpen());
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        drawFrames();
        assertTrue(menu.isOpen());
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        drawFrames();
        assertFalse(menu.isOpen());
    }

    /** The menu slides as frames are drawn, which Robolectric leaves to the test. */
    private void drawFrames() {
        View window = main.getWindow().getDecorView();
        // One reused bitmap of the window's size. Each of the 30 rounds draws a frame and moves
        // the clock 20 ms, 600 ms in all.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            window.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void menuSwapsTheScreensAndTheirTitles() {
        openMain();
        click(main, R.id.button_menu_lenses);
        settle();
        assertEquals("Lenses (0)", title(main));
        // The lenses list is empty for a new user, so its empty title shows.
        assertTrue(shows(main, main.getString(R.string.error_empty_title)));
        // The cameras screen that it replaced no longer follows the database.
        Camera camera = saveCamera("Pentax", "MX");
        settle();
        assertEquals("Lenses (0)", title(main));
        // Removed again so that the cameras screen, shown at the end, counts 0.
        StaticUtils.app.getUserRoot().child("cameras").child(camera.getId()).removeValue();
        // The chosen menu entry gets a white background; the other keeps a background that is not
        // a plain color.
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.button_menu_lenses).getBackground()).getColor());
        assertFalse(main.findViewById(R.id.button_menu_cameras).getBackground() instanceof ColorDrawable);
        assertTrue(addButtonShown());
        click(main, R.id.button_add);
        // The add button on the lenses screen still toasts and opens the camera editor.
        assertEquals("Lenses add clicked", ShadowToast.getTextOfLatestToast());
        open(next(main), AddEditCameraActivity_.class);

        int[] buttons = {R.id.button_menu_preferences, R.id.button_menu_profile};
        int[] titles = {R.string.preferences, R.string.profile};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            settle();
            assertEquals(main.getString(titles[i]), title(main));
            // The preferences and profile screens are each a single TextView holding their title,
            // with the add button hidden.
            TextView screen = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
            assertEquals(main.getString(titles[i]), screen.getText().toString());
            assertTrue(screen.isShown());
            assertFalse(addButtonShown());
        }
        click(main, R.id.button_menu_cameras);
        settle();
        assertEquals("Cameras (0)", title(main));
        assertTrue(shows(main, main.getString(R.string.error_empty_text)));
        assertTrue(addButtonShown());
    }

    @Test
    public void camerasShowLoadingThenSortedInTwoColumnsAndFollowTheDatabase() {
        saveCamera("nikon", "FM2");
        Camera leica = saveCamera("Leica", "M6");
        saveCamera("Canon", "AE-1");
        // Before the database answers: the progress view, not the grid.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).create().start();
        main = controller.get();
        assertEquals(View.GONE, grid().getVisibility());

        controller.resume().visible();
        settle();
        assertEquals("Cameras (3)", title(main));
        assertEquals(2, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // Sorted by maker regardless of case; agfa below shows it.
        assertEquals(Arrays.asList("Canon AE-1", "Leica M6", "nikon FM2"), names());
        assertEquals("Canon AE-1", ((TextView) grid().getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(addButtonShown());

        saveCamera("agfa", "Click");
        StaticUtils.app.getUserRoot().child("cameras").child(leica.getId()).removeValue();
        settle();
        assertEquals("Cameras (3)", title(main));
        // A plain String order would put agfa after nikon, but here it comes first, so case is
        // ignored. The count stays 3 because agfa came in and Leica went out.
        assertEquals(Arrays.asList("agfa Click", "Canon AE-1", "nikon FM2"), names());

        // A tap while the list is being updated has no position, and opens nothing.
        View item = grid().getChildAt(0);
        // notifyDataSetChanged leaves positions unknown until the next layout, so the tap finds no
        // position and starts nothing.
        grid().getAdapter().notifyDataSetChanged();
        item.performClick();
        assertNull(next(main));
        // The layout runs here and gives the children positions again.
        settle();

        // Position 1 is Canon AE-1, since agfa sits at 0.
        grid().getChildAt(1).performClick();
        assertEquals("Canon AE-1", title(open(next(main), ViewCameraActivity_.class)));

        // Turning the screen restores it with one cameras list.
        main = controller.recreate().get();
        settle();
        // The rebuilt screen must not add a second cameras fragment next to the restored one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals("Cameras (3)", title(main));
    }

    @Test
    public void aCameraTheDatabaseCannotMapShowsTheErrorView() {
        saveCamera("Canon", "AE-1");
        // A plain string where a camera object belongs cannot be mapped, and this fails the whole
        // load.
        StaticUtils.app.getUserRoot().child("cameras").child("broken").setValue("not a camera");
        openMain();
        assertTrue(shows(main, main.getString(R.string.error_loading_title)));
        assertTrue(shows(main, main.getString(R.string.error_loading_retry)));
        // The add button is hidden while the error view shows.
        assertFalse(addButtonShown());
    }

    @Test
    public void eachLoadRefreshesTheAutocompletionLists() {
        // Padded values are trimmed and merged with equal ones, so Zorki appears once though it
        // was saved as " Zorki " and as "Zorki".
        Camera camera = saveCamera(" Zorki ", "4K");
        camera.setFilmType(" 127 ");
        camera.setBatteryType(" PX625 ");
        camera.setMountType(" M39 ");
        StaticUtils.saveCamera(camera);
        saveCamera("Zorki", "6");
        openMain();
        assertEquals(1, count(StaticUtils.cameraMakers, "Zorki"));
        assertEquals(1, count(StaticUtils.filmTypes, "127"));
        assertEquals(1, count(StaticUtils.batteryTypes, "PX625"));
        assertEquals(1, count(StaticUtils.cameraMounts, "M39"));
    }

    /**
     * Counts exact matches; a list holding the value twice would give 2.
     */
    private static int count(String[] list, String value) {
        int count = 0;
        for (String item : list) {
            count += item.equals(value) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void thumbnailsComeFromPhotoUrlOrStorageElseThePlaceholder() throws Exception {
        // A 40 by 30 red image, stored as JPEG under the thumbnail reference for photo1.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        StorageReference thumb = StaticUtils.getImageThumbReference("photo1");
        thumb.putBytes(jpeg.toByteArray());
        // Settled so the upload has finished before its download URL is read below.
        settle();

        // Makers A to D fix the sorted grid order. Position 0 loads by photo id, 1 by URL, 2 has a
        // photo id with no file, and 3 has no photo.
        Camera stored = saveCamera("A", "stored photo");
        stored.setPhotoId("photo1");
        StaticUtils.saveCamera(stored);
        Camera linked = saveCamera("B", "photo url");
        linked.setPhotoUrl(thumb.getDownloadUrl().getResult().toString());
        StaticUtils.saveCamera(linked);
        Camera lost = saveCamera("C", "lost photo");
        lost.setPhotoId("nowhere");
        StaticUtils.saveCamera(lost);
        saveCamera("D", "no photo");
        openMain();

        settleUntil(() -> isRed(image(0)) && isRed(image(1)));
        assertTrue(isRed(image(0)));
        assertTrue(isRed(image(1)));
        // Loading A by its photo id also gives it the thumbnail's download URL, the same one B
        // holds.
        assertEquals(linked.getPhotoUrl(), shown(0).getPhotoUrl());
        // A missing stored file and a camera with no photo both fall back to the placeholder.
        assertEquals(R.drawable.ic_thumbnail_camera, shadowOf(image(2)).getCreatedFromResId());
        assertEquals(R.drawable.ic_thumbnail_camera, shadowOf(image(3)).getCreatedFromResId());
    }

    private Drawable image(int position) {
        return ((ImageView) grid().getChildAt(position).findViewById(R.id.imageMain)).getDrawable();
    }

    private static boolean isRed(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The center pixel is read with a margin, because JPEG compression shifts exact colors and
        // 255,0,0 may come back slightly off.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }
}
