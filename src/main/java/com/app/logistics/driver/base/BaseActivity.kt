/*
 * Provides the base class for screens. onCreate locks the screen to portrait, optionally injects
 * ARouter fields and registers with EventBus, and builds the content view. When buildAppBar
 * returns a bar, the content goes in a vertical LinearLayout under it. onCreate then calls init,
 * setupLiveData and getData, in that order. The class implements IView, so attached BaseViewModels
 * can show loading and toasts through it. onDestroy detaches them all so they stop calling a
 * finished activity.
 */
package com.app.logistics.driver.base

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.R
import com.app.logistics.driver.interfaces.IView
import com.app.logistics.driver.widget.AppBar

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), IView, AppBar.OnAppBarClickListener {
    /**
     * View models added through attachView, each at most once. They are detached but never
     * removed.
     */
    private val viewModels: MutableList<BaseViewModel> = mutableListOf()
    /**
     * Created lazily on the first showLoading call and reused on later calls.
     */
    private var loadingDialog: AlertDialog? = null
    var appBar: AppBar? = null
    abstract fun setView(): View
    abstract fun init()

    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(this, R.style.LoadingDialog).create()
            loadingDialog?.setView(LayoutInflater.from(this).inflate(R.layout.dialog_loading, null))
            loadingDialog?.window?.apply {
                // The transparent background and zero padding leave only the dialog_loading layout
                // visible.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
            }
        }
        loadingDialog?.show()
    }

    override fun showError(exception: Exception) {
    }

    override fun showEmpty() {
    }

    override fun showContent() {
    }

    fun attachView(viewModel: BaseViewModel) {
        // The list check makes repeated attachView calls with the same view model harmless.
        if (!viewModels.contains(viewModel)) {
            viewModels.add(viewModel)
            viewModel.attachView(this)
            Log.e("TAG", "attachView: ")
        }
    }

    private fun detachView() {
        if (viewModels.isNotEmpty()) {
            viewModels.forEach {
                it.detachView()
            }
        }
    }

    override fun showToast(msg: String?) {
        Log.e("TAG", "showToast: $msg")
        // Null or empty messages are logged but never shown.
        if (msg.isNullOrEmpty()) return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        // onDestroy already dismisses the dialog, so after destruction this call does nothing.
        if (!isDestroyed) loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        if (needInjectARouter()) {
            // Injection and EventBus registration happen before setView and init, so injected
            // fields are ready in both.
            ARouter.getInstance().inject(this)
        }
        if (needRegister()) {
            // EventBus rejects a subscriber with no @Subscribe methods, so a subclass that returns
            // true must declare some.
            EventBus.getDefault().register(this)
        }
        appBar = buildAppBar()
        appBar?.let {
            it.setupClickListener(this)
            val container = LinearLayout(this).also { view ->
                view.orientation = LinearLayout.VERTICAL
            }
            container.addView(it)
            val contentView = setView()
            // A height of 0 with weight 1 makes the content fill all space below the app bar.
            container.addView(
                contentView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                ).also { params ->
                    params.weight = 1f
                })
            setContentView(container)
        } ?: run {
            setContentView(setView())
        }

        init()
        setupLiveData()
        getData()
    }

    override fun onDestroy() {
        Log.e("TAG", "onDestroy: " + this.javaClass.canonicalName)
        // View models are detached first so that none can call back into this activity during
        // teardown.
        detachView()
        loadingDialog?.dismiss()
        super.onDestroy()
        if (needRegister()) {
            // needRegister is evaluated again here, so it must return the same value as it did in
            // onCreate.
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onNaviClick() {
        finish()
    }

    override fun onFuncClick() {}

    open fun getData() {}

    open fun setupLiveData() {}

    open fun buildAppBar(): AppBar? {
        return null
    }

    /**
     * Injection is on by default; screens with no routed fields can return false.
     */
    open fun needInjectARouter(): Boolean {
        return true
    }

    open fun needRegister(): Boolean {
        return false
    }
}
