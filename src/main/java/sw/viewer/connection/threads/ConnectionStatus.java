package sw.viewer.connection.threads;

/**
 * Session events reported through Connection.sendStatus.
 */
public enum ConnectionStatus {
    /**
     * sendStatus sends name() as the STATUS text, so renaming a constant changes what goes over
     * the wire.
     */
    PAUSED,
    PASSPORTAL_AUTOFILL,
    PASSPORTAL_USERNAME_COPIED,
    PASSPORTAL_PASSWORD_COPIED,
    PASSPORTAL_PASSWORD_VIEWED
}
