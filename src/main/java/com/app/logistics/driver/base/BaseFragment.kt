package com.app.logistics.driver.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.app.logistics.driver.util.toast
import com.app.logistics.driver.widget.AppBar
import com.dianji.library.widget.OnStatusLayoutClickListener

abstract class BaseFragment : Fragment(), AppBar.OnAppBarClickListener,
    OnStatusLayoutClickListener {
    abstract fun setView(): View
    var hasVisible = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new view (also one recreated from the back stack) is set up again on its first resume.
        hasVisible = false
        return setView()
    }


    override fun onResume() {
        super.onResume()
        // Runs only on the first resume of each view, in the order onFirstVisible, setupObservables,
        // initViews, getData. Later resumes skip this block.
        if (!hasVisible) {
            onFirstVisible()
            setupObservables()
            initViews()
            // Subclasses return false from autoLoadData to load data themselves.
            if (autoLoadData()) getData()
            hasVisible = true
        }
    }

    open fun initViews() {}

    open fun setupObservables() {}

    open fun onFirstVisible() {}

    open fun autoLoadData(): Boolean = true

    open fun getData() {}

    open fun resetVisible() {}

    override fun onNaviClick() {
        // The back arrow finishes the hosting activity, not just this fragment.
        this.activity?.finish()
    }

    override fun onFuncClick() {}

    override fun onRetryClick() {}
    override fun onRefreshClick() {}

    fun showToast(msg: String?) {
        toast(msg)
    }

    fun setupAppBar(appBar: AppBar) {
        appBar.setupClickListener(this)
    }
}
