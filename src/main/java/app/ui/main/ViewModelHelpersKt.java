/*
 * Lets Java callers turn an owner into its lifecycle and get a flow that collects only while that
 * lifecycle is at least minActiveState.
 */
package app.ui.main;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.flow.Flow;

public final class ViewModelHelpersKt {

	public static <T> Flow<T> flowWithLifecycle(
			LifecycleOwner owner,
			Flow<T> flow,
			Lifecycle.State minActiveState) {
		Lifecycle lifecycle = owner.getLifecycle();
		return FlowExtKt.flowWithLifecycle(flow, lifecycle, minActiveState);
	}
}
