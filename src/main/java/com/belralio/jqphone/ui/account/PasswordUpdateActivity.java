package com.belralio.jqphone.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.StartActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

/**
 * Changes the logged-in user's password. The new password must be 8 to 16 characters and match its
 * confirmation before the request is sent. On success the stored user is cleared, the open
 * activities are torn down and StartActivity is opened, so that the user must log in again.
 */
public class PasswordUpdateActivity extends MyBaseActivity {


    @BindView(R.id.password_old)
    EditText passwordOld;
    @BindView(R.id.password_new)
    EditText passwordNew;
    @BindView(R.id.password_new_confirm)
    EditText passwordConfirm;

    @BindView(R.id.confirm)
    View confirm;


    @Override
    protected int inflateView() {
        return R.layout.activity_password_update;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("修改密码");

    }

    @OnClick({R.id.confirm})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);

        int resId = view.getId();
        switch (resId) {
            case R.id.confirm:
                changePwd();
                break;
        }
    }


    /**
     * Checks run in a fixed order and only the first failing one is reported: old password, new
     * password, length, confirmation, match. Length is tested before the confirmation, so a
     * 5-character new password with an empty confirmation reports the length error. Lengths 8 and
     * 16 both pass, while 7 and 17 fail.
     */
    private void changePwd() {
        if (BaseTextUtil.isEmpty(passwordOld)) {
            BaseToast.showToast(baseContext, "原密码不能为空");
        } else if (BaseTextUtil.isEmpty(passwordNew)) {
            BaseToast.showToast(baseContext, "新密码不能为空");
        } else if(BaseTextUtil.getText(passwordNew).length()<8){
            BaseToast.showToast(baseContext, "密码长度不能小于8位");
        } else if(BaseTextUtil.getText(passwordNew).length()>16){
            BaseToast.showToast(baseContext, "密码长度不能大于16位");
        }else if (BaseTextUtil.isEmpty(passwordConfirm)) {
            BaseToast.showToast(baseContext, "确认密码不能为空");
        } else if (!BaseTextUtil.equals(passwordNew, passwordConfirm)) {
            BaseToast.showToast(baseContext, "新密码与确认密码不一致");
        }else{
            new MyClient(baseContext).changePwd(BaseTextUtil.getText(passwordOld),
                    BaseTextUtil.getText(passwordNew),new com.dorrivex.baseproject.network.Callback(){
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext,message);
                            // Clearing the stored user means StartActivity, which routes on that
                            // stored user, no longer finds a logged-in session.
                            BaseApp.baseSP.setUserBean(null);
                            BaseApp.getInstance().destroyActivitys();
                            baseUtil.toActivity(StartActivity.class);

                            // 需要重新登陆
                        }



                        @Override
                        public void onFailure(String message) {
                            // On failure only the base callback runs, and the user stays on this
                            // screen.
                            super.onFailure(message);
                        }
                    });
        }
    }
}
