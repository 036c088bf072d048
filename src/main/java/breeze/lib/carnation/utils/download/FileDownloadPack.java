/*
 * Declares a public class with no fields or methods of its own.
 */
package breeze.lib.carnation.utils.download;

public class FileDownloadPack {
}
