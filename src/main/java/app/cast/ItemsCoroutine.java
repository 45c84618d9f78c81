/*
 * Holds a MediaListViewModel and a list of items. When run, it passes the result of I9.l.r0 on
 * those items, with null as the first argument, to the i method of the view model's mediaItems
 * field.
 */
package app.cast;

import java.util.ArrayList;

public final class ItemsCoroutine extends N9.j_2 implements V9.e_2 {
    public final ArrayList items;
    public final MediaListViewModel owner;

    public ItemsCoroutine(MediaListViewModel mediaListViewModel, ArrayList arrayList, L9.d_2 continuation) {
        super(2, continuation);
        this.owner = mediaListViewModel;
        this.items = arrayList;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new ItemsCoroutine(this.owner, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ItemsCoroutine ad_group_coroutine = (ItemsCoroutine) create((ha.u_2) obj, (L9.d_2) obj2);
        H9.A_2 unit = H9.A_2.a;
        // invoke builds a fresh instance through create, runs its invokeSuspend at once with
        // H9.A_2.a, and returns that same value whatever invokeSuspend returned.
        ad_group_coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);

        ka.U_2 castStateLiveData = this.owner.mediaItems;

        ArrayList newItems = I9.l.r0(this.items);

        castStateLiveData.i(null, newItems);

        return H9.A_2.a;
    }
}
