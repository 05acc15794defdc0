package com.telrotro.shybase.vm

import androidx.lifecycle.ViewModel

/** 不需要 ViewModel 的页面使用的空 ViewModel。 */
class EmptyViewModel : ViewModel()
