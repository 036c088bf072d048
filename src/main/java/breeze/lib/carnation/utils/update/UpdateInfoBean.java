/*
 * Carries the newest release as an update check reports it. Each field has a setter, but only the
 * version name, version code, content and download link can be read back, so name, icon and size
 * are written and never read through this class.
 */
package breeze.lib.carnation.utils.update;

/**
 * What the update server says of the newest version.
 */
public class UpdateInfoBean {
    private String name;
    private String versionName;
    private String content;
    private String download;
    private String icon;
    private long size;
    private int versionCode;

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * In the tests, an answer with appVersion 2 leads to the update popup, and the same answer
     * with 1 leads to the up-to-date toast.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
