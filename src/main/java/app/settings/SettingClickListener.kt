/*
 * Turns a click on a settings row into one action chosen by the integer given at construction:
 * going to the unit screen, opening a web page, writing a support email, or signalling the
 * fragment's view model. The fragment's nav controller, vehicle manager, view model and billing
 * state are read only at click time, so the fragment must then be attached, since requireActivity
 * throws otherwise.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.setting.SettingFragment
import app.util.AppUtils
import billing2.BillingLifecycle
import extensions.openUrl
import extensions.showToast
import java.util.Locale

// One listener class shared by the settings rows; actionType selects the row's action.
class SettingClickListener(
    private val fragment: SettingFragment, private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Codes 0 to 6 have branches; any other value falls to else, which sends the same "crown"
        // value as 6.
        when (actionType) {
            0 -> {
                fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.actionFromSettingToUnit))
            }
            1 -> {
                fragment.openUrl("https://sites.google.com/view/carconnectfaq/home")
            }
            2 -> {
                fragment.openUrl("https://sites.google.com/view/termsof-service-five/trang-ch%E1%BB%A7")
            }
            3 -> {
                fragment.openUrl("https://sites.google.com/view/privacy-policy-five/trang-ch%E1%BB%A7")
            }
            4 -> {
                // ACTION_SENDTO with a bare mailto: URI offers only apps that handle mailto links;
                // recipient, subject and body travel as extras.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")

                val addresses = listOf("support@app.example").toTypedArray()

                intent.putExtra(Intent.EXTRA_EMAIL, addresses)
                intent.putExtra(
                    Intent.EXTRA_SUBJECT, String.format(
                        "Support for %s", AppUtils.getAppName(fragment.requireActivity().application)
                    )
                )

                var middleText = ""
                val appName = AppUtils.getAppName(fragment.requireActivity().application)
                val version = "1.2"
                val model = Build.MODEL
                val manufacturer = Build.MANUFACTURER
                val osVersion = Build.VERSION.RELEASE
                // Vehicle details are added only when the manager, its state and its current value
                // are all non-null; otherwise middleText stays empty and the body's last line is
                // blank.
                fragment.vehicleManager?.getState()?.value?.let { vehicle ->
                    middleText += "Brand: ${vehicle.make}, "
                    middleText += "Model: ${vehicle.model}, "
                    middleText += "Year: ${vehicle.year}, "
                    middleText += "EV: ${vehicle.supportBattery}."
                }
                val regionCode = Locale.getDefault().country

                // A null hasPurchases counts as Free User, the same as false.
                val isPremium =
                    if (BillingLifecycle.getInstance(fragment.requireActivity().application).hasPurchases.value == true) "Premium User" else "Free User"

                // Positional arguments set the layout: name and version, then model, manufacturer
                // and OS release, then region and plan separated by a dash, then the vehicle text.
                val customText = String.format(
                    "Hi, I have some problems.\n\nIt is... \n\n\n%1\$s %2\$s\n%3\$s %4\$s %5\$s\n %6\$s - %7\$s\n%8\$s",
                    appName,
                    version,
                    model,
                    manufacturer,
                    osVersion,
                    regionCode,
                    isPremium,
                    middleText
                )
                intent.putExtra(Intent.EXTRA_TEXT, customText)

                // startActivity throws when no app handles the intent; the catch logs it and shows
                // a toast.
                try {
                    fragment.startActivity(intent)
                } catch (ex: Exception) {
                    Log.w("SettingFragment", ex)
                    fragment.showToast(fragment.getString(R.string.something_wrong))
                }
            }

            5 -> {
                fragment.viewModel.emitFromSetting(true)
            }

            6-> {
                // trySend does not suspend; when the channel cannot take the value it returns a
                // failed result, which is not checked here.
                fragment.viewModel.storeEntryPointChannel.trySend("crown")
            }

            else -> {
                fragment.viewModel.storeEntryPointChannel.trySend("crown")
            }
        }
    }
}
