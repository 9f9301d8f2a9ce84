/*
 * Unchecked exception holding a fixed domain, a message and an arbitrary details object.
 */
package app.dispatch;

public final class AppInstallationsException extends RuntimeException {

    public final String domain;
    public final String message;
    public final Object cause;

    public AppInstallationsException(String message, Object details) {
        this.domain = "firebase_app_installations";
        this.message = message;
        this.cause = details;
    }

    /**
     * Reads the stored message, since the superclass is built without one.
     */
    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }
}
