package files;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside dir, subfolders included, and keeps dir itself. A missing dir is
     * left alone.
     */
    public static void clearDirectory(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }
}
