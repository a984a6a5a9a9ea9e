package sw.viewer.fragments.remotefiles.items;

import java.io.File;

/**
 * A file transfer, either way: a download of the remote file remotePath into localFile, or an
 * upload of localFile into the remote folder remotePath under name. When its target exists it
 * waits for the technician's answer: type 0 is a file that already exists, any other type a
 * folder that already exists.
 */
public class DownloadRequest {
    public static final int RUNNING = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    public int type;
    public boolean upload;
    public String remotePath = "";
    public String name = "";
    public File localFile;
    // Numbers the transfer on the channel; 0 until it starts
    public int id;
    public int status;
    // Why it failed, as the agent said
    public String message = "";
}
