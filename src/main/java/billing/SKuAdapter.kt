package billing

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import billing2.SkuAdapter
import billing2.SkuState
import com.alrotia.carmanagement.R
import ui.binding.SkuRowBinding

/**
 * The store's product rows: each shows the SKU's name and its price in the config's format
 * ("%@ a month"). A disabled SKU is greyed out, a promoted one highlighted.
 */
class SKuAdapter : SkuAdapter<SKuAdapter.SkuViewHolder>(R.layout.item_sku) {
    /** Set when the store is the last page of the introduction. */
    var isIntroduction = false

    override val isSelectable: Boolean = true

    @SuppressLint("NotifyDataSetChanged")
    override fun submitSkus(skus: List<SkuState>) {
        this.skus.clear()
        this.skus.addAll(skus)
        notifyDataSetChanged()
    }

    override fun createSkuViewHolder(view: View) = SkuViewHolder(SkuRowBinding.bind(view))

    override fun bindSku(sku: SkuState, position: Int, payloads: List<Any>, viewHolder: SkuViewHolder) {
        val binding = viewHolder.binding
        binding.nameText.text = sku.name
        binding.priceText.text = sku.config.detail.replace("%@", sku.price)
        binding.rootView.isSelected = sku.promoted
        binding.rootView.isEnabled = sku.enabled
        binding.nameText.isEnabled = sku.enabled
        binding.priceText.isEnabled = sku.enabled
    }

    class SkuViewHolder(val binding: SkuRowBinding) : RecyclerView.ViewHolder(binding.rootView)
}
