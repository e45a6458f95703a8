package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;

public class AccountDialog extends BaseDialog<AccountDialog> {
    public LoadingPage currentPage;

    public LoginManager getJHAccount() {
        return jhAccount;
    }

    public LoadingPage firstPage;
    public LoadingPage secondPage;
    public LoadingPage thirdPage;
    public LoadingPage fourthPage;

    public LoginManager jhAccount;
    public RelativeLayout contentContainer;
    public Activity activity;


    public AccountDialog(Activity activity, LoginManager jhAccount) {
        super(activity, false, false);
        this.jhAccount = jhAccount;
        this.activity = activity;
    }

    public void showThirdPage() {
        if (thirdPage == null) {
            thirdPage = (LoadingPage) new RegisterPage(this, activity).init();
        }
        currentPage = thirdPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    public void showSecondPage() {
        if (fourthPage == null) {
            fourthPage = (LoadingPage) new LoginPage(this, activity).init();
        }
        currentPage = fourthPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    public void showFirstPage() {
        if (firstPage == null) {
            firstPage = (LoadingPage) new LoginPanel(this, activity).init();
        }

        currentPage = firstPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    public void showFourthPage() {
        if (secondPage == null) {
            secondPage = (LoadingPage) new AccountListPageFactory(this, activity).init();
        }
        currentPage = secondPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (fourthPage != null) {
            fourthPage.release();
        }
        if (firstPage != null) {
            firstPage.release();
        }
        if (secondPage != null) {
            secondPage.release();
        }
        if (thirdPage != null) {
            thirdPage.release();
        }
    }

    @Override
    public View onCreateView() {
        View baseView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        contentContainer = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        return baseView;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (!UserUtils.getUserRecord().isEmpty()) {
            showSecondPage();
        }else {
           showFourthPage();
        }

        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }
}
