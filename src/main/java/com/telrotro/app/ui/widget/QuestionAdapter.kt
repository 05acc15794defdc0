/*
 * Binds a list of QuestionBean items into RecyclerView rows, showing each question's text and
 * reporting row taps to an optional listener.
 */
package com.telrotro.app.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.ItemQuestionBinding

class QuestionAdapter(
    private val questionList: List<QuestionBean>,
    private val listener: OnQuestionClickListener?
) :
    RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    interface OnQuestionClickListener {
        fun onQuestionClick(question: QuestionBean?)
    }

    class QuestionViewHolder(val binding: ItemQuestionBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = ItemQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questionList.get(position)
        holder.binding.tvQuestion.text = question.question

        // The click listener is set again on every bind, so a recycled row reports the item bound
        // to it now rather than an earlier one. When the listener is null, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onQuestionClick(question)
        }
    }

    override fun getItemCount(): Int {
        // The adapter keeps the list reference it was given, so the count follows that list's
        // current size.
        return questionList.size
    }
}
