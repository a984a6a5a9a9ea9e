package sw.viewer.fragments.remotefiles;

/**
 * What the session asks of the file transfer tab: refresh the listing after an overwrite prompt,
 * cancel the running transfers when the connection drops, resume them once it is back.
 */
public interface FileTransferActions {

    void refreshList();

    void cancelTransfers();

    void resumeTransfers();
}
