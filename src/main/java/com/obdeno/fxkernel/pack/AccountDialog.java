/*
 * Shows a dialog that cannot be cancelled and that holds one of four account pages at a time in a
 * single container. Each show method builds its page on first use and makes it currentPage. It
 * then swaps that page's root view into the container, centred and full width. Before showing, the
 * dialog opens the login page when a stored user record exists and the phone page otherwise. On
 * dismiss, every page that was built is released.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;

public class AccountDialog extends BaseDialog<AccountDialog> {
    /**
     * The page whose root view is in contentContainer. setUiBeforeShow reads it after a show
     * method has set it.
     */
    public LoadingPage currentPage;

    public LoginManager getJHAccount() {
        return jhAccount;
    }

    public LoadingPage loginPanel;
    public LoadingPage phonePage;
    public LoadingPage registerPage;
    public LoadingPage loginPage;

    public LoginManager jhAccount;
    /**
     * Assigned only in onCreateView. Every show method and setUiBeforeShow use it, so they must
     * run after the view has been created or they throw a NullPointerException.
     */
    public RelativeLayout contentContainer;
    public Activity activity;


    public AccountDialog(Activity activity, LoginManager jhAccount) {
        super(activity, false, false);
        this.jhAccount = jhAccount;
        this.activity = activity;
    }

    /**
     * The page is built once and cached in its field, so switching back reuses the same object.
     * removeAllViews detaches the previous page first, so the container holds one page at a time.
     */
    public void showRegisterPage() {
        if (registerPage == null) {
            registerPage = new RegisterPage(this, activity).init();
        }
        currentPage = registerPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    /**
     * Same build-once-and-swap steps as showRegisterPage, using LoginPage.
     */
    public void showLoginPage() {
        if (loginPage == null) {
            loginPage = new LoginPage(this, activity).init();
        }
        currentPage = loginPage;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    public void showLoginPanel() {
        if (loginPanel == null) {
            loginPanel = new LoginPanel(this, activity).init();
        }

        currentPage = loginPanel;
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }

    public void showPhonePage() {
        if (phonePage == null) {
            phonePage = new PhoneLoginPage(this, activity).init();
        }
        currentPage = phonePage;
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
        // The base dismissal runs first. Then each page that was built is released, and pages
        // never shown are still null and skipped.
        super.dismiss();
        if (loginPage != null) {
            loginPage.release();
        }
        if (loginPanel != null) {
            loginPanel.release();
        }
        if (phonePage != null) {
            phonePage.release();
        }
        if (registerPage != null) {
            registerPage.release();
        }
    }

    @Override
    public View onCreateView() {
        // The layout and container IDs are resolved by resource name through ResUtil.
        View baseView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        contentContainer = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        return baseView;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither a back press nor a touch outside closes this dialog, so it leaves only through
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A non-empty user record picks the login page; an empty one picks the phone page.
        if (!UserUtils.getUserRecord().isEmpty()) {
            showLoginPage();
        }else {
           showPhonePage();
        }

        // Re-adds currentPage, chosen just above, with wrap-content width in place of the full
        // width the show method used.
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.addView(currentPage.getRootView(), lp);
    }
}
