/*
 * Captures six objects at construction and uses them when the client call is accepted. accept()
 * casts the fields to the types the first constructor takes. It wraps the supplied task source and
 * a new Transport in a TaskCallback, copies the request's options into params, and then registers
 * params, holder and callback with the service client's registry under that registry's lock. The
 * second constructor fills the same six fields with ad-request objects.
 */
package app.config.ads;

import adsapi.AdRequestListener;

import adsinternal.AdRequestCallback;
import adsinternal.AdRequestConfig;
import adsinternal.AdRequestHost;
import adsinternal.AdRequestOptions;
import adsinternal.AdRequestRenderer;

import calls.ClientCall;

import client.RequestParams;
import client.ServiceClient;

import com.google.android.gms.common.api.internal.c_2;

import java.util.Objects;

import requests.ProviderClient;
import requests.Request;
import requests.TaskCallback;
import requests.Transport;
import requests.UpdateCallback;

import tasks.TaskSource;

public final class ViewAdRequestAction implements ClientCall {

    /**
     * The fields are typed Object so both constructors can store into them.
     */
    public final Object provider;
    public final Object request;
    public final Object callback;
    public final Object transport;
    public final Object params;
    public final Object holder;

    public ViewAdRequestAction(Request request, UpdateCallback callback, ProviderClient provider, Transport transport, RequestParams params, c_2 holder) {
        this.provider = provider;
        this.request = request;
        this.callback = callback;
        this.transport = transport;
        this.params = params;
        this.holder = holder;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        Request request = (Request) this.request;
        UpdateCallback callback = (UpdateCallback) this.callback;
        ProviderClient provider = (ProviderClient) this.provider;
        Transport transport = (Transport) this.transport;
        RequestParams params = (RequestParams) this.params;
        c_2 holder = (c_2) this.holder;
        // obj is the service client and obj2 is the task source that the callback will complete.
        ServiceClient serviceClient = (ServiceClient) obj;
        TaskSource taskSource = (TaskSource) obj2;
        // The null check runs before params is modified, so a null request leaves params
        // untouched.
        Objects.requireNonNull(request);
        TaskCallback taskCallback = new TaskCallback(taskSource, new Transport(request, callback, provider, transport));
        // The options are copied before registration, so the registered entry already carries
        // them.
        params.options = request.options;
        // Locking the registry keeps concurrent registrations from interleaving.
        synchronized (serviceClient.registry) {
            serviceClient.registry.register(params, holder, taskCallback);
        }
    }

    /**
     * Maps host to provider, config to request, renderer to transport, callback to callback,
     * options to params and listener to holder.
     */
    public ViewAdRequestAction(AdRequestHost host, AdRequestConfig config, AdRequestRenderer renderer, AdRequestCallback adCallback, AdRequestOptions options, AdRequestListener listener) {
        this.provider = host;
        this.request = config;
        this.transport = renderer;
        this.callback = adCallback;
        this.params = options;
        this.holder = listener;
    }
}
