/*
 * Stand-in for Firebase Storage's reference to one file (see FirebaseStorage). Results come as
 * real play-services Tasks.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public UploadTask putBytes(byte[] bytes) {
        file.getParentFile().mkdirs();
        // The file is written synchronously here, unlike Firebase's background upload.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(file))));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public Task<Void> delete() {
        // A missing file fails with FileNotFoundException here, not Firebase's StorageException.
        return file.delete() ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(notFound());
    }

    public Task<Uri> getDownloadUrl() {
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.<Uri>forException(notFound());
    }

    private Exception notFound() {
        return new FileNotFoundException("Object does not exist at location " + file);
    }
}
