/*
 * Phone-and-password login form that shares the host activity's LoginViewModel. Login goes to the
 * model only after the phone matches the pattern and a password has been typed. The
 * forgot-password link moves to the set-password step through the navigation graph and passes
 * along the typed phone number.
 */
package com.app.logistics.driver.module_login.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.app.logistics.driver.R
import com.app.logistics.driver.base.BaseFragment
import com.app.logistics.driver.databinding.FragmentPwdLoginBinding
import com.app.logistics.driver.module_login.vm.LoginViewModel
import com.dianji.library.util.VerificationUtil

/**
 * 密码登录
 */
class PwdLoginFragment : BaseFragment() {

    /**
     * activityViewModels gives the same instance that CodeLoginFragment gets under the same
     * activity, so a login started here reports through that shared model.
     */
    private val model: LoginViewModel by activityViewModels()
    private var binding: FragmentPwdLoginBinding? = null

    override fun setView(): View {
        binding = FragmentPwdLoginBinding.inflate(layoutInflater)
        return binding!!.root
    }

    // Wired on each new view: a fragment coming back from the back stack gets a new one.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            tvLogin.setOnClickListener {
                val phone = etPhone.text.toString()
                val pwd = etPwd.text.toString()
                // The checks run in order: a bad phone takes precedence over an empty password,
                // and only input that passes both reaches the model.
                when {
                    !VerificationUtil.isPhone(phone) -> showToast("请输入正确的手机号")
                    pwd.isEmpty() -> showToast("请输入密码")
                    else -> model.loginByPwd(phone, pwd)
                }
            }
            // 忘记密码：带上输入的手机号去设置新密码
            tvForgetPwd.setOnClickListener {
                val phone = etPhone.text.toString()
                if (VerificationUtil.isPhone(phone)) {
                    // The phone travels under the bundle key "phone", and the destination must
                    // read that same key.
                    findNavController().navigate(
                        R.id.action_pwdLoginFragment_to_setPwdFragmentStep3,
                        bundleOf("phone" to phone)
                    )
                } else {
                    showToast("请输入正确的手机号")
                }
            }
        }
    }
}
