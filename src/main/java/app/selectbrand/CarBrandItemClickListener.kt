package app.selectbrand

import android.view.View

/** A tap on a brand row hands the row's brand to the adapter's callback. */
class CarBrandItemClickListener(
    private val holder: CarBrandAdapter.CarBrandViewHolder,
    private val adapter: CarBrandAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        adapter.brands.getOrNull(position)?.let { adapter.onItemClick(it, position) }
    }
}
