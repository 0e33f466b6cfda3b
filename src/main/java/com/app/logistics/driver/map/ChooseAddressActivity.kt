/*
 * Lets the user search addresses by keyword with Baidu's suggestion search and send one back to
 * the caller. Each text change fires a request. The asynchronous listener rebuilds suggestions and
 * the parallel items list that the SimpleAdapter draws. A click reads suggestions at the same
 * position to build the JSON result, then finishes the activity.
 */
package com.app.logistics.driver.map

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SimpleAdapter

import androidx.core.widget.doAfterTextChanged

import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.databinding.ActivityChooseAddressBinding
import com.app.logistics.driver.widget.AppBar
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.google.gson.Gson

/**
 * 选择地址：输入关键字出地址建议，点选一项后以 RESULT_OK 返回，extra "result" 为
 * {name, address, lat, lng} 的 JSON 字符串。返回键（app bar navi）不带结果关闭。
 */
class ChooseAddressActivity : BaseActivity() {

    /**
     * Set in setView and read by init, so setView must run before init.
     */
    private lateinit var binding: ActivityChooseAddressBinding
    private lateinit var suggestionSearch: SuggestionSearch
    /**
     * suggestions and items stay index-aligned: items[i] is the name/address row drawn for
     * suggestions[i], and the click handler relies on this to map a list position back to its
     * suggestion.
     */
    private val suggestions = ArrayList<SuggestionResult.SuggestionInfo>()
    private val items = ArrayList<Map<String, String?>>()
    private val gson = Gson()

    override fun init() {
        // The adapter keeps a reference to items, so refilling that same list in place and calling
        // notifyDataSetChanged is enough to redraw.
        val adapter = SimpleAdapter(
            this, items, android.R.layout.simple_list_item_2,
            arrayOf("name", "address"), intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        suggestionSearch = SuggestionSearch.newInstance()
        with(binding) {
            lvAddress.adapter = adapter
            // Answers arrive asynchronously; each replaces the list shown.
            suggestionSearch.setOnGetSuggestionResultListener { sugResult ->
                suggestions.clear()
                // A null result or null entries leave the list empty instead of failing.
                sugResult?.allSuggestions?.filterNotNull()?.let { suggestions.addAll(it) }
                items.clear()
                suggestions.forEach { items.add(mapOf("name" to it.key, "address" to it.address)) }
                adapter.notifyDataSetChanged()
            }
            etKeyword.doAfterTextChanged {
                // 在线建议检索，不限城市
                suggestionSearch.requestSuggestion(
                    SuggestionSearchOption().keyword(etKeyword.text.toString()).city("").citylimit(false)
                )
            }
            lvAddress.setOnItemClickListener { _, _, position, _ ->
                val sug = suggestions[position]
                // lat/lng are strings, as in the other location answers to Flutter.
                val result = gson.toJson(
                    mapOf(
                        "name" to sug.key,
                        "address" to sug.address,
                        "lat" to sug.pt?.latitude?.toString(),
                        "lng" to sug.pt?.longitude?.toString()
                    )
                )
                setResult(Activity.RESULT_OK, Intent().putExtra("result", result))
                finish()
            }
        }
    }

    override fun buildAppBar(): AppBar = AppBar(this).apply { setTitle("选择地址") }

    override fun setView(): View {
        binding = ActivityChooseAddressBinding.inflate(layoutInflater)
        return binding.root
    }
}
