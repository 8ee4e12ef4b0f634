/*
 * Fragment that shows how to connect a vehicle. It puts its title and back button into the view
 * model shared across the activity and sends clicks on two underlined texts to its own view model.
 * It then collects four flows, each in its own coroutine because `collect` never returns: its own
 * view model's events and link messages, plus the shared view model's finish and brand-selected
 * events. Each collector is tied to the view lifecycle, pauses below STARTED and ends when the
 * view is destroyed.
 */
package com.alrotia.carmanagement.ui.connect.howtoconnect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHowToConnectBinding
import com.alrotia.carmanagement.ext.FragmentViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import extensions.openUrl
import extensions.showSnackbar
import com.alrotia.carmanagement.ui.connect.ConnectSharedViewModel
import com.alrotia.carmanagement.ui.connect.selectbrand.Mode
import kotlinx.coroutines.launch

/**
 * Naming the base class in the annotation means the class must extend the generated Hilt base
 * itself.
 */
@AndroidEntryPoint(Fragment::class)
class HowToConnectFragment : Hilt_HowToConnectFragment(R.layout.fragment_how_to_connect) {

    private val binding: FragmentHowToConnectBinding by FragmentViewBindingDelegate(this, FragmentHowToConnectBinding::bind)

    /**
     * Scoped to the activity, so the title, back state and channels are shared with the other
     * connect fragments.
     */
    val sharedViewModel by activityViewModels<ConnectSharedViewModel>()

    /**
     * Scoped to this fragment and cleared with it.
     */
    val viewModel: HowToConnectViewModel by viewModels()

    /**
     * Supplies `brand` and `showStoreAfter`, read each time a brand event arrives.
     */
    private val args by navArgs<HowToConnectFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title: String = getString(R.string.how_to_connect_your_vehicle)
        sharedViewModel.setTitle(title)
        sharedViewModel.setBackVisible(true)
        // Underlining through the paint flag makes the text look like a link without spans.
        binding.txtMore.paint.isUnderlineText = true
        binding.txtMore.setOnClickListener {
            viewModel.onTextClick()
        }
        binding.txtSignUp.paint.isUnderlineText = true
        binding.txtSignUp.setOnClickListener {
            viewModel.onLinkClick()
        }

        viewLifecycleOwner.lifecycleScope.launch {


            viewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { event ->


                when (event) {
                    // Navigates forward to mode selection with `Mode.ToCheckVin` instead of
                    // popping the back stack.
                    HowToConnectViewModel.HowToConnectEvent.BackEvent -> {
                        findNavController().navigate(
                            HowToConnectFragmentDirections.toSelectMode(Mode.ToCheckVin)
                        )
                    }

                    HowToConnectViewModel.HowToConnectEvent.NextEvent -> {
                        // Passes a fixed URL to `openUrl` from the fragment.
                        this@HowToConnectFragment.openUrl("https://connectyourcar.com/guides/?referrerAppName=Car%20Connect&referrerAppUrl=com.carconnect://")
                    }

                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {

            viewModel.links.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect{
                // Each emitted string becomes one snackbar message.
                this@HowToConnectFragment.showSnackbar(message = it)
            }
        }
        // The close button, as on the other connect pages, closes the whole activity.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.finishEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { requireActivity().finish() }
        }

        // Every brandSelected emission re-sends the same navigation-argument brand. A brand shown
        // the store first goes through brandChannel, whose send may suspend this collector. Any
        // other brand goes to selectBrand.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.brandSelected.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                if (args.showStoreAfter) {
                    sharedViewModel.brandChannel.send(args.brand)
                } else {
                    sharedViewModel.selectBrand(args.brand)
                }
            }
        }
    }

}
