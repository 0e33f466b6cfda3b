/*
 * Keeps Paho clients keyed by client id in a map that only the executor thread touches, so the map
 * needs no locking. Subscribe creates or reuses a client, unsubscribe fans out to all clients, and
 * disconnect closes and forgets all of them. Incoming messages skip the executor and go straight
 * to each subscriber's callback.
 */
package com.app.logistics.driver.mqtt

import android.content.Context

import com.app.logistics.driver.interfaces.Callback
import com.app.logistics.driver.util.showLog

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

import java.util.concurrent.Executors

/**
 * MQTT over Paho. The broker is the system property "logistics.mqtt.url". All network work runs
 * on one background thread, in call order, so the main thread never blocks and an unsubscribe or
 * disconnect always follows the subscribes made before it.
 */
class MqttHandler(context: Context) {

    /**
     * Read once per handler; a local broker is the fallback when the property is unset.
     */
    private val serverUri = System.getProperty("logistics.mqtt.url", "tcp://127.0.0.1:1883")

    // Daemon thread, so a pending connect never keeps the process alive.
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "mqtt").apply { isDaemon = true } }

    // One connected client per client id; only touched on the executor thread.
    private val clients = HashMap<String, MqttClient>()

    /**
     * Connects once per client id (clean session), then subscribes. Each message's payload is
     * handed to callback on Paho's thread.
     */
    fun subscribe(topic: String, clientId: String, callback: Callback<String?>) {
        executor.execute {
            try {
                // A client is stored only after connect succeeds. A failed connect therefore
                // leaves no dead entry, and the next subscribe with the same id tries again.
                val client = clients[clientId] ?: MqttClient(serverUri, clientId, MemoryPersistence()).also {
                    val options = MqttConnectOptions()
                    options.isCleanSession = true
                    it.connect(options)
                    clients[clientId] = it
                    showLog("mqtt connected: $serverUri $clientId")
                }
                // Kotlin's String(ByteArray) decodes the payload as UTF-8.
                client.subscribe(topic) { _, message -> callback.onCall(String(message.payload)) }
                showLog("mqtt subscribed: $topic")
            } catch (e: Exception) {
                showLog("mqtt subscribe error: $e")
            }
        }
    }

    fun unsubscribe(topic: String) {
        executor.execute {
            // Topics aren't tracked per client, so every client is asked to unsubscribe; each
            // failure is logged and the loop continues.
            clients.values.forEach {
                try {
                    it.unsubscribe(topic)
                    showLog("mqtt unsubscribed: $topic")
                } catch (e: Exception) {
                    showLog("mqtt unsubscribe error: $e")
                }
            }
        }
    }

    /**
     * Disconnects and closes every client; a later subscribe connects again.
     */
    fun disconnectMqtt() {
        executor.execute {
            clients.values.forEach {
                try {
                    it.disconnect()
                    it.close()
                    showLog("mqtt disconnected: ${it.clientId}")
                } catch (e: Exception) {
                    showLog("mqtt disconnect error: $e")
                }
            }
            // The map is cleared even when some disconnects failed, so it never holds a closed
            // client.
            clients.clear()
        }
    }
}
