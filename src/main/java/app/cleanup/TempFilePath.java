/*
 * Builds the path of an unfinished download's partial file from its directory and name.
 */
package app.cleanup;

import java.io.File;

/**
 * Where the downloader keeps the partial file of a download that has not finished: the file name
 * with ".temp" added, in the download's directory.
 */
public class TempFilePath {

    public static String getFilePath(String directory, String fileName) {
        // For directory "/d" and name "a.mp4" this gives "/d/a.mp4.temp" where the separator is
        // "/".
        return directory + File.separator + fileName + ".temp";
    }
}
