/*
 * Keeps the SKU rows in the mutable `skus` list, which `submitSkus` in each subclass fills, and
 * serves them to the RecyclerView. Rows inflate from `itemLayoutId`, and subclasses wrap them
 * through `createSkuViewHolder`. Every bind sets the row's click handler, then hands drawing to
 * `bindSku`.
 */
package billing2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class SkuAdapter<VH : RecyclerView.ViewHolder>(@LayoutRes val itemLayoutId: Int) :
    RecyclerView.Adapter<VH>() {
    val skus = mutableListOf<SkuState>()

    abstract val isSelectable: Boolean
    var clickListener: ((SkuState, Int) -> Unit)? = null

    val stableIds: Boolean = true

    @SuppressLint("NotifyDataSetChanged")
    abstract fun submitSkus(skus: List<SkuState>)

    override fun getItemCount(): Int {
        return skus.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The plain bind forwards an empty payload list, so `bindSku` handles both full and
        // partial binds.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A position past the list's end returns without binding.
        val skuState = skus.getOrNull(position) ?: return

        // Holders are recycled, so passing null clears a handler left from an earlier row. Clicks
        // report the position captured at bind time.
        holder.itemView.setOnClickListener(
            if (isSelectable && skuState.enabled)
                View.OnClickListener { clickListener?.invoke(skuState, position) }
            else null
        )

        bindSku(skuState, position, payloads, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(itemLayoutId, parent, false)
        return createSkuViewHolder(view)
    }

    abstract fun createSkuViewHolder(view: View): VH

    abstract fun bindSku(
        sku: SkuState,
        position: Int,
        payloads: List<Any>,
        viewHolder: VH
    )
}
