package breeze.app.camellia;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Completes the test host: Robolectric's open(2) creates a missing file even when asked to read
 * it (as BitmapFactory.decodeFile does), where a device fails with ENOENT.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowFileOpen extends ShadowLinux {

    @Override
    @Implementation
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        if ((flags & OsConstants.O_CREAT) == 0 && !new File(path).exists()) {
            throw new ErrnoException("open", OsConstants.ENOENT);
        }
        return super.open(path, flags, mode);
    }
}
