/*
 * Wraps one private preferences file as a string key-value store for the app.
 */
package com.zenterix.bullsadventure.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SharedPreferences @Inject constructor(
    @ApplicationContext context: Context,
) {
    /**
     * Opened on first use, so construction does not touch storage.
     */
    private val pref by lazy { context.getSharedPreferences("fgewa", Context.MODE_PRIVATE) }

    /**
     * A missing key returns an empty string, so a missing key looks the same as a stored empty
     * value.
     */
    fun getData(key: String): String = pref.getString(key, "")!!

    fun setData(key: String, data: String) = pref.edit().putString(key, data).apply()
}
