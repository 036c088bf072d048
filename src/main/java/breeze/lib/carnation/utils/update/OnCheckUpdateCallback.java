/*
 * Receives an update check result: update with newer parsed info, otherwise none.
 */
package breeze.lib.carnation.utils.update;

public interface OnCheckUpdateCallback {

    void update(UpdateInfoBean infoBean);

    void none();
}
