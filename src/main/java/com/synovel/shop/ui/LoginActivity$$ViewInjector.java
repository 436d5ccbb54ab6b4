/*
 * Wires the login screen's views and click handlers onto a LoginActivity. inject resolves each id
 * with findRequiredView against source. It stores the seven views that back fields after casting
 * them to their widget types, and attaches click listeners that forward to the activity's
 * handlers. Some views are both a stored field and a click target. reset nulls those seven fields
 * but leaves the listeners attached.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class LoginActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final LoginActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.username, "field \'mUsername\'");
        target.mUsername = (android.widget.EditText)view;
        view = finder.findRequiredView(source, R.id.password, "field \'mPassword\'");
        target.mPassword = (android.widget.EditText)view;
        view = finder.findRequiredView(source, R.id.top_container, "field \'mTopContainer\'");
        target.mTopContainer = (android.widget.LinearLayout)view;
        // The description string names both the field and the method that need this view;
        // findRequiredView uses it in its error when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.get_verification_code, "field \'mGetVerificationCode\' and method \'getVerificationCode\'");
        target.mGetVerificationCode = (android.widget.Button)view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        // The clicked view is passed on cast to TextView. The cast holds because a
                        // Button is a TextView.
                        target.getVerificationCode((android.widget.TextView)view);
                    }
                });
        view = finder.findRequiredView(source, R.id.forgot_password, "field \'mForgotPwd\' and method \'onForgotPassword\'");
        target.mForgotPwd = (android.widget.TextView)view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.onForgotPassword();
                    }
                });
        // server_config is both a stored field and the click target that opens server
        // configuration through configServer.
        view = finder.findRequiredView(source, R.id.server_config, "field \'mServerConfig\' and method \'configServer\'");
        target.mServerConfig = (android.widget.TextView)view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.configServer();
                    }
                });
        view = finder.findRequiredView(source, R.id.server_detail, "field \'mServerDetail\'");
        target.mServerDetail = (android.widget.TextView)view;
        // shop_icon, login, register and random_pwd are looked up only to attach listeners and are
        // never stored on target.
        view = finder.findRequiredView(source, R.id.shop_icon, "method \'onShopIconClicked\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.onShopIconClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.login, "method \'onLogin\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        // onLogin receives the clicked login view itself.
                        target.onLogin(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.register, "method \'onRegister\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.onRegister();
                    }
                });
        view = finder.findRequiredView(source, R.id.random_pwd, "method \'onRandomPwd\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        // onRandomPwd gets the random_pwd view as a TextView so it can read and
                        // swap that view's own label.
                        target.onRandomPwd((android.widget.TextView)view);
                    }
                });
    }

    /**
     * Only the seven field references are cleared. The views keep their click listeners, which
     * still hold target.
     */
    public static void reset(LoginActivity target)
    {
        target.mUsername = null;
        target.mPassword = null;
        target.mTopContainer = null;
        target.mGetVerificationCode = null;
        target.mForgotPwd = null;
        target.mServerConfig = null;
        target.mServerDetail = null;
    }
}
