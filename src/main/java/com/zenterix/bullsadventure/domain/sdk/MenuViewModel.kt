package com.zenterix.bullsadventure.domain.sdk

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.data.local.Phone
import com.zenterix.bullsadventure.data.local.SharedPreferences
import com.zenterix.bullsadventure.data.remote.InternetConnection
import com.zenterix.bullsadventure.data.remote.OneSignal
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MenuViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pref : SharedPreferences,
    private val createLinkUseCase: CreateLinkUseCase,
    private val internetConnection: InternetConnection,
    private val phone: Phone,
    val oneSignal: OneSignal,
) : ViewModel() {

    var isLoaded = false

    var isButtonEnabled = false
    private var isLaunchByServer = false

    /**
     * Lazy, so preferences are read only on first access; a later saveLink does not change this
     * value for this instance.
     */
    private val savedLink: String by lazy {
        getSavedLinkFromCache()
    }

    fun loadSdk(emitLink: (String) -> Unit, showBadInternetConnectionWindow : () -> Unit) {

        // Set before any branch runs, so it is true even when only the error window is shown.
        isLoaded = true

        initUUID()

        // Any non-empty stored wasonplug value takes this path, even if a link is also saved.
        if(checkIfUserWasOnPlug()) {
            oneSignal.addTriggers()
            isButtonEnabled = true
        } else {
            // An empty string means no link is stored; a stored link is emitted without checking
            // connectivity.
            if(savedLink == "") {
                if(internetConnection.checkState()) {
                    createLink(emitLink)
                    // Set right after the coroutine starts, so checkIsLaunchByServer can return
                    // true before emitLink fires.
                    isLaunchByServer =true
                } else {
                    isButtonEnabled = true
                    showBadInternetConnectionWindow.invoke()
                }
            } else {
                emitLink.invoke(savedLink)
            }
        }
    }

    fun setToCacheUserWasOnPlug() {
        pref.setData(context.getString(R.string.wasonplug),"true" )
    }

    fun saveLink(link: String) {
        pref.setData(context.getString(R.string.link), link)
    }

    private fun checkIfUserWasOnPlug() : Boolean
            = pref.getData(context.getString(R.string.wasonplug)) != ""


    private fun getSavedLinkFromCache() : String {
        return pref.getData(context.getString(R.string.link))
    }


    private fun createLink(emitLink: (String) -> Unit) {
        // Runs on the IO dispatcher, so emitLink may be called off the main thread.
        viewModelScope.launch(Dispatchers.IO){
            createLinkUseCase.createLink(emitLink) {
                phone.getGaid()
            }
        }
    }

    /**
     * Generates the user id once, persists it, and reuses it on every later launch.
     */
    private fun initUUID() {
        val data = pref.getData(context.getString(R.string.uuid))
        if(data == "") {
            KeysAnc.USER_ID.setValue(phone.getUUID())
            pref.setData(context.getString(R.string.uuid), KeysAnc.USER_ID.getValue())
        } else {
            KeysAnc.USER_ID.setValue(data)
        }
    }

    fun checkIsLaunchByServer() : Boolean = isLaunchByServer
}
