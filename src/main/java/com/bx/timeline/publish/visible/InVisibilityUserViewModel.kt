/*
 * Keeps the selected users in a `MutableLiveData` holding one mutable list, where a null value
 * means nothing is selected. `addUser` and `removeUser` change that list in place and then set it
 * back on the LiveData, so observers are notified. `containsUser` and `removeUser` identify users
 * by `uid`.
 */
package com.bx.timeline.publish.visible

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.basetimeline.repository.model.UserSearchBO
import com.bx.soraka.trace.core.AppMethodBeat
import app.network.viewmodel.ApiViewModel

class InVisibilityUserViewModel(application: Application) : ApiViewModel(application) {
    private val userList = MutableLiveData<MutableList<UserSearchBO>>()

    init {
        AppMethodBeat.i(33601)
        AppMethodBeat.o(33601)
    }

    fun getLiveDataMap(): MutableLiveData<MutableList<UserSearchBO>> = userList

    /**
     * add user
     */
    fun addUser(userSearchBO: UserSearchBO) {
        AppMethodBeat.i(33564)
        // The first add creates the list, because the LiveData starts out null.
        if (userList.value == null) {
            val userSearchBOList = ArrayList<UserSearchBO>()
            userSearchBOList.add(userSearchBO)
            userList.value = userSearchBOList
        } else {
            userList.value?.let {
                it.add(userSearchBO)
                // The list instance is unchanged, but `setValue` still dispatches it to observers.
                // This is what lets the fragment redraw, and like any `setValue` it must run on
                // the main thread.
                userList.value = it
            }
        }
        AppMethodBeat.o(33564)
    }

    /**
     * remove user
     */
    fun removeUser(user: UserSearchBO) {
        AppMethodBeat.i(33574)
        if (userList.value == null) {
            AppMethodBeat.o(33574)
            return
        }

        userList.value?.let { list ->
            for (userSearchBO in list) {
                // Only the first user whose `uid` matches is removed. The `break` also stops the
                // for-each loop, which would throw `ConcurrentModificationException` if it kept
                // going after the removal.
                if (userSearchBO.uid == user.uid) {
                    list.remove(userSearchBO)
                    break
                }
            }
            // Observers are notified even when no `uid` matched.
            userList.value = list
        }
        AppMethodBeat.o(33574)
    }

    /**
     * contains user
     */
    fun containsUser(user: UserSearchBO): Boolean {
        AppMethodBeat.i(33591)
        if (userList.value == null) {
            AppMethodBeat.o(33591)
            return false
        }

        var isIn = false
        userList.value?.let { list ->
            for (userSearchBO in list) {
                // Matches by `uid`, not by object equality.
                if (userSearchBO.uid == user.uid) {
                    isIn = true
                    break
                }
            }
        }
        AppMethodBeat.o(33591)
        return isIn
    }

    /**
     * user count
     */
    fun getUserCount(): Int {
        AppMethodBeat.i(33595)
        // A null list counts as 0 users.
        val userCount = if (userList.value == null) 0 else userList.value!!.size
        AppMethodBeat.o(33595)
        return userCount
    }
}
