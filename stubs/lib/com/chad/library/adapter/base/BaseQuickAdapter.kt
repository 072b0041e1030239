// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by Maven Central): a
// RecyclerView adapter over a list with one item layout.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*>, view: View, position: Int)
}

abstract class BaseQuickAdapter<T>(private val layoutResId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data = mutableListOf<T>()

    var onItemClickListener: OnItemClickListener? = null

    fun setList(list: Collection<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    protected abstract fun convert(holder: RecyclerView.ViewHolder, item: T)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val holder = object : RecyclerView.ViewHolder(view) {}
        // Passes even RecyclerView.NO_POSITION to the listener, unlike the library, which ignores
        // such a click and subtracts header rows.
        view.setOnClickListener { onItemClickListener?.onItemClick(this, it, holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = convert(holder, data[position])
}
