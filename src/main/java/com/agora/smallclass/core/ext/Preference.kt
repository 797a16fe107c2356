package com.agora.smallclass.core.ext

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the SharedPreferences file [prefName], under [name] or, when that is empty, the property's
 * own name. [default] is returned while nothing is stored, and its type (String, Int, Long, Float, Boolean) is the
 * stored type.
 */
class Preference<T>(
    private val context: Context,
    private val name: String,
    private val default: T,
    private val prefName: String
) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key(property))

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(key(property), value)

    private fun key(property: KProperty<*>) = if (name.isEmpty()) property.name else name

    @Suppress("UNCHECKED_CAST")
    private fun read(key: String): T = when (default) {
        is String -> prefs.getString(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        is Boolean -> prefs.getBoolean(key, default)
        else -> throw IllegalArgumentException("Preference cannot keep $default")
    } as T

    private fun write(key: String, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("Preference cannot keep $value")
        }
        editor.apply()
    }
}
