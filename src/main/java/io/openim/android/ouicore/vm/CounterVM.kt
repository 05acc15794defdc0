/*
 * Keeps a once-per-second counter in the observable State num, either counting down to zero or
 * counting up without limit, driven by a java.util.Timer. Starting either mode replaces any
 * running timer, so only one counter runs at a time, and stopCountdown or onCleared cancels it.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.base.vm.injection.BaseVM

import java.util.Timer
import java.util.TimerTask

class CounterVM : BaseVM() {
    var num = State(0)
    private var timer: Timer? = null

    override fun onCleared() {
        super.onCleared()
        stopCountdown()
    }

    private fun schedule(start: Int, timerTask: TimerTask) {
        timer?.cancel()
        timer = null
        timer = Timer()
        num.value = start
        // The first tick comes after one second; setCountdown(3) shows 3, then 2, 1 and 0, and the
        // next tick cancels the timer.
        timer?.schedule(timerTask, 1000, 1000)
    }

    fun setCountdown(start: Int) {
        schedule(start, object : TimerTask() {
            override fun run() {
                if (num.value!! <= 0) {
                    timer?.cancel()
                    timer = null
                } else {
                    // Ticks run on the timer thread, hence postValue instead of setting value.
                    num.postValue(num.value!! - 1)
                }
            }
        })
    }

    @JvmOverloads
    fun setIncrease(start: Int = 0) {
        schedule(start, object : TimerTask() {
            override fun run() {
                num.postValue(num.value!! + 1)
            }
        })
    }

    fun stopCountdown() {
        timer?.cancel()
        timer = null
    }
}
