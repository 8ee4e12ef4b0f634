/*
 * Shows CarModelItem rows in a RecyclerView. Each inflated item_car_model row is wrapped in an
 * InfoRowBinding that holds its two text views. Binding a position copies that item's name into
 * the title and its yearMake into the value.
 */
package common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.carmanagement.R
import selectmodel.CarModelItem
import ui.binding.InfoRowBinding

/** The read-only model list: each row shows the model and its year. */
class CarModelAdapter : RecyclerView.Adapter<CarModelAdapter.CarModelViewHolder>() {
    /**
     * The caller edits this list directly. The adapter reads it again at each bind and sends no
     * change notice itself, so the caller must notify the adapter after an edit.
     */
    val items: MutableList<CarModelItem> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarModelViewHolder =
        CarModelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_car_model, parent, false) as LinearLayout)

    override fun onBindViewHolder(holder: CarModelViewHolder, position: Int) {
        holder.binding.titleText.text = items[position].name
        holder.binding.valueText.text = items[position].yearMake
    }

    class CarModelViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val binding = InfoRowBinding(view, view.findViewById<AppCompatTextView>(R.id.txtModelName)!!,
            view.findViewById<AppCompatTextView>(R.id.txtModelYear)!!)
    }
}
