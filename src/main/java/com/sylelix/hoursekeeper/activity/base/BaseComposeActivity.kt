/*
 * Base activity for the app's screens. On creation it installs a process-wide uncaught-exception
 * handler, which collects app version, device build data and a stack trace, finishes all tracked
 * activities, passes the text to AdminPasswordApi.submit and kills the process from either
 * callback. It also handles an expired login. A global flag limits the logout dialog to one
 * showing, the stored token is blanked, push tags and alias are cleared, and confirming the dialog
 * opens the login screen.
 */
package com.sylelix.hoursekeeper.activity.base

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.sylelix.base.ui.BaseActivity
import com.sylelix.hoursekeeper.R
import com.sylelix.hoursekeeper.activity.login.LoginActivity
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi
import manager.ActivityStack
import utils.PrefsUtils
import utils.StringUtils
import http.HttpCallback
import listener.DialogClickListener
import state.GlobalState

open class BaseComposeActivity : BaseActivity() {

    override fun useImmersive(): Boolean = true

    /**
     * Replaces the default handler for every thread in the process on each onCreate, so the most
     * recently created activity is the one captured by the lambda.
     */
    private fun registerCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler { currentThread, throwable ->
            reportCrash(this, currentThread, throwable)
        }
    }

    // Uploads the crash details; the process is killed once the request finishes.
    private fun reportCrash(activity: BaseComposeActivity, thread: Thread, ex: Throwable) {
        val crash = StringBuilder()
        // If the package lookup throws, pi is null and the whole let block is skipped, leaving
        // crashStr empty.
        val pi: PackageInfo? = try {
            activity.applicationContext.packageManager.getPackageInfo(activity.applicationContext.packageName,
                PackageManager.GET_CONFIGURATIONS)
        } catch (e: Exception) {
            Log.e("MainActivity", "", e)
            null
        }
        pi?.let {
            crash.append("").append(pi.versionName).append("\n")
            crash.append("").append(pi.versionCode).append("\n")
            crash.append("").append(Build.VERSION.RELEASE).append("\n")
            crash.append("").append(Build.VERSION.SDK_INT).append("\n")
            crash.append("").append(Build.MANUFACTURER).append("\n")
            crash.append("").append(Build.MODEL).append("\n")

            val detailBuilder = StringBuilder()
            detailBuilder.append("localMsg :: ").append(ex.localizedMessage).append("\r\n")
            // fall back to the exception itself when it has no cause
            val source = ex.cause ?: ex
            for (item in source.stackTrace.indices) {
                detailBuilder.append(source.stackTrace[item].toString()).append("\r\n")
            }
            crash.append("Exception: ").append(detailBuilder).append("\r\n")
        }
        val crashStr = crash.toString()
        // All activities are finished before the request is made, so no screen stays open while
        // the process waits to be killed.
        ActivityStack.getInstance().finishAll()
        AdminPasswordApi.submit("", "", false, crashStr, 0, object :
            HttpCallback<Any>() {
            override fun onSuccess(t: Any?, code: Int, msg: String?) {
                Process.killProcess(Process.myPid())
                System.exit(0)
            }

            override fun onFailure(code: Int, msg: String) {
                Process.killProcess(Process.myPid())
                System.exit(0)
            }
        })
        // Keeps the crashing thread alive for two seconds after the call, giving a callback the
        // chance to kill the process before the handler returns.
        try {
            Thread.sleep(2000)
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerCrashHandler()
    }

    override fun onLoginExpired(msg: String?) {
        // The logout dialog is shown only once
        if(GlobalState.isLogoutShowing) return
        // Set before any other step. Nothing here clears it, so later expirations in this process
        // return at the guard above.
        GlobalState.isLogoutShowing = true
        var message = msg
        if(StringUtils.isEmpty(message)){
            message = getString(R.string.login_other_device_logout)
        }
        // Blanking the token makes SplashView.navigateNext send the user to LoginActivity on the
        // next launch.
        PrefsUtils.put(activity, "access_token", "")
        // The dialog is posted to the UI thread, while the token and push cleanup below run on the
        // calling thread.
        runOnUiThread { showLogoutDialog(this, message) }
        JPushInterface.setTags(this, 0, null)
        JPushInterface.deleteAlias(this, 0)
    }

    private fun showLogoutDialog(activity: BaseComposeActivity, message: String?) {
        // The dialog cannot be cancelled and has one button, so confirming is the only way out,
        // and it opens LoginActivity.
        val dialog = AlertDialogBuilder(activity)
        dialog
            .cancelable(false)
            .singleButton(true)
            .message(message)
            .listener(object : DialogClickListener() {
                override fun onConfirm() {
                    activity.openActivity(LoginActivity::class.java)
                }
            }).show()
    }
}
