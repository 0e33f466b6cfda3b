/*
 * Phone-and-code login form. Each click validates the input locally and passes only valid input to
 * the LoginViewModel scoped to the host activity. Every fragment under that activity therefore
 * shares one model and one countdown. The countdown LiveData sets the get-code button's enabled
 * state and its label.
 */
package com.app.logistics.driver.module_login.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.app.logistics.driver.base.BaseFragment
import com.app.logistics.driver.databinding.FragmentCodeLoginBinding
import com.app.logistics.driver.module_login.vm.LoginViewModel
import com.dianji.library.util.VerificationUtil

/**
 * 验证码登录
 */
class CodeLoginFragment : BaseFragment() {

    private val model: LoginViewModel by activityViewModels()
    private var binding: FragmentCodeLoginBinding? = null

    override fun setView(): View {
        binding = FragmentCodeLoginBinding.inflate(layoutInflater)
        return binding!!.root
    }

    // Wired on each new view: a fragment coming back from the back stack gets a new one.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is null only before setView runs; apply then skips all wiring.
        binding?.apply {
            tvGetCode.setOnClickListener {
                val phone = etPhone.text.toString()
                if (VerificationUtil.isPhone(phone)) {
                    model.sendCode(phone)
                } else {
                    showToast("请输入正确的手机号")
                }
            }
            tvLogin.setOnClickListener {
                val phone = etPhone.text.toString()
                val code = etCode.text.toString()
                when {
                    // The phone is checked first, so a bad number with an empty code shows only
                    // the phone toast.
                    !VerificationUtil.isPhone(phone) -> showToast("请输入正确的手机号")
                    code.isEmpty() -> showToast("请输入验证码")
                    else -> model.loginByCode(phone, code)
                }
            }
            // The button stays disabled until the countdown reaches 0.
            model.codeCountDownData.observe(viewLifecycleOwner) {
                tvGetCode.isEnabled = it == 0
                tvGetCode.text = if (it == 0) "获取验证码" else "${it}s后重新获取"
            }
        }
    }
}
