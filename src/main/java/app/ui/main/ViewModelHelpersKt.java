package app.ui.main;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class ViewModelHelpersKt {

	public static <T> Flow<T> createViewModel$default(
			LifecycleOwner $this$viewModel$default,
			String message,
			Flow<T> provider,
			Lifecycle.State state, int mask) {
		Lifecycle store = $this$viewModel$default.getLifecycle();
		Intrinsics.checkNotNullExpressionValue(store, message);
		return FlowExtKt.flowWithLifecycle(provider, store, state);
	}
}
