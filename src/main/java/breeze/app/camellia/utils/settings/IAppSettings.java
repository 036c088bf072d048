/*
 * Contract for the update-closed and first-open flags and for ending first-open.
 */
package breeze.app.camellia.utils.settings;

public interface IAppSettings {
    boolean isUpdateClosed();

    boolean isFirstOpen();

    void setNotFirstOpen();
}
