/*
 * Adapts a plain Kotlin no-argument function into a two-argument suspend lambda so it can be
 * launched as a coroutine body. It never suspends: it runs the block once and returns Unit.
 */
package app.mirror;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendInvokeLambda extends SuspendLambda implements Function2 {

    public final Function0 block;

    public SuspendInvokeLambda(Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.block = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance that shares the same block, as the coroutine machinery
        // expects from create.
        return new SuspendInvokeLambda(this.block, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is only cast, and the result of invokeSuspend is discarded, so invoke always
        // returns Unit.
        SuspendInvokeLambda suspendInvokeLambdaCreate = (SuspendInvokeLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        suspendInvokeLambdaCreate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value carries a failure, it is rethrown before the block runs.
        ResultKt.throwOnFailure(obj);
        this.block.invoke();
        return Unit.INSTANCE;
    }
}
