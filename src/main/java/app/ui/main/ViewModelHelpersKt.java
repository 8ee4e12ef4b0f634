package app.ui.main;

import androidx.lifecycle.o_2;
import androidx.lifecycle.v_2;

public final class ViewModelHelpersKt {

	public static tb.f_2 createViewModel$default(
			v_2 $this$viewModel$default,
			String message,
			tb.f_2 provider,
			o_2.c_2 state, int mask) {
		o_2 store = $this$viewModel$default.a();
		z7.d_2.d(store, message);
		return androidx.lifecycle.k_2.a(provider, store, state, mask);
	}
}
