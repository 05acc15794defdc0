/*
 * Shows three DialogX CustomDialog popups: a confirmation box, a nickname editor and a gender
 * picker. Each method inflates its layout through an OnBindView, binds the views with view binding
 * inside onBind, and wires click handlers that call the caller's callback before dismissing. Each
 * one does nothing when context is null, and each applies the same half-transparent mask color and
 * a cancelable flag before calling show. Nothing is shared between calls. The gender picker keeps
 * its current choice in a local variable that the binder's closures capture.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.LayoutConfirmDialogBinding
import com.telrotro.shybase.databinding.LayoutEditNicknameDialogBinding
import com.telrotro.shybase.databinding.LayoutSelectGenderDialogBinding
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

/**
 * Dialog封装工具类
 */
object CommonDialogShowUtils {

    /**
     * 显示确认对话框
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param clickSureListener 确认按钮点击回调
     * @param clickCancelListener 关闭按钮点击回调
     * @param cancelable 是否可取消
     * @param showClose 是否显示右上角关闭按钮
     * @param dismissOnConfirm 点击确认后是否关闭对话框
     * @param confirmText 确认按钮文本
     */
    fun showConfirmDialog(
        context: Context?,
        title:String="",
        content:String="",
        clickSureListener:(() -> Unit)?,
        clickCancelListener:(()->Unit)?=null,
        cancelable: Boolean = true,
        showClose: Boolean = true,
        dismissOnConfirm: Boolean = true,
        confirmText: String? = null
    ) {
        // A null context shows no dialog and fires no callback. The non-null context is also
        // needed to resolve the mask color after the binder is built.
        context?.let {
            // All view lookups and click wiring happen in onBind, which receives the inflated
            // layout_confirm_dialog view, not at the time of the show call.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_confirm_dialog) {
                override fun onBind(
                    dialog: CustomDialog?,
                    v: View?
                ) {
                    // If onBind receives no view, it returns early, so none of the text or click
                    // handlers are set for that dialog.
                    v?:return
                    val binding=LayoutConfirmDialogBinding.bind(v)
                    binding.tvTitle.text =title
                    binding.tvContent.text =content
                    // 显示/隐藏右上角关闭按钮
                    if (showClose) {
                        binding.ivClose.visible()
                    } else {
                        binding.ivClose.gone()
                    }
                    //关闭按钮点击事件，回调取消监听
                    binding.ivClose.click {
                        // The cancel callback runs before dismiss. Within this method, this icon
                        // is the only place clickCancelListener is invoked.
                        clickCancelListener?.invoke()
                        dialog?.dismiss()
                    }
                    // 设置确认按钮文本（如果提供了）
                    if (!confirmText.isNullOrBlank()) {
                        binding.tvConfirm.text = confirmText
                    }
                    //确定点击事件
                    binding.tvConfirm.click {
                        clickSureListener?.invoke()
                        // With dismissOnConfirm false the dialog stays open, and every further tap
                        // on tvConfirm calls clickSureListener again.
                        if (dismissOnConfirm) {
                            dialog?.dismiss()
                        }
                    }
                }
            }).setCancelable(cancelable)
                .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }

    /**
     * 显示修改昵称对话框
     * 包含：输入框、关闭按钮、取消按钮、确认按钮
     * @param context 上下文
     * @param currentNickname 当前昵称
     * @param onConfirm 确认回调
     */
    fun showEditNicknameDialog(
        context: Context?,
        currentNickname: String = "",
        onConfirm: ((String) -> Unit)?
    ) {
        context?.let {
            // Binding works the same way as in the confirm dialog, except this dialog is always
            // cancelable.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_edit_nickname_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?: return
                    val binding = LayoutEditNicknameDialogBinding.bind(v)

                    // 设置当前昵称
                    binding.etNickname.setText(currentNickname)
                    // Places the cursor after the prefilled text. The length comes from the same
                    // string just set, so the index is always in range.
                    binding.etNickname.setSelection(currentNickname.length)

                    // 关闭按钮
                    binding.ivClose.click {
                        dialog?.dismiss()
                    }

                    // 取消按钮
                    binding.tvCancel.click {
                        dialog?.dismiss()
                    }

                    // 确定按钮
                    binding.tvConfirm.click {
                        // The input is trimmed before it is handed over. For example, "  Bob "
                        // becomes "Bob", and an all-space entry becomes "", which is still passed
                        // to onConfirm unchecked.
                        val newNickname = binding.etNickname.text.toString().trim()
                        onConfirm?.invoke(newNickname)
                        dialog?.dismiss()
                    }
                }
            }).setCancelable(true)
                .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }

    /**
     * 显示性别选择对话框
     * 包含：男性选项、女性选项、关闭按钮、取消按钮、确认按钮
     * @param context 上下文
     * @param currentGender 当前性别 1-男 2-女 0-未设置
     * @param onConfirm 确认回调，返回选择的性别
     */
    fun showSelectGenderDialog(
        context: Context?,
        currentGender: Int = 0,
        onConfirm: ((Int) -> Unit)?
    ) {
        context?.let {
            // Each call gets its own variable, seeded from currentGender. The binder's closures
            // read and write it, so it tracks taps for the lifetime of this dialog only.
            var selectedGender = currentGender

            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_select_gender_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v ?: return
                    val binding = LayoutSelectGenderDialogBinding.bind(v)

                    // 更新选中状态
                    fun updateSelection() {
                        // A value of 1 or 2 paints that option brand_primary and the other white.
                        // Any other value, such as 0 or 3, makes both backgrounds transparent and
                        // hides both checks.
                        when (selectedGender) {
                            1 -> {
                                // 选中男性
                                binding.layoutMale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary)
                                ).intoBackground()
                                binding.ivMaleCheck.visible()
                                binding.layoutFemale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF)
                                ).intoBackground()
                                binding.ivFemaleCheck.gone()
                            }
                            2 -> {
                                // 选中女性
                                binding.layoutMale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF)
                                ).intoBackground()
                                binding.ivMaleCheck.gone()
                                binding.layoutFemale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary)
                                ).intoBackground()
                                binding.ivFemaleCheck.visible()
                            }
                            else -> {
                                // 未选中
                                binding.layoutMale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000)
                                ).intoBackground()
                                binding.ivMaleCheck.gone()
                                binding.layoutFemale.shapeDrawableBuilder.setSolidColor(
                                    ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000)
                                ).intoBackground()
                                binding.ivFemaleCheck.gone()
                            }
                        }
                    }

                    // 初始化选中状态
                    updateSelection()

                    // 男性选项点击
                    binding.layoutMale.click {
                        // Taps can only set 1 or 2. There is no way to return to the unselected
                        // state once an option is chosen.
                        selectedGender = 1
                        updateSelection()
                    }

                    // 女性选项点击
                    binding.layoutFemale.click {
                        selectedGender = 2
                        updateSelection()
                    }

                    // 关闭按钮
                    binding.ivClose.click {
                        dialog?.dismiss()
                    }

                    // 取消按钮
                    binding.tvCancel.click {
                        dialog?.dismiss()
                    }

                    // 确定按钮
                    binding.tvConfirm.click {
                        // The callback is skipped when nothing positive is selected, but the
                        // dialog still closes. For example, currentGender 0 left untouched calls
                        // nothing. A passed-in 3 left untouched is greater than 0, so onConfirm
                        // receives 3 even though the dialog drew no option as selected.
                        if (selectedGender > 0) {
                            onConfirm?.invoke(selectedGender)
                        }
                        dialog?.dismiss()
                    }
                }
            }).setCancelable(true)
                .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }
}
