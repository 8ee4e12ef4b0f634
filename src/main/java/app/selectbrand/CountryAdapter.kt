/*
 * RecyclerView adapter that lists country strings as one text row each. Every created row view
 * gets a click listener that holds this adapter and the row's holder.
 */
package app.selectbrand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.carmanagement.R
import ui.binding.LabelBinding

class CountryAdapter(
    val onCountryClick: (country: String) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    /**
     * The caller fills this list, and binding indexes it directly, so the adapter must be notified
     * of every change.
     */
    val countries: MutableList<String> = mutableListOf()

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The item layout root must be an AppCompatTextView, or this cast throws.
        val binding = LabelBinding(view as AppCompatTextView)
    }

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        with(holder.binding) {
            labelText.text = countries[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
        val viewHolder = CountryViewHolder(itemView)
        itemView.setOnClickListener(
            CountryItemClickListener(this, viewHolder)
        )
        return viewHolder
    }
}
