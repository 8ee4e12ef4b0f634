package app.selectbrand

import android.view.View

/** A tap on a country row hands the row's country to the adapter's callback. */
class CountryItemClickListener(
    private val adapter: CountryAdapter,
    private val holder: CountryAdapter.CountryViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.countries.getOrNull(holder.bindingAdapterPosition)?.let { adapter.onCountryClick(it) }
    }
}
