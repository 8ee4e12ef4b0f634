/*
 * Gives the unit screen fragment its dependency injection. On attach it wraps the host context in
 * a component-aware ContextWrapper and injects the UnitFragment subclass through the
 * UnitFragmentInjector entry point. The component manager is created lazily under a lock and
 * shared by every caller of generatedComponent. getContext returns the same wrapper, and the
 * layout inflater is also built on a component-aware wrapper. The default ViewModel factory goes
 * through Hilt's fragment factory. Subclasses must be UnitFragment, because inject casts this to
 * that type.
 */
package app.unit.flow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseUnitFragment extends Fragment implements GeneratedComponentManager<Object> {

   /**
    * Volatile so that the double-checked creation in generatedComponent publishes a fully built
    * manager to other threads.
    */
   @Nullable
   public volatile FragmentComponentManager componentManager;

   public final Object componentLock = new Object();
   /**
    * Set before injecting, so a second onAttach call skips injection.
    */
   public boolean injected = false;

   public BaseUnitFragment() {
      super();
   }

   public BaseUnitFragment(@LayoutRes int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      // Refuses a reattach to a different activity, because the stored contextWrapper and injected
      // fields belong to the first host.
      Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      ensureContextWrapper();
      inject();
   }

   /**
    * The framework's onAttach(Context) also calls the Activity overload when the host is an
    * activity, so both paths can run for one attach. The injected flag keeps injection to a single
    * run.
    */
   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      ensureContextWrapper();
      inject();
   }

   @NonNull
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views get a context tied to this fragment's component.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      if (componentManager == null) {
         synchronized (componentLock) {
            if (componentManager == null) {
               componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return componentManager.generatedComponent();
   }

   @Nullable
   public ContextWrapper contextWrapper;

   public final void ensureContextWrapper() {
      if (contextWrapper == null) {
         contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      }
   }

   @Override
   public Context getContext() {
      // Returns null whenever the fragment has no host context, before attach and after detach.
      if (super.getContext() == null) {
         return null;
      }
      ensureContextWrapper();
      return contextWrapper;
   }

   // Runs the component's injection only once per instance.
   public void inject() {
      if (!injected) {
         injected = true;
         ((UnitFragmentInjector) generatedComponent()).inject(((UnitFragment) (this)));
      }
   }

   @NonNull
   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
