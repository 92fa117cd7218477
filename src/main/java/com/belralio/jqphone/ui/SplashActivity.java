package com.belralio.jqphone.ui;

import android.view.View;

import butterknife.OnClick;

import com.belralio.jqphone.MyApp;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.account.LoginActivity;
import com.dorrivex.baseproject.utils.BaseSP;

/**
 * Guide page shown while BaseSP.isShowGuidePage() holds; leaving it stores the current version, so
 * it shows again only after an update, and goes on as StartActivity does.
 */
public class SplashActivity extends MyBaseActivity {

    @Override
    protected int inflateView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onInitView() {
    }

    @OnClick(R.id.enter)
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        BaseSP sp = MyApp.baseSP;
        // Storing the current version name is what keeps the guide from showing again until the
        // version name changes.
        sp.setVersion(sp.getVersionName());

        UserBean userBean = sp.getUserBean(UserBean.class);
        // Same routing as StartActivity.gotoPage(): a stored user goes to the main screen.
        if (userBean != null)
            baseUtil.toActivity(MainActivity.class);
        else
            baseUtil.toActivity(LoginActivity.class);
        // finish() keeps the guide page off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
