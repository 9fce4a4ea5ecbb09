package com.ixnotix.supports.utils;

import java.io.File;

/**
 * Directory checks and recursive deletion.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    /**
     * Deletes the directory at path with everything in it. Returns true when it no longer exists
     * (also when it never did), false when path is blank, is a file, or something could not be
     * deleted.
     */
    public static boolean deleteDir(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File dir = new File(path);
        // A path that does not exist counts as already deleted.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteRecursively(dir);
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null on an I/O error. Then only the directory itself is deleted, which
        // fails if it still has children.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Deletion stops at the first failure. Whatever was deleted before that stays
                    // deleted.
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                } else if (!child.delete()) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
