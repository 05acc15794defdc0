/*
 * Collects, validates and sends a red packet, or a bond when the feature resource enables it,
 * through RedViewModel.sendRedPacket. initView reads the channel extras and picks a mode. Channel
 * type 1 shows one exclusive packet with no tabs, and any other type shows three type tabs. It
 * then applies an optional exclusive preset and the send-permission check. Text watchers on the
 * count and amount fields keep allMoney current through updateMoneyView, and checkBeforeSend sends
 * allMoney instead of reparsing the fields, so typeSet, mainTypeSet and allMoney must change
 * together. The page closes shortly after the view model reports a successful send.
 */
package io.openim.android.ouiconversation.ui.red

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySendRedPacketBinding
import io.openim.android.ouiconversation.databinding.ItemRedTabBinding
import io.openim.android.ouiconversation.red.RedPacketSendAuth
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import java.math.BigDecimal
import java.math.RoundingMode

class SendRedPacketActivity : ShyBaseActivity<RedViewModel, ActivitySendRedPacketBinding>() {

    /** 
除群聊：单聊为单人专属场景
 */
    private var channelType = 1
    private var channelId: String? = null
    /**
     * Selected tab index, which matches the tab list order: 0 normal, 1 lucky, TAB_EXCLUSIVE (2)
     * exclusive. It is -1 until initView sets it. Single chat forces 1 with no tab shown, so
     * updateMoneyView reads the total field.
     */
    private var typeSet = -1

    /** 0=红包，1=红分 */
    private var mainTypeSet = MAIN_TYPE_RED
    /**
     * Total as a plain two-decimal string, rewritten by updateMoneyView after every field edit; if
     * it fails to parse, checkBeforeSend sends zero.
     */
    private var allMoney = ""
    /**
     * Receiver of an exclusive packet, filled either by a GroupMember event or by the preset
     * extras in applyExclusivePresetIfNeeded.
     */
    private var to_uid = ""
    private var to_name = ""
    private lateinit var redPacketTypeTabModels: List<RedTabItem>

    /**
     * Read once from a boolean resource. When false, the main-type switch is hidden, so
     * mainTypeSet stays MAIN_TYPE_RED and isBondMode is always false.
     */
    private val bondEnabled by lazy { resources.getBoolean(R.bool.feature_bond_red_packet) }

