/*
 * Loads one thumbnail image with Glide into a media row. It captures an ImageItem, an index, the
 * adapter and a row holder. invoke builds a copy through create and runs invokeSuspend on it. If
 * the index falls inside the item's paths list, invokeSuspend builds a Drawable request for that
 * path string from the adapter's context and loads the result into the holder's thumbnail view.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.e0_2;

import com.bumptech.glide.l;
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter;

import L9.d_2;

import model.ImageItem;

public final class ThumbnailLoadContinuation extends N9.j_2 implements V9.e_2 {
    public final ImageItem $pathList;
    public final int $index;
    public final ImagesFolderAdapter $adapter;
    public final e0_2 $holder;

    public ThumbnailLoadContinuation(ImageItem imageItem, int i, ImagesFolderAdapter imagesFolderAdapter, e0_2 holder, d_2 continuation) {
        super(2, continuation);
        this.$pathList = imageItem;
        this.$index = i;
        this.$adapter = imagesFolderAdapter;
        this.$holder = holder;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ThumbnailLoadContinuation(this.$pathList, this.$index, this.$adapter, this.$holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailLoadContinuation) create((ha.u_2) obj, (d_2) obj2)).invokeSuspend(H9.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        // The index is checked only against the upper bound. With 3 paths, index 3 skips loading,
        // and the row keeps whatever thumbnail it already showed.
        if (this.$pathList.paths.size() > this.$index) {
            l requestManager = com.bumptech.glide.b_2.d(this.$adapter.getContext());
            String str = (String) this.$pathList.paths.get(this.$index);
            requestManager.getClass();
            com.bumptech.glide.j_2 requestBuilder = new com.bumptech.glide.j_2(requestManager.a, requestManager, Drawable.class, requestManager.b).A(str);
            l4.a_2 options = new l4.e_2();
            c4.l strategy = c4.l.b;
            // The holder is cast to MediaViewHolder, so passing any other holder type throws
            // ClassCastException here.
            requestBuilder.a(options.r(new c4.h_2())).y(((MediaViewHolder) this.$holder).thumbnail);
        }
        return H9.A_2.a;
    }
}
