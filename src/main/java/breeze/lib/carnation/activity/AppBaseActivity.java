/*
 * Base activity with shared helpers: thread-safe toasts, toolbar binding, finishing on the home
 * button, receiver registration, permission checks through PermissionUtils, and light system-bar
 * icons on API levels that support them.
 */
package breeze.lib.carnation.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import breeze.lib.carnation.utils.PermissionUtils;

import com.google.android.material.appbar.MaterialToolbar;

public class AppBaseActivity extends AppCompatActivity {

    // 打印一个Toast提示信息
    protected void toast(String message) {
        // runOnUiThread lets worker threads call this; the application context keeps the toast
        // independent of this activity's lifetime.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

    // 跟据Id绑定一个Toolbar并且初始化
    protected void setAppToolbar(int id) {
        MaterialToolbar toolbar = findViewById(id);
        // Layouts without that id simply get no action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity, and the item is still passed to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 绑定一个广播监听器
    protected void bindReceiver(BroadcastReceiver broadcastReceiver, String actionName) {
        // Registration only; the matching unregisterReceiver is left to the caller.
        registerReceiver(broadcastReceiver, new IntentFilter(actionName));
    }

    // 检查权限
    protected boolean checkAndRequestPermission(int requestCode, String... perms) {
        return PermissionUtils.checkAndRequestPermission(this, requestCode, perms);
    }

    /***
     * 修改状态栏、导航栏文字颜色
     */
    protected void lightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces every flag, so calling lightStatusBar then
            // lightNavigationBar leaves only the navigation flag set.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void lightNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
