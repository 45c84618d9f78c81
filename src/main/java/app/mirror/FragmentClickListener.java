/*
 * Routes every click from one shared listener class to a static handler on the web mirroring
 * fragment, so a single class can serve eight different buttons. The integer passed at
 * construction chooses the handler.
 */
package app.mirror;

import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment;

public final class FragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final WebMirroringFragment fragment;

    public FragmentClickListener(WebMirroringFragment webMirroringFragment, int i) {
        this.kind = i;
        this.fragment = webMirroringFragment;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 through 6 pick the handlers in the order this switch lists them. Any other
        // value, whether negative or above 6, falls through to the Wi-Fi handler, so a wrong kind
        // never throws here but quietly runs that handler instead.
        switch (kind) {
            case 0:
                WebMirroringFragment.onCopyLinkClick(this.fragment, view);
                break;
            case 1:
                WebMirroringFragment.onWhatsappClick(this.fragment, view);
                break;
            case 2:
                WebMirroringFragment.onInstagramClick(this.fragment, view);
                break;
            case 3:
                WebMirroringFragment.onStartClick(this.fragment, view);
                break;
            case 4:
                WebMirroringFragment.onStopClick(this.fragment, view);
                break;
            case 5:
                WebMirroringFragment.onBackClick(this.fragment, view);
                break;
            case 6:
                WebMirroringFragment.onPremiumClick(this.fragment, view);
                break;
            default:
                WebMirroringFragment.onWifiClick(this.fragment, view);
                break;
        }
    }
}
