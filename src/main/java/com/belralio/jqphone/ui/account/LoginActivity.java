/*
 * Takes an account and password, checks that neither is empty, and calls the login API. The
 * response is parsed into a UserBean and branched on its status: "1" stores the response as the
 * current user and opens the main screen, while "0" and "2" show a notice and stay here. Other
 * buttons toggle password visibility or open registration or password recovery.
 */
package com.belralio.jqphone.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MainActivity;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

public class LoginActivity extends MyBaseActivity {

    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_input_type)
    ImageView password_type;
    /**
     * Tracks the password field's shown state, so each tap on the eye icon flips the field and
     * swaps the icon to match.
     */
    boolean isPasswordVisible = false;

    @BindView(R.id.login)
    View login;

    @BindView(R.id.regist)
    View regist;

    @Override
    protected int inflateView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        // The back button is hidden, as this screen is a starting point reached from launch or
        // after the session is cleared.
        appBar.isLeftShow(false);
        appBar.setCenter("登录");
    }

    @OnClick({R.id.password_forget, R.id.password_input_type, R.id.login, R.id.regist})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);

        switch (view.getId()) {
            case R.id.password_input_type:
                if (!isPasswordVisible) {
                    BaseTextUtil.setPasswordVisible(password, true);
                    isPasswordVisible = true;

                    password_type.setImageResource(R.drawable.login_input_visable);
                } else {

                    BaseTextUtil.setPasswordVisible(password, false);
                    isPasswordVisible = false;

                    password_type.setImageResource(R.drawable.login_input_invisable);
                }
                break;
            case R.id.login:
                // Account is checked before password, so with both empty only the account toast
                // shows.
                if (BaseTextUtil.isEmpty(account)) {
                    BaseToast.showToast(baseContext, "账号不能为空");
                    return;
                }
                if (BaseTextUtil.isEmpty(password)) {
                    BaseToast.showToast(baseContext, "密码不能为空");
                    return;
                }
                new MyClient(baseContext).login(BaseTextUtil.getText(account),
                        BaseTextUtil.getText(password), new com.dorrivex.baseproject.network.Callback() {

                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        // A response that does not parse into a UserBean gives null and nothing
                        // happens.
                        UserBean userBean = BaseParserUtil.getObject(object.toString(), UserBean.class);
                        if (userBean != null) {
                            // Only statuses "0", "1" and "2" are handled; any other value gives no
                            // toast and no navigation.
                            if ("0".equals(userBean.status)) {
                                // 等待认证
                                BaseToast.showToast(baseContext, "账号未认证");
                            } else if ("1".equals(userBean.status)) {
                                // 正常
                                BaseApp.baseSP.setUserBean(JSON.toJSONString(object));

                                BaseApp.getInstance().destroyActivitys();
                                baseUtil.toActivity(MainActivity.class);
                            } else if ("2".equals(userBean.status)) {
                                // 等待认证
                                BaseToast.showToast(baseContext, "账号申请中");
                            }
                        }
                    }
                });
                break;
            case R.id.regist:
                baseUtil.toActivity(RegistActivity.class);

                break;
            case R.id.password_forget:
                baseUtil.toActivity(PasswordForgetActivity.class);
                break;
        }
    }

}
