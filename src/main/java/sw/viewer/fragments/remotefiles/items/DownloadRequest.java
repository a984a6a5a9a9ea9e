package sw.viewer.fragments.remotefiles.items;

/**
 * A file transfer item that needs the technician's answer: type 0 is a file that already exists,
 * any other type a folder that already exists.
 */
public class DownloadRequest {
    public int type;
}
