/*
 * Delivers a product-details query result to an ActionRouter callback. The constructor captures
 * the result and the callback. invoke builds a fresh copy through create and runs invokeSuspend on
 * it. invokeSuspend reads the response code from the result's a field and calls the callback once
 * on each path: with the returned list on success, or with the fallback t_2.a otherwise, logging
 * the error message on failure.
 */
package app.billing;

import H9.A_2;

import I9.t_2;

import M3.n_2;

import android.util.Log;

import ha.u_2;

import java.util.AbstractCollection;

import app.cast.ActionRouter;

import L9.d_2;

public final class ProductDetailsContinuation extends N9.j_2 implements V9.e_2 {
    public final ActionRouter $callback;
    public final n_2 $result;

    public ProductDetailsContinuation(n_2 productDetailsResult, ActionRouter actionRouter, d_2 continuation) {
        super(2, continuation);
        this.$result = productDetailsResult;
        this.$callback = actionRouter;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ProductDetailsContinuation(this.$result, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProductDetailsContinuation) create((u_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        n_2 productDetailsResult = this.$result;
        M3.g_2 billingFlowResult = productDetailsResult.a;
        int i = billingFlowResult.a;
        Object list = t_2.a;
        ActionRouter actionRouter = this.$callback;
        // A code of 0 takes the success path. Any other value, say 3, falls to the else branch,
        // which logs and still invokes the callback, so the caller gets a value either way.
        if (i == 0) {
            AbstractCollection list2 = productDetailsResult.b;
            // A null list on success is replaced by the fallback, so the callback never receives
            // null from this field.
            if (list2 != null) {
                list = list2;
            }
            actionRouter.invoke(list);
        } else {
            Log.e("BillingManager", "Failed to query product details: " + billingFlowResult.c);
            actionRouter.invoke(list);
        }
        return A_2.a;
    }
}
