/*
 * Gives MapFragment its Hilt injection. On attach it wraps the host context, lazily builds the
 * fragment component and injects the fragment once. getContext() and onGetLayoutInflater() hand
 * out contexts wrapped with this fragment, so lookups and inflation go through the wrapper. The
 * component manager is created with double-checked locking on componentLock and a volatile field,
 * so only one manager exists even with concurrent callers.
 */
package app.map.flow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrotia.carmanagement.ui.tabs.map.MapFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltMapFragment extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * Created on first attach and kept afterwards; the attach check compares later hosts against it.
   */
  public ContextWrapper contextWrapper;

  public final Object componentLock = new Object();

  public volatile FragmentComponentManager componentManager;

  /**
   * The androidx Fragment.onAttach(Context) also calls onAttach(Activity), so both overloads can
   * run for one attach; this flag limits injection to once.
   */
  public boolean injected = false;

  public HiltMapFragment() {
    super();
  }

  public HiltMapFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment would be attached again with another activity.
    Preconditions.checkState(contextWrapper == null
        || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // The inflater's context is wrapped so that views inflated for this fragment see this
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock because another thread may have created the manager between
        // the first check and acquiring the lock.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Uses super.getContext(), not the override below, so this does not recurse back through
      // getContext().
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach and after detach, the base context is null, so return null rather than a
    // wrapper of no context or of the old activity.
    if (super.getContext() == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public void inject() {
    // The flag is set before injecting, so a nested call during injection does not inject a second
    // time.
    if (!injected) {
      injected = true;
      ((MapFragmentInjector) generatedComponent()).inject((MapFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default ViewModel factory with Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