    override fun initObserve() {
        // Any FlowBean whose event is GroupMember is taken as the chosen receiver, and its data is
        // cast to MemberInfo.
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.GroupMember) {
                val data = it.data as MemberInfo
                to_uid = data.userID
                to_name = data.nickname
                binding.tvRedChose.text = data.nickname
            }
        }
        viewModel.sendSuccess.observe(this) {
            showToast(getString(io.openim.android.ouicore.R.string.send_succ))
            // Posted on the send button so the page finishes 500 ms after the success toast is
            // shown.
            binding.btSendRed.postDelayed({ finish() }, 500)
        }
    }

    override fun ActivitySendRedPacketBinding.initView() {
        redPacketTypeTabModels = listOf(
            getString(R.string.red_packet_normal),
            getString(R.string.red_packet_lucky),
            getString(R.string.red_packet_only),
        ).map { RedTabItem(it) }
        // A missing channel type defaults to 1, so opening without extras gives the single-chat
        // layout with an empty channelId.
        channelId = intent.getStringExtra(H7f96fc5e._se_v1("").intern()) ?: ""
        channelType = intent.getIntExtra(H7f96fc5e._se_v1("").intern(), 1)

        llMainType.visibleOrGone(bondEnabled)
        tvPageTitle.visibleOrGone(bondEnabled.not())
        tvMainSendRed.click {
            if (mainTypeSet == MAIN_TYPE_RED) return@click
            mainTypeSet = MAIN_TYPE_RED
            applyMainTypeUi()
            // In group chats the current tab (or 0 if none) is reselected so its rows match the
            // new mode: tab 0 swaps the per-unit field for the total field in bond mode. Then
            // allMoney is recomputed, because tab 0 uses a different formula in each mode.
            if (channelType != 1) selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        tvMainSendBond.click {
            if (mainTypeSet == MAIN_TYPE_BOND) return@click
            mainTypeSet = MAIN_TYPE_BOND
            applyMainTypeUi()
            if (channelType != 1) selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        // Sets the labels and switch colours for the starting mode before the tabs are built.
        applyMainTypeUi()

        if (channelType == 1) {
            // 单聊无 Tab，仅专属红包
            llRedNum.gone()
            llRedMoneyAll.visible()
            llRedChose.gone()
            llRedMoneyOne.gone()
            tabLayout.gone()
            // Single chat keeps only the total row, and typeSet 1 makes updateMoneyView take the
            // total-field branch.
            typeSet = 1
        } else {
            typeSet = 0
            selectRedTypeTab(0)
        }

        tabLayout.setup {
            addType<RedTabItem>(R.layout.item_red_tab)
            onBind {
                getBinding<ItemRedTabBinding>().apply {
                    tv.text = (getModel<RedTabItem>()).text
                    // Only the row whose position equals typeSet is enabled and shows its
                    // indicator. The click handler refreshes every row so the previous highlight
                    // clears.
                    tv.isEnabled = typeSet == layoutPosition
                    view.visibleOrGone(typeSet == layoutPosition)
                }
            }
            onClick(R.id.llRed) {
                selectRedTypeTab(layoutPosition)
                this@setup.notifyDataSetChanged()
            }
        }.models = redPacketTypeTabModels

        // Runs after the tab adapter is set up, because it refreshes that adapter to highlight the
        // exclusive tab.
        applyExclusivePresetIfNeeded()
        // Disables sending up front when permission is missing. checkBeforeSend checks again on
        // every tap.
        applySendAuthUi()

        llRedChose.click {
            this@SendRedPacketActivity.startPage(
                SelectMemberActivity::class.java,
                bundleOf(H7f96fc5e._se_v1("").intern() to channelId),
            )
        }
        btSendRed.click { checkBeforeSend() }
        setupAmountWatcher()
    }

    /**
     * Validates the visible fields for the current mode and tab, then maps them to the request
     * type: single chat 1, normal tab 2, lucky tab 3, exclusive tab 4. Each failed check shows a
     * toast and returns before anything is sent.
     */
    private fun checkBeforeSend() {
        if (!RedPacketSendAuth.canSend(this)) {
            showToast(getString(R.string.red_packet_need_apply))
            return
        }
        val redPacketType: Int
        if (channelType == 1) {
            if (binding.etRedMoneyAll.text.toString().isBlank()) {
                return showToast(getString(R.string.red_err_total_empty))
            }
            redPacketType = 1
        } else when (typeSet) {
            0 -> {
                val numText = binding.etRedNum.text.toString()
                val unitText = binding.etRedMoneyOne.text.toString()
                val totalMoneyText = binding.etRedMoneyAll.text.toString()
                // In bond mode the normal tab hides the per-unit row, so the total field is
                // checked instead.
                val moneyText = if (isBondMode) totalMoneyText else unitText
                if (numText.isBlank() || moneyText.isBlank()) {
                    return showToast(getString(R.string.red_err_num_or_unit_empty))
                }
                redPacketType = 2
            }
            1 -> {
                val numText = binding.etRedNum.text.toString()
                val totalMoneyText = binding.etRedMoneyAll.text.toString()
                if (numText.isBlank()) {
                    return showToast(getString(R.string.red_err_num_empty))
                }
                if (totalMoneyText.isBlank()) {
                    return showToast(getString(R.string.red_err_total_empty))
                }
                redPacketType = 3
            }
            // The receiver is checked through the label text. That text is set only by a member
            // pick or the preset, so it is blank until one happens.
            TAB_EXCLUSIVE -> {
                val memberText = binding.tvRedChose.text.toString()
                val totalMoneyText = binding.etRedMoneyAll.text.toString()
                if (memberText.isBlank()) {
                    return showToast(getString(R.string.red_err_select_receiver))
                }
                if (totalMoneyText.isBlank()) {
                    return showToast(getString(R.string.red_err_total_empty))
                }
                redPacketType = 4
            }
            else -> redPacketType = 1
        }

        // The amount comes from allMoney, already rounded by updateMoneyView, not from the raw
        // fields. A parse failure becomes zero.
        val redNum = binding.etRedNum.text.toString()
        val redAll = try {
            BigDecimal(allMoney)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        val redOne = try {
            BigDecimal(allMoney)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }

        val wish = binding.etRedBlessing.text.toString()
        val user = UserCache.instance.user
        // The sender id is the cached user's uid, or else the logged-in user id. If both are
        // blank, the send stops with a toast.
        val sendFromUid = user?.uid?.trim().orEmpty().ifEmpty {
            BaseApp.inst().loginUserId()?.trim().orEmpty()
        }
        if (sendFromUid.isEmpty()) {
            return showToast(getString(R.string.red_err_from_uid))
        }
        // The channel id falls back to the sender's own uid when the extra was missing or blank.
        val sendChannelId = channelId?.trim().orEmpty().ifEmpty {
            UserCache.instance.user?.uid?.trim().orEmpty()
        }.ifEmpty {
            BaseApp.inst().loginUserId()?.trim().orEmpty()
        }
        val redChannelType = channelType
        // For the normal tab in red mode, allMoney holds count × per-unit amount. Every other case
        // holds the entered total.
        val payloadAmount = if (typeSet == 0) {
            if (isBondMode) redAll else redOne
        } else {
            redAll
        }
        // The scene code is 2 for bonds and 1 for red packets, separate from the type code above.
        val sceneType = if (isBondMode) 2 else 1
        // all_count falls back to 1 when the count is blank or not an integer, as in single chat
        // where the count row is hidden. The sender name falls back from the login nickname to an
        // assistant name or a default. to_uid is the channel id for single chat and the chosen
        // member for exclusive packets.
        viewModel.sendRedPacket(
            channel_id = sendChannelId,
            channel_type = redChannelType,
            type = redPacketType,
            all_amount = payloadAmount,
            all_count = redNum.toIntOrNull() ?: 1,
            from_uid = sendFromUid,
            from_name = BaseApp.inst().loginCertificate?.nickname
                ?: if (Constants.isGfUser(UserCache.instance.user?.uid)) {
                    getString(
                        R.string.red_sender_nickname_assistant,
                        getString(io.openim.android.ouicore.R.string.app_name),
                    )
                } else {
                    getString(R.string.red_sender_nickname_default)
                },
            to_uid = when (redPacketType) {
                1 -> channelId ?: ""
                4 -> to_uid
                else -> ""
            },
            to_name = if (typeSet == TAB_EXCLUSIVE) to_name else "",
            greet = wish.ifEmpty { getString(R.string.string_red_blessing) },
            red_packet_type = sceneType,
        )
    }

    private val isBondMode: Boolean
        get() = mainTypeSet == MAIN_TYPE_BOND

    /**
     * With the bond feature off, the red-packet labels are always applied. Otherwise the selected
     * main type is coloured red and the other dark, and all labels and the button text switch to
     * the bond wording.
     */
    private fun applyMainTypeUi() {
        if (bondEnabled.not()) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)
            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)
            return
        }
        val isRed = mainTypeSet == MAIN_TYPE_RED
        binding.tvMainSendRed.setTextColor(
            ContextCompat.getColor(
                this,
                if (isRed) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_333333,
            ),
        )
        binding.tvMainSendBond.setTextColor(
            ContextCompat.getColor(
                this,
                if (isRed) io.openim.android.ouicore.R.color.color_333333 else io.openim.android.ouicore.R.color.color_E60012,
            ),
        )
        if (isRed) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)
            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)
        } else {
            binding.tvPageTitle.setText(R.string.send_bond_title)
            binding.tvRedNumLabel.setText(R.string.string_bond_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_bond_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.string_bond_money_all)
            binding.btSendRed.setText(R.string.fill_money_into_bond)
        }
    }

    /**
     * Only warns and disables the button, leaving the rest of the form usable.
     */
    private fun applySendAuthUi() {
        if (RedPacketSendAuth.canSend(this)) return
        showToast(getString(R.string.red_packet_need_apply))
        binding.btSendRed.isEnabled = false
    }

    private fun applyExclusivePresetIfNeeded() {
        if (channelType == 1) return
        // Applies only in group chats whose preset-tab extra equals TAB_EXCLUSIVE; the receiver id
        // and name come from further extras.
        if (intent.getIntExtra(H7f96fc5e._se_v1("").intern(), -1) != TAB_EXCLUSIVE) return
        to_uid = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        to_name = intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        selectRedTypeTab(TAB_EXCLUSIVE)
        binding.tvRedChose.text = to_name
        binding.tabLayout.bindingAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the tab, clears the fields that tab uses and toggles the rows. Each setText fires the
     * amount watcher, so allMoney is recomputed. Positions other than 0–2 change only typeSet.
     */
    private fun selectRedTypeTab(position: Int) {
        typeSet = position
        when (position) {
            0 -> {
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                // The normal tab asks for a per-unit amount in red mode and for a total in bond
                // mode.
                binding.llRedMoneyOne.visibleOrGone(isBondMode.not())
                binding.llRedMoneyAll.visibleOrGone(isBondMode)
                binding.llRedChose.gone()
            }

            1 -> {
                binding.etRedMoneyAll.setText("")
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedChose.gone()
                binding.llRedMoneyOne.gone()
            }

            TAB_EXCLUSIVE -> {
                binding.etRedMoneyAll.setText("")
                binding.llRedChose.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedMoneyOne.gone()
                binding.llRedNum.gone()
            }

            else -> {}
        }
    }

    /**
     * One watcher is shared by all three fields, so an edit to any of them recomputes the total.
     */
    private fun setupAmountWatcher() {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateMoneyView()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.etRedNum.addTextChangedListener(watcher)
        binding.etRedMoneyOne.addTextChangedListener(watcher)
        binding.etRedMoneyAll.addTextChangedListener(watcher)
    }

    /**
     * Recomputes allMoney with HALF_UP rounding to two decimals and shows it. For example, normal
     * tab in red mode with count "3" and unit "1.555" gives 3 × 1.555 = 4.665, which becomes
     * "4.67". Any blank or invalid field counts as zero, so the display shows "0.00".
     */
    private fun updateMoneyView() {
        val numText = binding.etRedNum.text.toString()
        val unitText = binding.etRedMoneyOne.text.toString()
        val moneyAllText = binding.etRedMoneyAll.text.toString()

        allMoney = if (typeSet == 0) {
            val num = numText.toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (isBondMode) {
                (moneyAllText.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toPlainString()
            } else {
                val unit = unitText.toBigDecimalOrNull() ?: BigDecimal.ZERO
                num.multiply(unit).setScale(2, RoundingMode.HALF_UP).toPlainString()
            }
        } else {
            (moneyAllText.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
        }
        // Shows allMoney after a fixed prefix string.
        binding.tvMoney.text = StringBuilder(H7f96fc5e._se_v1("").intern()).append(allMoney).toString()
    }

    companion object {
        private const val MAIN_TYPE_RED = 0
        private const val MAIN_TYPE_BOND = 1
        const val EXTRA_PRESET_TAB = ""
        /**
         * Matches the exclusive tab's position in the tab list, so this value serves as both the
         * tab index and the exclusive case in checkBeforeSend.
         */
        const val TAB_EXCLUSIVE = 2

        /**
         * Opens the page for a group exclusive packet. It passes the group id, the value 2,
         * TAB_EXCLUSIVE and the receiver's id and name under separate extra keys, which initView
         * and applyExclusivePresetIfNeeded read back.
         */
        fun startExclusive(
            context: Context,
            groupId: String,
            toUid: String,
            toName: String,
        ) {
            val intent = Intent(context, SendRedPacketActivity::class.java)
            intent.putExtra(H7f96fc5e._se_v1("").intern(), groupId)
            intent.putExtra(H7f96fc5e._se_v1("").intern(), 2)
            intent.putExtra(H7f96fc5e._se_v1("").intern(), TAB_EXCLUSIVE)
            intent.putExtra(H7f96fc5e._se_v1("").intern(), toUid)
            intent.putExtra(H7f96fc5e._se_v1("").intern(), toName)
            context.startActivity(intent)
        }
    }

}
