/*
 * Wraps each API call for the view models: the work runs on the io scheduler, results arrive on
 * the main thread, and an HTTP error is replaced by an ApiException carrying the server's message.
 */
package com.app.logistics.driver.net

import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * A failed call's message from the server ("msg" of the error body), so `toast(e)` shows it.
 */
class ApiException(override val message: String) : RuntimeException(message) {
    /**
     * Without this override, Throwable's toString would put the class name before the message.
     */
    override fun toString(): String = message
}

object RetrofitHelper {

    /**
     * Runs the call on the io scheduler and delivers on the main thread; an HTTP error arrives as
     * [ApiException].
     */
    fun <T> create(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .onErrorResumeNext(Function<Throwable, ObservableSource<T>> { e ->
                Observable.error(if (e is HttpException) ApiException(messageOf(e)) else e)
            })
            .observeOn(AndroidSchedulers.mainThread())
    }

    // "msg" of the JSON error body, else the HTTP status message
    private fun messageOf(e: HttpException): String {
        // An OkHttp response body can be read only once, and it is read here.
        val body = e.response()?.errorBody()?.string()
        // A parse failure, a body that isn't an object, or a missing "msg" all give null; for
        // example, {"code":1} falls back to the HTTP status message.
        val msg = body?.let { runCatching { JsonParser.parseString(it).asJsonObject.get("msg")?.asString }.getOrNull() }
        return msg ?: e.message()
    }
}
