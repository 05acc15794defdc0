package com.telrotro.app.vm

/** 中奖记录的标签页：全部、进行中（中奖未发放）、已完成。 */
enum class LuckyWheelRecordTab { ALL, IN_PROGRESS, DONE }
