package com.alibaba.cchannel.rpc;

/**
 * Retrying callback for RPC requests.
 */
final class RetryingRequestCallback implements ServiceRequestCallback {
    /**
     * Parent client.
     */
    final DefaultRPCServiceClient client;
    
    /**
     * Underlying callback.
     */
    final ServiceRequestCallback callback;
    
    /**
     * Underlying request.
     */
    final ServiceRequest request;

    /**
     * Construct.
     * 
     * @param client Parent client.
     * @param callback Request callback, which it should be called when request finishes.
     * @param request Underlying request object.
     */
    RetryingRequestCallback(DefaultRPCServiceClient client, ServiceRequestCallback callback, ServiceRequest request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void networkException() {
        callback.networkException();
    }

    @Override
    public final void onFailed(ServiceInvokeException exception) {
        // Retry for invalid SID.
        if (ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(exception.getExceptionType())) {
            // Refreshes the session for this request, then reissues it with the underlying
            // callback rather than this one. A second INVALID_SID therefore goes straight to the
            // caller, so a request is retried at most once.
            try {
                this.client.refreshP(request);

                // Call again.
                this.client.getServiceClient().call(request, callback);
            } catch (Exception e) {
                // A failure in the refresh or in the re-call is wrapped and reported through the
                // callback, and the original INVALID_SID exception is not passed on.
                callback.onFailed(new ServiceInvokeException(e));
            }
        } else {
            callback.onFailed(exception);
        }
    }

    @Override
    public final void onSuccess(ServiceResponse response) {
        this.callback.onSuccess(response);
    }

}
