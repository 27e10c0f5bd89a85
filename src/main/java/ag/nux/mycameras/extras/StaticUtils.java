/*
 * Shared static helpers that work through the application object stored in app. They load a
 * camera's photo into an ImageView, resolving and caching its download URL from Firebase Storage.
 * They save a camera to the user's Realtime Database node. They also keep the suggestion lists for
 * makers, film, batteries and mounts, growing them with values taken from the user's cameras.
 */
package ag.nux.mycameras.extras;

import ag.nux.mycameras.MyApplication;
import ag.nux.mycameras.R;
import ag.nux.mycameras.entities.Camera;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashSet;

public class StaticUtils {

    /**
     * Must be assigned before any method here is called, because every one of them reaches storage
     * or resources through it.
     */
    public static MyApplication app;
    /**
     * The starting suggestions; updateAutocompletions replaces this array with a larger one built
     * from the cameras.
     */
    public static String[] cameraMakers = new String[]{"Canon", "Nikon", "Mamiya", "Fujica", "Agfa", "Pentax", "Polaroid",
            "Panasonic", "Sony", "Praktica", "Pentacon", "Zenit"};
    public static String[] filmTypes = {"135", "120", "220", "4x5", "SL"};
    public static String[] batteryTypes = new String[]{"AA","AAA","4LR44","CR2","CR123"};
    public static String[] cameraMounts = new String[]{"FD","EF","CS","M42","M39","PK"};

    public static StorageReference getImageReference(String photoId) {
        // For photo id "abc" this gives the object "abc.jpg" in the user's storage folder.
        String photoFile = String.format("%s.jpg", photoId);
        return app.getUserStorage().child(photoFile);
    }

    public static StorageReference getImageThumbReference(String photoId) {
        // For photo id "abc" this gives the object "abc_thumb.jpg".
        String photoFile = String.format("%s_thumb.jpg", photoId);
        return app.getUserStorage().child(photoFile);
    }

    public static void loadImage(final Camera camera, final ImageView imageView, final boolean isThumb) {
        // A cached URL is used only for thumbnails; a full-size load always asks storage for a
        // fresh download URL.
        if (camera.getPhotoUrl() != null && isThumb) {
            GlideApp.with(app).load(camera.getPhotoUrl()).into(imageView);
        } else if (camera.getPhotoId() != null) {
            StorageReference ref = isThumb ? getImageThumbReference(camera.getPhotoId()) : getImageReference(camera.getPhotoId());
            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    // The URL is stored and the camera saved only when none is cached yet, so
                    // repeat loads do not write again.
                    if (camera.getPhotoUrl() == null) {
                        camera.setPhotoUrl(uri.toString());
                        saveCamera(camera);
                    }
                    // Runs asynchronously once the URL arrives, so the image appears after
                    // loadImage has already returned.
                    GlideApp.with(app).load(uri).into(imageView);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // If the URL lookup fails, the default camera icon is shown instead.
                    imageView.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.ic_thumbnail_camera));
                }
            });
        } else {
            // A camera with no photo id gets the default icon straight away.
            imageView.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.ic_thumbnail_camera));
        }
    }

    public static void saveCamera(Camera camera) {
        // Overwrites the whole node at cameras/<id> with the camera's current fields.
        app.getUserRoot().child("cameras").child(camera.getId()).setValue(camera);
    }

    public static void updateAutocompletions(ArrayList<Camera> cameras) {
        // A set, so each value appears once; the order of the resulting arrays is not kept.
        HashSet<String> list = new HashSet<>();

        for (int i=0;i<cameraMakers.length;i++) {
            list.add(cameraMakers[i]);
        }
        for (Camera camera:cameras) {
            // The name is trimmed, so " Canon " merges with "Canon"; the match is case-sensitive,
            // so "canon" is kept as a separate entry.
            list.add(camera.getMakerName().trim());
        }
        cameraMakers = list.toArray(new String[list.size()]);
        // The same set is emptied and reused for each list, keeping one list's values out of the
        // next.
        list.clear();

        for (int i=0;i<filmTypes.length;i++) {
            list.add(filmTypes[i]);
        }
        for (Camera camera:cameras) {
            // Null or empty values are skipped, so blank entries never become suggestions.
            if (camera.getFilmType() != null && !camera.getFilmType().equals("")) {
                list.add(camera.getFilmType().trim());
            }
        }
        filmTypes = list.toArray(new String[list.size()]);
        list.clear();

        for (int i=0;i<batteryTypes.length;i++) {
            list.add(batteryTypes[i]);
        }
        for (Camera camera:cameras) {
            if (camera.getBatteryType() != null && !camera.getBatteryType().equals("")) {
                list.add(camera.getBatteryType().trim());
            }
        }
        batteryTypes = list.toArray(new String[list.size()]);
        list.clear();

        for (int i=0;i<cameraMounts.length;i++) {
            list.add(cameraMounts[i]);
        }
        for (Camera camera:cameras) {
            if (camera.getMountType() != null && !camera.getMountType().equals("")) {
                list.add(camera.getMountType().trim());
            }
        }
        cameraMounts = list.toArray(new String[list.size()]);
    }

}
