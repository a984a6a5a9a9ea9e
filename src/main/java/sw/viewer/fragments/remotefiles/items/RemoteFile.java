package sw.viewer.fragments.remotefiles.items;

/**
 * A file or folder of the remote computer, as the agent lists it; path is what the agent is asked
 * for again (to open the folder or download the file).
 */
public class RemoteFile {
    public String name = "";
    public String path = "";
    public boolean directory;
    public long size;

    @Override
    public String toString() {
        return directory ? name + "/" : name + " (" + size + " B)";
    }
}
