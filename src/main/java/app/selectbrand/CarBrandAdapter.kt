/*
 * RecyclerView adapter that shows car brands from its public brands list, building each row's
 * binding by hand from the inflated item layout. Each row shows the brand name beside either a
 * count or a year, and every created row view gets a click listener that receives the holder and
 * this adapter.
 */
package app.selectbrand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.carmanagement.R
import ui.binding.FooterBinding

class CarBrandAdapter(
    val onItemClick: (brand: CarBrandUiModel, position: Int) -> Unit,
) : RecyclerView.Adapter<CarBrandAdapter.CarBrandViewHolder>() {
    /**
     * The caller fills this list, and rows change only after the caller notifies the adapter.
     */
    val brands: MutableList<CarBrandUiModel> = mutableListOf()

    override fun getItemCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: CarBrandViewHolder, position: Int) {
        // A position outside the list leaves the holder as it was instead of throwing.
        brands.getOrNull(position)?.let { brand ->
            with(holder.binding) {
                leftText.text = brand.brand
                // A positive count wins: num 12 shows "12", while num 0 or below shows the year
                // text.
                rightText.text = if (brand.num > 0) brand.num.toString() else brand.year
                // The last item keeps its space but hides the separator
                dividerView.visibility = if (position == brands.lastIndex) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarBrandViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_car_brand, parent, false
        )
        val viewHolder = CarBrandViewHolder(itemView)
        itemView.setOnClickListener(
            CarBrandItemClickListener(viewHolder, this)
        )
        return viewHolder
    }

    class CarBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every rebind. The layout root must
         * be a ConstraintLayout or this cast throws.
         */
        val binding = FooterBinding(
            itemView as ConstraintLayout,
            itemView.requireChild<View>(R.id.separator),
            itemView.requireChild<TextView>(R.id.txtBrand),
            itemView.requireChild<TextView>(R.id.txtDescription),
            0,
        )

        // Fails the same way a generated view binding does when the layout lacks a view
        private fun <T : View> View.requireChild(id: Int): T =
            findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
    }
}
