package com.belralio.jqphone.ui;

import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.MyApp;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.account.LoginActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseSP;

/**
 * Shows a launch image fetched from the server, then routes the user on. After the image URL
 * arrives, the image loads and navigation follows one second later; if the request fails,
 * navigation is immediate. gotoPage sends the user to the guide pages, the main screen or the
 * login screen, based on stored preferences, and finishes this activity.
 */
public class StartActivity extends MyBaseActivity {
    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * Set in onInitView before the request starts, since gotoPage reads it from either callback.
     */
    private BaseSP sp;

    @Override
    protected int inflateView() {
        return R.layout.activity_start;
    }

    @Override
    protected void onInitView() {
        sp = MyApp.baseSP;


        // Passing true makes MyClient show its loading dialog during the request.
        startImg(true);
    }


    private void startImg(boolean isShowDialog){
        new MyClient(baseContext).isShowDialog(isShowDialog).startImg(new com.dorrivex.baseproject.network.Callback(){
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The response is expected to hold the image address under the key "url".
                String url= (String) BaseParserUtil.getValueByKey("url",object);

                BaseApp.loadByUrl(url,imageView);
                // The one-second delay gives the launch image time to show before leaving.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A launch screen already left goes nowhere.
                        if (!isFinishing()) gotoPage();
                    }
                },1000);
            }


            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed image request moves on at once instead of waiting.
                gotoPage();
            }
        });
    }


    // 跳转到制定页面
    private void gotoPage() {
        // The guide check comes first; only when it is off does the stored user decide between the
        // main screen and login.
        if (sp.isShowGuidePage()) {
            baseUtil.toActivity(SplashActivity.class);
            finish();
        } else {
            UserBean userBean = BaseApp.baseSP.getUserBean(UserBean.class);
            if (userBean != null) {
                BaseLog.json(JSON.toJSONString(userBean));
                baseUtil.toActivity(MainActivity.class);
            } else
                baseUtil.toActivity(LoginActivity.class);
            finish();
        }
    }

}
