/*
 * Generic one-method listener that receives one value of type T.
 */
package com.app.logistics.driver.interfaces

interface Callback<T> {
    fun onCall(msg:T)
}
