/*
 * Final step of a password reset. It reads the new password and checks its format. It then sends
 * the password, with the phone number from the fragment arguments, to the activity-scoped view
 * model. When the view model's result becomes true, it shows a toast and returns to the password
 * login screen.
 */
package com.app.logistics.driver.module_login.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.app.logistics.driver.R
import com.app.logistics.driver.base.BaseFragment
import com.app.logistics.driver.databinding.FragmentSetPwdStep3Binding
import com.app.logistics.driver.module_login.vm.LoginViewModel
import com.dianji.library.util.VerificationUtil

class SetPwdFragmentStep3 : BaseFragment() {

    /**
     * Scoped to the hosting activity, so this fragment shares one LoginViewModel instance with the
     * activity and its other fragments.
     */
    private val model: LoginViewModel by activityViewModels()
    private var binding: FragmentSetPwdStep3Binding? = null

    override fun setView(): View {
        binding = FragmentSetPwdStep3Binding.inflate(layoutInflater);
        return binding!!.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        binding?.apply {
            tvConfirm.setOnClickListener {
                val pwd = etPwd.text.toString()
                if (VerificationUtil.isCorrectPwd(pwd)) {
                    // A missing "phone" argument is sent as an empty string; the request is still
                    // made.
                    model.setPwd(arguments?.getString("phone") ?: "", pwd)
                } else {
                    showToast("请输入格式正确的密码")
                }
            }
        }
        // Registered in onFirstVisible with the fragment as lifecycle owner.
        model.setPwdData.observe(this, setPwdObserver)
    }


    private val setPwdObserver = Observer<Boolean> {
        // Only true values react; false is ignored.
        if (it) {
            showToast("密码重置成功，请重新登录")
            // With inclusive set to false, pwdLoginFragment stays on the stack and only the
            // destinations above it are removed.
            findNavController().popBackStack(R.id.pwdLoginFragment, false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SetPwdFragmentStep3 {
            return SetPwdFragmentStep3()
        }
    }

}
