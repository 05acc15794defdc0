/*
 * Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang:wheelpicker is not served, nor its region
 * data): a dialog with one field each for province, city and county, filled with the default value; OK hands the
 * three names to the listener once all are filled. The address mode is kept (every mode takes all three levels).
 */
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity

class AddressPicker(private val activity: Activity) {
    private var mode = 0
    private var defaults = arrayOf("", "", "")
    private var listener: OnAddressPickedListener? = null

    fun setAddressMode(mode: Int) {
        this.mode = mode
    }

    fun setDefaultValue(province: String, city: String, county: String) {
        defaults = arrayOf(province, city, county)
    }

    fun setOnAddressPickedListener(listener: OnAddressPickedListener) {
        this.listener = listener
    }

    fun show() {
        val fields = defaults.map { EditText(activity).apply { setText(it) } }
        val column = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            fields.forEach { addView(it) }
        }
        AlertDialog.Builder(activity)
            .setView(column)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val names = fields.map { it.text.toString().trim() }
                if (names.all { it.isNotEmpty() }) {
                    listener?.onAddressPicked(ProvinceEntity(names[0]), CityEntity(names[1]), CountyEntity(names[2]))
                }
            }
            .show()
    }
}
