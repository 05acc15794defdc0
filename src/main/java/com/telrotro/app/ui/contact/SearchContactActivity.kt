/*
 * Shows a search screen that looks up either users or groups by the typed text and lists the
 * matches. The search mode and any earlier query come from a view model handed off by the caller,
 * or otherwise from an intent extra. Key presses and the search button both write the text into
 * the view model and start a user or group search. The view model's userInfo and groupsInfo
 * results are turned into Title rows and passed to bindData, which switches between the list and
 * the not-found view. Tapping a row opens a person detail screen or a routed group screen, keyed
 * by the row's ID.
 */
package com.telrotro.app.ui.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H7f96fc5e

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySearchPersonBinding
import com.telrotro.app.databinding.LayoutSearchItemBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.Title
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.observeSearchVm

/**
 * search the results page
 */
class SearchContactActivity : ShyBaseActivity<SearchVM, ActivitySearchPersonBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Prefer a view model handed off by the caller; otherwise read the intent extra.
        val vm = VmHandoff.consume(SearchVM::class.java)
        if (vm != null) {
            // Only the search mode and a non-null query are copied from the handed-off model, so a
            // null query leaves this screen's query unchanged.
            viewModel.isPerson = vm.isPerson
            vm.searchContent.value?.let { viewModel.searchContent.value = it }
        } else {
            // When the extra is absent this defaults to true, which means a person search.
            viewModel.isPerson = intent.getBooleanExtra(H7f96fc5e._se_v1("").intern(), true)
        }
    }

    override fun onInitView(binding: ActivitySearchPersonBinding) {
        binding.searchVM = viewModel
        binding.observeSearchVm(viewModel, this)
        // Keep the search row below the status bar.
        binding.sink.applyStatusBarInset()
        // Auto-focus the search input
        binding.searchView.editText.isFocusable = true
        binding.searchView.editText.isFocusableInTouchMode = true
        binding.searchView.editText.requestFocus()
        // The hint is chosen once at setup from the mode, user search or group search.
        binding.searchView.editText.setHint(
            if (viewModel.isPerson) io.openim.android.ouicore.R.string.search_by_id else io.openim.android.ouicore.R.string.search_group_by_id
        )
        // Listen for input box search
        binding.searchView.editText.setOnKeyListener { v, keyCode, event ->
            val text = binding.searchView.editText.text.toString()
            // The search runs on each key event the edit text receives, so the query is re-sent as
            // the text changes.
            viewModel.searchContent.value = text
            if (viewModel.isPerson) viewModel.searchUser(viewModel.searchContent.value) else viewModel.searchGroup(
                text
            )
            // Returning false leaves the key event unconsumed, so the edit text still handles the
            // key normally.
            false
        }
        val recyclerViewAdapter = RecyclerViewAdapter(this, viewModel.isPerson)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = recyclerViewAdapter
        viewModel.userInfo.observe(this) {
            val value = viewModel.searchContent.value
            // Results that arrive while the query is empty, or a null list, are ignored, so the
            // last shown rows stay in place.
            if (value.isNullOrEmpty() || null == it) return@observe
            val userInfoList = arrayListOf<Title>()
            // The query decides each row's label: "13800138000" is all digits and 11 long, so rows
            // show the phone number, or the query when a user has none; "12345" shows the user ID;
            // "alice" shows the nickname.
            val isPhoneNumber = RegexValid.isAllNumber(value) && value.length == 11
            val isUserId = RegexValid.isAllNumber(value) && value.length != 11
            it.forEach { userInfo ->
                if (userInfo == null) return@forEach
                // The row key is always the user ID, whatever label is shown, because the click
                // handler opens details by this key.
                val contactsBean =
                    Title(userInfo.userID)
                when {
                    isPhoneNumber -> {
                        contactsBean.title =
                            if (TextUtils.isEmpty(userInfo.phoneNumber)) value else userInfo.phoneNumber
                    }

                    isUserId -> contactsBean.title = userInfo.userID
                    else -> contactsBean.title = userInfo.nickname
                }
                userInfoList.add(contactsBean)
            }
            bindData(recyclerViewAdapter, userInfoList)
        }
        // Group rows use the group ID as both the key and the label.
        viewModel.groupsInfo.observe(this) {
            if (viewModel.searchContent.value.isNullOrEmpty()) return@observe
            val userInfoList = arrayListOf<Title>()
            it!!.forEach { group ->
                if (group == null) return@forEach
                userInfoList.add(Title(group.groupID).apply {
                    title = group.groupID
                })
            }
            bindData(recyclerViewAdapter, userInfoList)
        }
        binding.ivBack.setOnClickListener { // Return
            finish()
        }
        binding.cancel.setOnClickListener { // Search
            val text = binding.searchView.editText.text.toString()
            viewModel.searchContent.value = text
            if (viewModel.isPerson) viewModel.searchUser(viewModel.searchContent.value) else viewModel.searchGroup(
                text
            )
        }
    }

    /**
     * An empty or null list shows the not-found view and hides the list; otherwise the adapter
     * gets the new list and a full redraw.
     */
    private fun bindData(
        recyclerViewAdapter: RecyclerViewAdapter,
        it: MutableList<Title>?
    ) = binding.run {
        if (it.isNullOrEmpty()) {
            notFind.visible()
            recyclerView.gone()
        } else {
            notFind.gone()
            recyclerView.visible()
            recyclerViewAdapter.setUserInfoList(it)
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Apply the status-bar inset as top padding, so the view does not sit under the status bar.
     * Reads the original padding first so re-applied insets don't compound.
     */
    private fun View.applyStatusBarInset() {
        // The padding is captured once here, outside the listener. With a top padding of 8 and a
        // 24 px inset, each pass sets 32 rather than growing to 56.
        val left = paddingLeft; val top = paddingTop; val right = paddingRight; val bottom = paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val bars = insets?.getInsets(WindowInsetsCompat.Type.statusBars())
            v?.setPadding(left, top + (bars?.top ?: 0), right, bottom)
            insets!!
        }
        ViewCompat.requestApplyInsets(this)
    }

    /**
     * isPerson is fixed when the adapter is built, so every row opens the same kind of
     * destination.
     */
    class RecyclerViewAdapter(var context: Context, var isPerson: Boolean) :
        RecyclerView.Adapter<RecyclerViewAdapter.AViewHolder>() {
        /**
         * The adapter keeps the caller's list reference instead of copying it, and the caller must
         * call notifyDataSetChanged afterward.
         */
        fun setUserInfoList(userInfoList: MutableList<Title>) {
            this.titles = userInfoList
        }

        var titles: MutableList<Title> = ArrayList()
        override fun onBindViewHolder(holder: AViewHolder, position: Int) {
            val userInfo = titles[position]
            // The label is a fixed prefix followed by the row title.
            holder.view.userId.text = H7f96fc5e._se_v1("").intern() + userInfo.title
            holder.view.run {
                root.setOnClickListener {
                    // Person rows start PersonDetailActivity with the row key as an extra. Group
                    // rows go through an ARouter path, with the key as a string argument.
                    if (isPerson) context.startActivity(
                        Intent(context, PersonDetailActivity::class.java)
                            .putExtra(H7f96fc5e._se_v1("").intern(), userInfo.key)
                    ) else ARouter.getInstance().build(H7f96fc5e._se_v1("").intern())
                        .withString(H7f96fc5e._se_v1("").intern(), userInfo.key)
                        .navigation()
                }
            }
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {
            return AViewHolder(LayoutSearchItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
        }

        class AViewHolder(val view: LayoutSearchItemBinding) :
            RecyclerView.ViewHolder(view.root)

    }
}
