/*
 * Launch screen that shows the splash content and gates startup on stored privacy consent. With
 * consent it initialises the SDKs and moves on. Otherwise a dialog either records refusal and
 * exits the process, or records consent, initialises and moves on. Moving on needs both a saved
 * token and a saved phone. It signs in with them, then opens MainActivity on success or
 * LoginActivity otherwise, finishing itself each time.
 */
package com.sylelix.hoursekeeper.activity.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import manager.AppConfig
import utils.PrefsUtils
import utils.StringUtils
import com.sylelix.hoursekeeper.activity.MainActivity
import com.sylelix.hoursekeeper.activity.base.BaseComposeActivity
import com.sylelix.hoursekeeper.activity.login.LoginActivity
import com.sylelix.hoursekeeper.dialog.PrivacyDialog
import com.sylelix.hoursekeeper.library.app.AntsApplication
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo
import api.account.AccountApi
import callback.ResultCallback
import listener.DialogClickListener
import kotlin.system.exitProcess

class SplashView : BaseComposeActivity() {
    override fun useImmersive(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the mode is already in place when the base class runs its
        // setup and registers the crash handler.
        AppConfig.getInstance().setMode(1)
        super.onCreate(savedInstanceState)
        setContent { SplashScreen() }

        // 检查同意隐私政策的状态
        val isAgreed = PrefsUtils.getBoolean(activity, "agree_privacy_policy", false)
        if (isAgreed) {
            // SDK initialisation only ever happens after consent is stored or confirmed.
            AntsApplication.getInstance().initSdk()
            navigateNext()
        } else {
            PrivacyDialog.create(this).listener(object : DialogClickListener() {
                override fun onCancelClick(view: View) {
                    super.onCancelClick(view)
                    PrefsUtils.put(activity, "agree_privacy_policy", false)
                    exitProcess(0)
                }

                override fun onConfirmClick(view: View): Boolean {
                    AntsApplication.getInstance().initSdk()
                    PrefsUtils.put(activity, "agree_privacy_policy", true)
                    navigateNext()
                    // navigateNext starts before the superclass result is returned.
                    return super.onConfirmClick(view)
                }
                }).show()
        }
    }

    private fun navigateNext() {
        val access_token = PrefsUtils.getString(this, "access_token", "")
        val access_phone = PrefsUtils.getString(this, "access_phone", "")
        // Both values are required; for example, a saved token with an empty phone still goes to
        // login without any network call.
        if (StringUtils.isEmpty(access_token) || StringUtils.isEmpty(access_phone)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        AccountApi.loginWithToken(this, access_phone, access_token, object : ResultCallback<UserInfo?>() {
            override fun onFailure(code: Int, message: String) {
                startActivity(Intent(activity, LoginActivity::class.java))
                finish()
            }

            override fun onSuccess(userInfo: UserInfo?) {
                // User info is stored in the application before MainActivity starts, so the main
                // screen can read it.
                AntsApplication.getInstance().setUserInfo(userInfo)
                startActivity(Intent(activity, MainActivity::class.java))
                finish()
            }
        })
    }
}
