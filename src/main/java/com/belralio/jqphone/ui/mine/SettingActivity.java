/*
 * Settings menu. It reloads the stored user on each resume, leaving the screen when none exists,
 * and routes taps on its rows to the password, feedback and about screens. The pay-password row
 * chooses between setting and managing a password from the cached pay_password_exist flag. Cache
 * size and clearing act on the picasso-cache folder under the app cache directory through
 * background AsyncTasks. checkCacheSize sets cachePath and shows the size; cacheClear deletes
 * inside that folder and then measures again. Logging out removes the stored user, destroys the
 * tracked activities and opens the start screen.
 */
package com.belralio.jqphone.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.StartActivity;
import com.belralio.jqphone.ui.account.PasswordUpdateActivity;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseFileUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.io.File;

public class SettingActivity extends MyBaseActivity {

    @BindView(R.id.passwordPay)
    View passwordPay;
    @BindView(R.id.binding)
    View binding;
    @BindView(R.id.passwordUpdate)
    View passwordUpdate;
    @BindView(R.id.feedback)
    View feedback;
    @BindView(R.id.cache)
    View cache_clear;
    @BindView(R.id.about_us)
    View aboutUs;
    @BindView(R.id.logout)
    View logout;
    @BindView(R.id.cache_size)
    TextView cacheSize;

    // 缓存文件夹路径
    String cachePath;

    // 用户信息
    UserBean userBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume rather than once, so a pay password set on another screen shows up
        // on return here.
        userBean = BaseApp.baseSP.getUserBean(UserBean.class);

        // With no stored user the screen closes before measuring the cache. The click handler
        // reads userBean without its own null check.
        if (userBean == null) {
            baseUtil.stackBack();
            return;
        }

        checkCacheSize();
    }

    @Override
    @OnClick({R.id.passwordPay, R.id.passwordUpdate, R.id.feedback, R.id.cache, R.id.about_us, R.id.logout, R.id.binding})
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            // 支付密码
            case R.id.passwordPay:
                // 0 means no pay password exists yet, so the set screen opens; any other value
                // opens PayPasswordActivity.
                if (userBean.pay_password_exist == 0) {
                    baseUtil.toActivity(PayPasswordSetActivity.class);
                } else {
                    baseUtil.toActivity(PayPasswordActivity.class);
                }
                break;
            // 修改登陆密码
            case R.id.passwordUpdate:
                baseUtil.toActivity(PasswordUpdateActivity.class);
                break;
            // 意见反馈
            case R.id.feedback:
                baseUtil.toActivity(FeedbackActivity.class);
                break;
            // 清空缓存
            case R.id.cache:
                // Clearing starts only from the positive button; the negative button just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
                builder.setTitle("提示")
                        .setMessage("确定要清空缓存吗？");
                builder.setPositiveButton("清理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cacheClear();
                    }
                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                break;
            // 关于我们
            case R.id.about_us:
                baseUtil.toActivity(AboutUsActivity.class);
                break;
            case R.id.logout:
                // Logout also asks for confirmation first; nothing changes unless the positive
                // button is pressed.
                AlertDialog.Builder builderLogout = new AlertDialog.Builder(baseContext);
                builderLogout.setTitle("提示")
                        .setMessage("确定退出登录");
                builderLogout.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored user is deleted, then the tracked activities are destroyed,
                        // and only then is the start screen opened.
                        BaseApp.baseSP.userDelete();
                        BaseApp.getInstance().destroyActivitys();
                        baseUtil.toActivity(StartActivity.class);
                    }
                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                break;
        }

    }

    /**
     * 调用异步任务计算缓存文件大小
     */
    private void checkCacheSize() {
        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected void onPostExecute(Long size) {
                super.onPostExecute(size);
                // Integer division truncates to whole megabytes. For example, 1,572,864 bytes /
                // 1024 = 1536, and 1536 / 1024 = 1, so the label shows "1M". Anything under
                // 1,048,576 bytes shows "0M".
                cacheSize.setText(size / 1024 / 1024 + "M");
            }

            @Override
            protected Long doInBackground(Void... params) {
                String PICASSO_CACHE = "picasso-cache";
                // cachePath is assigned here on the background thread, so cacheClear has a folder
                // to delete only after a size check has run at least once.
                cachePath = baseContext.getApplicationContext().getCacheDir() + File.separator + PICASSO_CACHE;
                return BaseFileUtil.getFolderSize(new File(cachePath));
            }
        };
        task.execute();
    }

    /**
     * 调用异步任务清空缓存文件
     */
    private void cacheClear() {

        // Deleting runs off the UI thread; the toast and re-measure wait for onPostExecute on the
        // UI thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                BaseToast.showToast(baseContext, "清理完毕");
                // Measures again after deleting so the label matches the emptied folder.
                checkCacheSize();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Skips deletion when no size check has set the path yet.
                if (cachePath != null) {
                    BaseFileUtil.deleteChildFile(new File(cachePath));
                }
                return null;
            }
        };

        task.execute();

    }
}
