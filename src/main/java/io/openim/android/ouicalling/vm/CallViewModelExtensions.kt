/*
 * Gives participants an identity string that is never null, and adds hide() helpers that return
 * the same object typed as its read-only view.
 */
@file:JvmName("CallViewModelKt")

package io.openim.android.ouicalling.vm

import androidx.lifecycle.LiveData
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

fun Participant.getIdentity(): String {
    return (identity?.value ?: "")
}

fun <T> LiveData<T>.hide(): LiveData<T> = this

fun <T> Flow<T>.hide(): Flow<T> = this

/**
 * This is only an upcast, so a caller could still cast back to the mutable flow.
 */
fun <T> MutableStateFlow<T>.hide(): StateFlow<T> = this
