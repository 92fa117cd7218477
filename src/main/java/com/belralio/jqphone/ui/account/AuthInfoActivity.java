/*
 * Shows the screen titled for a review application; beyond setting that title, click handling is
 * the base class's, as its own switch has no cases.
 */
package com.belralio.jqphone.ui.account;

import android.view.View;

import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;

public class AuthInfoActivity extends MyBaseActivity {


    @Override
    protected int inflateView() {
        return R.layout.activity_auth_info;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("申请审核");
    }

    @OnClick({

    })
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);

        int resId = view.getId();
        switch (resId) {

        }
    }
}
