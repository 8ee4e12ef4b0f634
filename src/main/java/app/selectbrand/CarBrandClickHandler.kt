/*
 * Decides where tapping a brand row leads, based on the fragment's current mode, and sends the
 * matching navigation event through the view model's channel. In login mode the first tap goes to
 * the how-to-connect screen and records that the store was shown, while later taps go to the store
 * or straight to connecting. In VIN-check mode the tap goes to the model list only for brands with
 * a positive count and only once a country has been chosen. Any other mode does nothing, and the
 * row position is not used.
 */
package app.selectbrand

import com.alrotia.carmanagement.remoteconfig.RemoteConfigRepository
import com.alrotia.carmanagement.remoteconfig.StorePlaces
import com.alrotia.carmanagement.ui.connect.selectbrand.Mode
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandFragment
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.CountryState
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.NavigationEvent
import billing2.BillingLifecycle

class CarBrandClickHandler(
    val fragment: SelectCarBrandFragment
) : Function2<CarBrandUiModel, Int, Unit> {
    override fun invoke(brand: CarBrandUiModel, position: Int) {
        with(fragment) {
            val modeValue = with(viewModel) {
                modeFlow.value
            }
            val brandName = brand.brand
            when (modeValue) {
                Mode.ToLogin -> {
                    // A null purchase value counts as no purchases.
                    val hasPurchases =
                        BillingLifecycle.getInstance(viewModel.application).hasPurchases.value == true
                    // This is true only for users without purchases, and only when the remote
                    // config place exists and enables connect.
                    val connectAllowed = !hasPurchases &&
                        RemoteConfigRepository.getPremiumStorePlace(StorePlaces.CONNECT)?.connect == true
                    with(viewModel) {
                        if (sharedPref.isStoreShown()) {
                            if (connectAllowed) {
                                navChannel.trySend(NavigationEvent.ToStore(brandName))
                            } else {
                                navChannel.trySend(NavigationEvent.ToStartConnect(brandName))
                            }
                        } else {
                            navChannel.trySend(NavigationEvent.ToHowToConnect(brandName, connectAllowed))
                            // The flag is set after sending, so this branch runs once and later
                            // taps take the branch above.
                            sharedPref.markStoreShown(true)
                        }
                    }
                }
                Mode.ToCheckVin -> {
                    if (brand.num <= 0) return
                    val state = with(viewModel) {
                        countryState.value
                    }
                    if (state !is CountryState.Success) return
                    with(viewModel) {
                        NavigationEvent.ToModels(brandName, state.selectedCountry)
                    }.also { nav ->
                        viewModel.navChannel.trySend(nav)
                    }
                }
                else -> return
            }
        }
    }
}
