// Stand-in for Firebase Storage's StorageReference: a file under the app's files dir.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.mb.mbgames.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the file in at once (on the calling thread); the task is already complete. */
    public UploadTask putFile(Uri uri) {
        long bytes;
        file.getParentFile().mkdirs();
        try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            bytes = in.transferTo(out);
        } catch (IOException | RuntimeException e) {
            file.delete();
            return new UploadTask(Tasks.forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(bytes, bytes)));
    }

    /** The stored file's file:// Uri. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + file.getName()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
