/*
 * Declares a class that has no fields, methods or behaviour at all.
 */
package org.britedor.mspa.console;

public class FirebaseCloudMessagingService {}
