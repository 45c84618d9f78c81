/*
 * Maps a kind code to one of five static O1_2 methods applied to the stored controller: 0 calls d,
 * 1 calls c, 2 calls e, 3 calls g, and any other value, including negatives, calls f.
 */
package ads.task;

import com.inmobi.media.O1_2;

public final class ControllerTask implements Runnable {
    public final int kind;
    public final O1_2 controller;

    public ControllerTask(O1_2 controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                O1_2.d(this.controller);
                break;
            }
            case 1: {
                O1_2.c(this.controller);
                break;
            }
            case 2: {
                O1_2.e(this.controller);
                break;
            }
            case 3: {
                O1_2.g(this.controller);
                break;
            }
            default:
                O1_2.f(this.controller);
                break;
        }
    }


}
