/*
 * Wraps a K6_2 and a kind as a Runnable; run passes the K6_2 to the static K6_2.a when kind is 0
 * and to K6_2.b for any other value.
 */
package ads.task;

import com.inmobi.media.K6_2;

public final class ClientTask implements Runnable {
    public final int kind;
    public final K6_2 client;
    public ClientTask(K6_2 client, int kindValue) {
        this.kind = kindValue;
        this.client = client;
    }

    public void run(){
        switch (kind) {
            case 0: {
                K6_2.a(this.client);
                break;
            }
            default: {
                K6_2.b(this.client);
                break;
            }
        }


    }

}
