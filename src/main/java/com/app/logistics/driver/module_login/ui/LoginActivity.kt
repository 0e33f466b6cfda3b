/*
 * Hosts the login screens in a navigation host and shows the current destination's label as the
 * title. It finishes into the Flutter activity once the shared view model reports a successful
 * login. init stores whether one-click verification is available and tracks destination changes
 * for the title. It can also jump straight to password login, and it observes the login status.
 * The login-type bar callbacks either navigate between screens or start WeChat authorization.
 */
package com.app.logistics.driver.module_login.ui

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.findNavController
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.app.logistics.driver.LogisticsFlutterActivity
import com.app.logistics.driver.R
import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.databinding.ActivityLoginBinding
import com.app.logistics.driver.interfaces.IView
import com.app.logistics.driver.module_login.vm.LoginViewModel
import com.dianji.library.MessageEvent
import com.dianji.library.widget.LoginTypeLayout
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity(), LoginTypeLayout.OnLoginTypeClickListener {

    /**
     * init reads this field, so setView must assign it before init runs.
     */
    private lateinit var binding: ActivityLoginBinding

    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * Exposed as a plain field so the generated injector can write it directly; true opens
     * password login at start.
     */
    @JvmField
    var pwd: Boolean = false

    override fun init() {
        loginViewModel.attachView(this)
        // Stored in the view model and also captured by the login-status observer below.
        val checkVerifyEnable = JVerificationInterface.checkVerifyEnable(this)

        loginViewModel.verificationEnabledData.value = checkVerifyEnable
        // Posted to run later so the navigation host fragment exists when findNavController looks
        // it up.
        binding.root.post {
            findNavController(R.id.nav_host_fragment).addOnDestinationChangedListener { _, destination, _ ->
                val label = destination.label?.toString() ?: ""
                loginViewModel.titleLiveData.value = label
            }
            if (pwd) {
                // This action starts from codeLoginFragment, so it relies on that being the start
                // destination.
                findNavController(R.id.nav_host_fragment).navigate(R.id.action_codeLoginFragment_to_pwdLoginFragment)
            }
        }
        loginViewModel.titleLiveData.observe(this) {
            binding.tvTitle.text = it
        }

        loginViewModel.loginStatusData.observe(this) {
            if (it) {
                // The one-click auth page is dismissed only if verification was available at init.
                if (checkVerifyEnable) {
                    JVerificationInterface.dismissLoginAuthActivity()
                }
                // Other screens learn of the login through EventBus before this activity is
                // replaced by the Flutter activity.
                EventBus.getDefault().post(MessageEvent("loginEvent"))
                startActivity(Intent(this, LogisticsFlutterActivity::class.java))
                finish()
            }
        }
    }


    override fun setView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onQuickClick() {
        finish()
    }

    /**
     * 微信登录
     */
    override fun onWxClick() {
        // Logs whether WeChat is already authorized before starting authorization.
        Log.e(TAG, "onWxClick: ${JShareInterface.isAuthorize(Wechat.Name)}")
        JShareInterface.authorize(Wechat.Name, object : AuthListener {
            override fun onComplete(platform: Platform?, action: Int, data: BaseResponseInfo?) {
                // A successful authorization is only logged here.
                Log.e(TAG, "onComplete: $platform--$action--$data")
            }

            override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
                // A null error message gives an empty toast.
                showToast(error?.message ?: "")
                Log.e(TAG, "onError: $platform--$action--$errorCode--$error")
            }

            override fun onCancel(platform: Platform?, action: Int) {
                Log.e(TAG, "onCancel: $platform--$action")
            }
        })
    }

    /**
     * 验证码登录
     */
    override fun onCodeClick() {
        // popBackStack returns false when there is nothing to pop, and then the activity closes.
        if (!findNavController(R.id.nav_host_fragment).popBackStack()) {
            finish()
        }
    }

    /**
     * 密码登录
     */
    override fun onPwdClick() {
        findNavController(R.id.nav_host_fragment).navigate(R.id.action_codeLoginFragment_to_pwdLoginFragment)

    }

    /**
     * Takes a View parameter, the signature a layout onClick attribute needs.
     */
    fun closeThis(view: View) {
        finish()
    }

    fun backStack(view: View) {
        if (!findNavController(R.id.nav_host_fragment).popBackStack()) {
            finish()
        }
    }

    companion object {
        const val TAG = "tag"
    }
}
