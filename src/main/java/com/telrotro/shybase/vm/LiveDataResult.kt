/*
 * Models a screen's load state as a success carrying typed data, an error carrying an integer code
 * and message, or the shared Loading object; Error and Loading extend LiveDataResult<Nothing>, so
 * the covariant out T lets them stand in for any LiveDataResult<T>.
 */
package com.telrotro.shybase.vm

import apkmanager.stringen.v1.StringLookup

/**
 * @Description: 用于界面加载状态回显，以及错误信息处理
 */
sealed class LiveDataResult <out T>{

    data class Success<T>(val data: T): LiveDataResult<T>(){
        override fun toString(): String {
            // The fixed text around the data comes from StringLookup and is interned.
            return "${StringLookup._se_v1("").intern()}$data${StringLookup._se_v1("").intern()}"
        }
    }

    //error 信息对象，当为界面错误回显的时候有用
    data class Error(val code: Int, val msg: String):LiveDataResult<Nothing>(){
        override fun toString(): String {
            return "${StringLookup._se_v1("").intern()}$code${StringLookup._se_v1("").intern()}$msg${StringLookup._se_v1("").intern()}"
        }
    }


    // 共享界面的所有加载，或则部分数据加载
    object Loading: LiveDataResult<Nothing>()
}
